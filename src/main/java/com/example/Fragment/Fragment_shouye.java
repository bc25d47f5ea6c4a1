/*
 * Builds the shop home screen from two kinds of server reply that reach one Handler: a home-page
 * payload (code 1) fills the banner, an optional guide-image popup and several product sections,
 * and an address payload (code 18) chooses between the delivery and pickup entries. onCreateView
 * injects the views, binds an HttpManger to the handler, requests the home page and then builds
 * the BannerTool. onStart requests the address each time the fragment starts, provided a user id
 * is stored. The handler keeps the parsed coupon info in info3, which the coupon button later
 * passes to its activity; the other clicks only open activities.
 */
package com.example.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.Adapter.SetView;
import com.example.Adapter.ShouYeAdapter;
import com.example.Adapter.ShouYepAdapter;
import com.example.Biz.DialogAll;
import com.example.Entity.AddressInfo;
import com.example.Entity.AllFruitInfo;
import com.example.Entity.LunBoInfo;
import com.example.Util.BannerTool;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.activity.GroupPurchaseActivity;
import com.example.activity.LocationsActivity;
import com.example.activity.MiaoShaActivity;
import com.example.activity.QiangYouHuiQuanActivity;
import com.example.activity.TwoForOneActivity;
import com.example.activity.XianGouActivity;
import com.example.been.FruitInfo;
import com.example.been.QuanGuoInfo;
import com.example.been.ShouYeInfo;
import com.example.been.ShouYeInfos;
import com.example.been.YouHuiQuanInfo;
import com.example.songxianke.DottyActivity;
import com.example.songxianke.MainActivity;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页面的fragment
 */

public class Fragment_shouye extends Fragment{
    @ViewInject(R.id.banner_viewpager)
    ViewPager viewPager;
    //点布局
    @ViewInject(R.id.dotLayout)
    LinearLayout dotLayout;
    //总布局
    @ViewInject(R.id.ll)
    LinearLayout ll;
    /**
     * Receives one row per recommended product, built by ShouYeAdapter with the argument 1.
     */
    @ViewInject(R.id.ll1)
    LinearLayout ll1;
    /**
     * Receives the group-purchase rows, built by ShouYeAdapter with the argument 2.
     */
    @ViewInject(R.id.ll2)
    LinearLayout ll2;
    /**
     * Receives the buy-one-get-one rows, built by ShouYepAdapter.
     */
    @ViewInject(R.id.ll3)
    LinearLayout ll3;
    /**
     * Receives the all-products rows, also built by ShouYepAdapter.
     */
    @ViewInject(R.id.ll4)
    LinearLayout ll4;
    /**
     * zitis and peisong are switched against each other by the code-18 reply, and a click on
     * either opens the same location screen.
     */
    @ViewInject(R.id.zitis)
    LinearLayout zitis;
    @ViewInject(R.id.peisongs)
    LinearLayout peisong;

    /**
     * Used only as a click target that opens DottyActivity.
     */
    @ViewInject(R.id.fenlei)
    LinearLayout fenlei;
    //BannerTool
    private BannerTool bannerTool;
    //网络请求
    private HttpManger manger;
    /**
     * Coupon data from the last code-1 reply that carried couponInfo; it stays null until such a
     * reply arrives, and the coupon button does nothing while it is null.
     */
    private YouHuiQuanInfo info3;

    /**
     * Bound to the looper of the thread that constructs the fragment; the reply JSON is read from
     * the bundle key "data", codes 18 and 1 are handled and any other code is ignored.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply can arrive after the fragment is detached, and without this check the
            // adapters and dialog below would be built with a null context.
            if(getActivity()==null){
                return;
            }
            switch (msg.what){
                case 18:
                    String datas=msg.getData().getString("data");
                    if(datas!=null&&!datas.equals("")){
                        // The address is nested: buyerAddress is itself a JSON string and is
                        // parsed a second time into AddressInfo.
                        QuanGuoInfo info4= JSONObject.parseObject(datas,QuanGuoInfo.class);
                        if(info4.getBuyerAddress()!=null&&!info4.getBuyerAddress().equals("")){
                            AddressInfo info5=JSONObject.parseObject(info4.getBuyerAddress(),AddressInfo.class);
                            if(info5.getUserpin()!=null&&!info5.getUserpin().equals("")){
                                // A userpin of "2" shows the delivery entry and hides pickup, any
                                // other non-empty value does the reverse, and a null or empty one
                                // leaves both as they are.
                                if(info5.getUserpin().equals("2")){
                                    peisong.setVisibility(View.VISIBLE);
                                    zitis.setVisibility(View.GONE);
                                }else {
                                    peisong.setVisibility(View.GONE);
                                    zitis.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    break;
                case 1:
                    String data=msg.getData().getString("data");
                    if(data!=null&&!data.equals("")){
                        // Each section field of ShouYeInfo is a JSON string of its own and is
                        // parsed again below, so a section whose string is null or empty is
                        // skipped while the others still render.
                        ShouYeInfo info= JSONObject.parseObject(data,ShouYeInfo.class);
                        //轮播图的数据显示
                        if(info.getHometurnsfigures()!=null&&!info.getHometurnsfigures().equals("")){
                            List<LunBoInfo> list=new ArrayList<>();
                            list= JSONArray.parseArray(info.getHometurnsfigures(), LunBoInfo.class);
                            bannerTool.update(list);

                        }
                        if(info.getGuideImgUrl()!=null&&!info.getGuideImgUrl().equals("")){
                            // Every code-1 reply that carries a non-empty guide image path opens
                            // the advert dialog again.
                            setDialogForSelectShop(info.getGuideImgUrl());
                        }
                        //精品秒杀
                        if(info.getSeckill()!=null&&!info.getSeckill().equals("")){
                            // Seckill is wrapped twice: the section string holds a ShouYeInfos
                            // whose info field is the JSON array of FruitInfo.
                            ShouYeInfos infos=JSONObject.parseObject(info.getSeckill(),ShouYeInfos.class);
                            if(infos.getInfo()!=null&&!infos.getInfo().equals("")) {
                                List<FruitInfo> list=new ArrayList<>();
                                list= JSONArray.parseArray(infos.getInfo(), FruitInfo.class);
                                if(list!=null){
                                    for (int i=0;i<list.size();i++){
                                        // Each FruitInfo holds its product as yet another JSON
                                        // string, so SetView receives both the parsed product and
                                        // the raw FruitInfo together with its id.
                                        AllFruitInfo info2= JSONObject.parseObject(list.get(i).getProductInfo(),AllFruitInfo.class);
                                        SetView setView=new SetView(getActivity(),info2,list.get(i).getId(),list.get(i));
                                        //添加view到ll里
                                        ll.addView(setView.getview());
                                    }
                                }
                            }
                        }
                        //推荐商品数据显示
                        if(info.getProductRes()!=null&&!info.getProductRes().equals("")){
                            // Same wrapping as seckill, but here the info array holds AllFruitInfo
                            // items directly.
                            ShouYeInfos shouYeInfos= JSONObject.parseObject(info.getProductRes(),ShouYeInfos.class);
                            if (shouYeInfos.getInfo() != null && !shouYeInfos.getInfo().equals("")){
                                //获取数据集
                                List<AllFruitInfo> list=new ArrayList<>();
                                list=JSONArray.parseArray(shouYeInfos.getInfo(),AllFruitInfo.class);
                                //遍历数据，动态创建View，并添加到ll1布局中
                                for (int i=0;i<list.size();i++){
                                    // The third argument is 1 here and 2 in the group-purchase
                                    // section, which is the only difference between how the two
                                    // sections build their rows.
                                    ShouYeAdapter adapter=new ShouYeAdapter(getActivity(),list.get(i),1);
                                    View view1=  adapter.getView();
                                    // Rows are only appended, in this section and in every other
                                    // one, so each code-1 reply adds its rows after any rows
                                    // already shown.
                                    ll1.addView(view1);
                                }
                            }
                        }
                        //拼团购买
                        if(info.getProductDtosGroup()!=null&&!info.getProductDtosGroup().equals("")){
                            ShouYeInfos shouYeInfos= JSONObject.parseObject(info.getProductDtosGroup(),ShouYeInfos.class);
                            if (shouYeInfos.getInfo() != null && !shouYeInfos.getInfo().equals("")){
                                //获取数据集
                                List<AllFruitInfo> list=new ArrayList<>();
                                list=JSONArray.parseArray(shouYeInfos.getInfo(),AllFruitInfo.class);
                                //遍历数据，动态创建View，并添加到ll2布局中
                                for (int i=0;i<list.size();i++){
                                    ShouYeAdapter adapter=new ShouYeAdapter(getActivity(),list.get(i),2);
                                    View view1=  adapter.getView();
                                    ll2.addView(view1);
                                }
                            }
                        }
                        //买一得一
                        if(info.getProductDtosBOGOF()!=null&&!info.getProductDtosBOGOF().equals("")){
                            ShouYeInfos shouYeInfos= JSONObject.parseObject(info.getProductDtosBOGOF(),ShouYeInfos.class);
                            if (shouYeInfos.getInfo() != null && !shouYeInfos.getInfo().equals("")){
                                //获取数据集
                                List<AllFruitInfo> list=new ArrayList<>();
                                list=JSONArray.parseArray(shouYeInfos.getInfo(),AllFruitInfo.class);
                                //遍历数据，动态创建View，并添加到ll3布局中
                                for (int i=0;i<list.size();i++){
                                    // Buy-one-get-one rows use ShouYepAdapter, which takes no mode
                                    // argument.
                                    ShouYepAdapter adapter=new ShouYepAdapter(getActivity(),list.get(i));
                                    View view1=  adapter.getView();
                                    ll3.addView(view1);
                                }
                            }
                        }
                        //全部商品
                        if(info.getProductDtos()!=null&&!info.getProductDtos().equals("")){
                            //获取数据集
                            List<AllFruitInfo> list=new ArrayList<>();
                            // Unlike the other sections, productDtos is the product array itself,
                            // with no ShouYeInfos wrapper.
                            list=JSONArray.parseArray(info.getProductDtos(),AllFruitInfo.class);
                            //遍历数据，动态创建View，并添加到ll4布局中
                            for (int i=0;i<list.size();i++){
                                ShouYepAdapter adapter=new ShouYepAdapter(getActivity(),list.get(i));
                                View view1=  adapter.getView();
                                ll4.addView(view1);
                            }
                        }
                        //优惠券
                        if(info.getCouponInfo()!=null&&!info.getCouponInfo().equals("")){
                            // Kept for the coupon button; a later reply without couponInfo leaves
                            // the earlier value in place.
                            info3=JSONObject.parseObject(info.getCouponInfo(),YouHuiQuanInfo.class);
                        }
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_new_shouye,null);
        // Must run before the HttpManger, the handler or init touch any injected view.
        ViewUtils.inject(this,view);
        // The HttpManger is given this handler, so its replies are delivered to handleMessage
        // above.
        manger=new HttpManger(handler,getActivity());
        // Requested before init creates bannerTool. The banner still finds bannerTool set, because
        // a reply posted through the handler is handled on the looper only after this method has
        // returned.
        manger.getshouye();
        init();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the address, and with it the delivery or pickup entry, is
        // fetched again each time the fragment becomes started.
        SaveUserId saveUserId=new SaveUserId(getActivity());
        // Element 6 of the stored user data serves as the id; when it is null or empty no request
        // is sent and both entries keep their current visibility.
        if (saveUserId.getUserId()[6]!=null&&!saveUserId.getUserId()[6].equals("")){
            manger.getAdress(saveUserId.getUserId()[6],null);
        }

    }

    public void init() {
        DisplayMetrics metrics=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        int screen_height=height*27/1920;
        int screen_width=width*35/1080;
        int halfHeight=screen_height/2;
        int halfWidth=screen_width/2;
        // The cast needs the fragment to be hosted by MainActivity, and any other host throws
        // ClassCastException here; the metrics filled above are passed on to BannerTool.
        bannerTool=new BannerTool(viewPager, (MainActivity) getActivity(),dotLayout,true,metrics);
    }
    /**
     * Each promotion has two ids that open the same activity (for example miaiosha and
     * jisumiaosha), and only youhuiquan depends on loaded data.
     */
    @OnClick({R.id.youhuiquan,R.id.peisongs,R.id.zitis,R.id.miaiosha, R.id.xiangou, R.id.tuangou, R.id.onefortwo,R.id.jisumiaosha,R.id.xiangouqiang,R.id.luotuan,R.id.buyone,R.id.fenlei})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.youhuiquan:
                if(info3!=null){
                    Intent intent8=new Intent(getActivity(),QiangYouHuiQuanActivity.class);
                    // info3 goes into the intent as an extra, so YouHuiQuanInfo has to be
                    // Serializable or Parcelable for putExtra to accept it.
                    intent8.putExtra("info",info3);
                    startActivity(intent8);
                }
                break;
            case R.id.peisongs:
                // Delivery and pickup build the same intent with the same action, so the target
                // screen cannot tell from the intent which entry was tapped.
                Intent intent_back1=new Intent(getActivity(), LocationsActivity.class);
                intent_back1.setAction("android.intent.action.LIBDETAIL");
                startActivity(intent_back1);
                break;
            case R.id.zitis:
                Intent intent_back=new Intent(getActivity(), LocationsActivity.class);
                intent_back.setAction("android.intent.action.LIBDETAIL");
                startActivity(intent_back);
                break;
            case R.id.fenlei:
                Intent intent_dotty=new Intent(getActivity(),DottyActivity.class);
                intent_dotty.setAction("android.intent.action.LIBDETAIL");
                startActivity(intent_dotty);
                break;
            //跳转到秒杀
            case R.id.jisumiaosha:
                Intent intent7 = new Intent(getActivity(), MiaoShaActivity.class);
                startActivity(intent7);
                break;
            //跳转到限量抢购
            case R.id.xiangouqiang:
                Intent intent6 = new Intent(getActivity(), XianGouActivity.class);
                startActivity(intent6);
                break;
            //跳转到拼团购买
            case R.id.luotuan:
                Intent intent5 = new Intent(getActivity(), GroupPurchaseActivity.class);
                startActivity(intent5);
                break;
            //跳转到买一得一
            case R.id.buyone:
                Intent intent4 = new Intent(getActivity(), TwoForOneActivity.class);
                startActivity(intent4);
                break;

            //跳转到秒杀
            case R.id.miaiosha:
                Intent intent = new Intent(getActivity(), MiaoShaActivity.class);
                startActivity(intent);
                break;
            //跳转到限量抢购
            case R.id.xiangou:
                Intent intent1 = new Intent(getActivity(), XianGouActivity.class);
                startActivity(intent1);
                break;
            //跳转到拼团购买
            case R.id.tuangou:
                Intent intent2 = new Intent(getActivity(), GroupPurchaseActivity.class);
                startActivity(intent2);
                break;
            //跳转到买一得一
            case R.id.onefortwo:
                Intent intent3 = new Intent(getActivity(), TwoForOneActivity.class);
                startActivity(intent3);
                break;
        }

    }

    /**
     * Shows the guide advert. The dialog appears first and the image loads into it afterwards, and
     * url is appended to the fixed host prefix with no separator added.
     */
    private void setDialogForSelectShop(String url) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_guanggao, null);
        //声明组件
        ImageView guanggao = (ImageView) view.findViewById(R.id.guanggao);
        ImageView guanbi = (ImageView) view.findViewById(R.id.guanbi);

        DialogAll dialog = new DialogAll(getActivity(), 0, 0, view, R.style.DialogTheme);
        dialog.show();
        BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
        bitmapUtils.display(guanggao, "http://phone.store.example"+url);

        // The listener captures dialog, so the local has to stay effectively final; tapping the
        // close icon dismisses it.
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
