/*
 * Shows one group-buy product received as an AllFruitInfo extra and lets the user share it, join
 * the group or open a flow explanation. The int extra "aa", kept in bb, picks one of two modes.
 * With 1, the screen shows the remaining-members count, uses the group_flow image and sends buyers
 * to MyCanGroupOrderActivity. With any other value, it writes a fixed explanation, hides the count
 * and sends buyers to MianFeiTuanQuanOrderActivity. ShareSDK callbacks are turned into handler
 * codes 1 to 6 and shown as toasts. Codes 10 and 11 are sent by none of this class's methods, so
 * they reach the handler through HttpManger, its only other holder.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.Biz.SharedDialog;
import com.example.Entity.AllFruitInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.songxianke.GroupFlowStepActivity;
import com.example.songxianke.Login_Activity;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

public class GroupGoodsFruitDetailsActivity extends Activity implements PlatformActionListener
{
    @ViewInject(R.id.oldprice)
    TextView oldprice;
    @ViewInject(R.id.price)
    TextView price;
    @ViewInject(R.id.renshu)
    TextView renshu;
    @ViewInject(R.id.img)
    ImageView img;
    @ViewInject(R.id.name)
    TextView name;
    @ViewInject(R.id.guige)
    TextView guige;
    @ViewInject(R.id.img1)
    ImageView img1;
    @ViewInject(R.id.miaoshu)
    TextView miaoshu;
    @ViewInject(R.id.diyizhang)
    ImageView diyizhang;
    @ViewInject(R.id.dierzhang)
    ImageView dierzhang;
    @ViewInject(R.id.groupbuy_button)
    TextView groupbuy_button;
    @ViewInject(R.id.shengyu)
    TextView shengyu;
    @ViewInject(R.id.num)
    TextView num;

    @ViewInject(R.id.pintuan)
    ImageView pintuan;
    @ViewInject(R.id.shuoming)
    TextView shuoming;
    private SaveUserId saveUserId;
    private HttpManger manger;
    private AllFruitInfo info;
    /**
     * Copied from the "aa" extra with default 0. Only the value 1 selects the first mode, so a
     * missing extra behaves like any other non-1 value.
     */
    public int bb;

    /**
     * Created on the main thread, so every branch can update views and show toasts. The share
     * callbacks post here instead of touching the UI themselves.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Codes 1 to 6 come from onComplete, onError and onCancel below. Codes 1 to 4 name
                // the platform that finished, 5 is a cancel, and 6 is an error carrying its
                // message in msg.obj.
                case 5:
                    Toast.makeText(getApplicationContext(), "取消分享", Toast.LENGTH_LONG).show();
                    break;
                case 6:
                    // When the throwable had no message, obj is null and string concatenation
                    // appends the text "null".
                    Toast.makeText(getApplicationContext(), "分享失败" + msg.obj, Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), "微博分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "微信分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(getApplicationContext(), "朋友圈分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    Toast.makeText(getApplicationContext(), "QQ分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 10:
                    String data = msg.getData().getString("data");
                    if (data != null && !data.equals(""))
                    {
                        // The remaining places are groupnumber minus the received count: for
                        // groupnumber "5" and data "2", num shows "3". Both values must be integer
                        // text, since parseInt throws otherwise.
                        num.setText(Integer.parseInt(info.getGroupnumber()) - Integer.parseInt(data) + "");
                    }
                    break;
                case 11:
                    // The buy button is hidden in both branches. Stock decides whether
                    // yiqianggou or shouqing is shown.
                    if (info.getStore() > 0)
                    {
                        //有库存
                        yiqianggou.setVisibility(View.VISIBLE);
                        groupbuy_button.setVisibility(View.GONE);
                    }
                    else
                    {
                        //无库存
                        shouqing.setVisibility(View.VISIBLE);
                        groupbuy_button.setVisibility(View.GONE);
                    }
                    break;

            }

        }
    };
    /**
     * Built anew on every share click; the field lets the listeners below dismiss the current
     * instance.
     */
    private SharedDialog sharedDialog;
    /**
     * The handler reads shouqing and yiqianggou only when a message arrives, which is after
     * ViewUtils.inject has filled them, so their position after the handler has no effect.
     */
    @ViewInject(R.id.shouqing)
    TextView shouqing;
    @ViewInject(R.id.yiqianggou)
    TextView yiqianggou;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupgoodsfruitdetails);
        ViewUtils.inject(this);
        // Runs before any share can be chosen, so ShareSDK.getPlatform in the share listener works
        // on an initialized SDK.
        ShareSDK.initSDK(this);
        saveUserId = new SaveUserId(this);
        manger = new HttpManger(handler, this);
        Intent intent = getIntent();
        if (intent != null)
        {
            bb = intent.getIntExtra("aa", 0);
            // Every later method, onStart and the share and buy branches included, reads fields of
            // this object.
            info = (AllFruitInfo) intent.getSerializableExtra("info");
            if (info.getProductname() != null && !info.getProductname().equals(""))
            {
                name.setText(info.getProductname());
            }
            if (info.getSellprice() != null && !info.getSellprice().equals(""))
            {
                TextPaint tp = price.getPaint();
                // Thickens the price text through the paint's simulated bold instead of a bold
                // typeface.
                tp.setFakeBoldText(true);
                price.setText("￥" + info.getSellprice() + "/份");
            }
            if (info.getMarketprice() != null && !info.getMarketprice().equals(""))
            {
                oldprice.setText("市场价：￥" + info.getMarketprice() + "/份");
            }
            // Weight wins when both are set. Standard is used only when weight is null or empty,
            // and guige keeps its layout text when both are.
            if (info.getWeight() != null && !info.getWeight().equals(""))
            {
                guige.setText("规格：" + info.getWeight());
            }
            else if (info.getStandard() != null && !info.getStandard().equals(""))
            {
                guige.setText("规格：" + info.getStandard());
            }
            if (info.getGroupnumber() != null && !info.getGroupnumber().equals(""))
            {
                renshu.setText(info.getGroupnumber() + "人团");
            }
            if (info.getLabel() != null && !info.getLabel().equals(""))
            {
                miaoshu.setText(info.getLabel());
            }
            // Mode 1 shows the remaining-count views that message 10 fills. The other mode hides
            // them and puts a fixed explanation into shuoming.
            if (bb == 1)
            {
                shengyu.setVisibility(View.VISIBLE);
                num.setVisibility(View.VISIBLE);
                pintuan.setBackgroundResource(R.mipmap.group_flow);

            }
            else
            {
                shuoming.setText("支付1分钱后，邀请未注册好友注册并参团，人满成团后您的手机将会收到提货信息，至对应门店提货即可。客服热线：400-000-0000");
                shengyu.setVisibility(View.GONE);
                num.setVisibility(View.GONE);
                pintuan.setBackgroundResource(R.drawable.pintuanliiucheng);
            }
            // Stock sets the first state. With stock the buy button is visible and img1 and
            // shouqing are hidden; without stock it is the reverse. Message 11 can later hide the
            // button again.
            if (info.getStore() > 0)
            {
                img1.setVisibility(View.GONE);
                shouqing.setVisibility(View.GONE);
                groupbuy_button.setVisibility(View.VISIBLE);
            }
            else
            {
                img1.setVisibility(View.VISIBLE);
                shouqing.setVisibility(View.VISIBLE);
                groupbuy_button.setVisibility(View.GONE);
            }
            if (info.getShowImg() != null && !info.getShowImg().equals(""))
            {
                // showImg is comma-separated, and entries 0, 1 and 2 go to img, diyizhang and
                // dierzhang; later entries are ignored. For "a.jpg,,c.jpg" the split gives three
                // entries and diyizhang stays empty. For "a.jpg," split drops the trailing empty
                // string, so the length is 1 and only img loads.
                String[] imgs = info.getShowImg().split(",");
                if (imgs.length > 0)
                {
                    if (imgs[0] != null && !imgs[0].equals(""))
                    {
                        BitmapUtils utils = new BitmapUtils(this);
                        // Each entry is appended directly to a fixed base address with no
                        // separator added, using a new BitmapUtils per image.
                        utils.display(img, "http://m.fruitmall.example" + imgs[0]);
                    }
                    if (imgs.length > 1 && imgs[1] != null && !imgs[1].equals(""))
                    {
                        BitmapUtils utils = new BitmapUtils(this);
                        utils.display(diyizhang, "http://m.fruitmall.example" + imgs[1]);
                    }
                    if (imgs.length > 2 && imgs[2] != null && !imgs[2].equals(""))
                    {
                        BitmapUtils utils = new BitmapUtils(this);
                        utils.display(dierzhang, "http://m.fruitmall.example" + imgs[2]);
                    }
                }
            }
        }
    }

    @Override
    protected void onStart()
    {
        // Runs on every return to the screen, including after Login_Activity. The user queries
        // therefore start as soon as a stored user entry exists, while findTuanshuliang is called
        // whatever the login state.
        super.onStart();
        if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals(""))
        {
            // Two calls for the same user and product that differ only in the last argument, "2"
            // then "1".
            manger.finduserintoTim(saveUserId.getUserId()[6], info.getId(), "2");
            manger.finduserintoTim(saveUserId.getUserId()[6], info.getId(), "1");
        }
        manger.findTuanshuliang(info.getId());
    }

    /**
     * xUtils binds these four view ids to this method during ViewUtils.inject.
     */
    @OnClick({
            R.id.back,
            R.id.share,
            R.id.groupbuy_button,
            R.id.liucheng
    })
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.share:
                // Each share click builds a fresh dialog and wires its cancel button and item
                // list.
                sharedDialog = new SharedDialog(this);
                sharedDialog.setCancelButtonOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        sharedDialog.dismiss();
                    }
                });
                sharedDialog.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // Each item is a map whose "ItemText" label picks the platform. A label
                        // matching none of the four branches only closes the dialog at the end.
                        HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
                        if (item.get("ItemText").equals("新浪微博"))
                        {
                            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                            // Weibo uses the numeric share type 7, the two WeChat branches use
                            // Platform.SHARE_WEBPAGE, and QQ sets none.
                            sp.setShareType(7);
                            //标题
                            sp.setTitle("悦果坊-开启全新 鲜果生活！");
                            //内容
                            sp.setText(info.getProductname());
                            //图片
                            sp.setImageUrl("http://m.fruitmall.example" + info.getTitleImg());
                            // bb picks which of two page paths the shared link opens; the same
                            // choice is repeated in every platform branch.
                            if (bb == 1)
                            {
                                sp.setUrl("http://m.fruitmall.example/product/productDetails/" + info.getId());
                            }
                            else
                            {
                                sp.setUrl("http://m.fruitmall.example/product/toGroupProduct/" + info.getId());
                            }

                            Platform weixin = ShareSDK.getPlatform(SinaWeibo.NAME);
                            // Registering this activity routes the outcome to onComplete, onError
                            // or onCancel below.
                            weixin.setPlatformActionListener(GroupGoodsFruitDetailsActivity.this);
                            weixin.share(sp);
                        }
                        else if (item.get("ItemText").equals("微信好友"))
                        {
                            Wechat.ShareParams sp = new Wechat.ShareParams();
                            sp.setShareType(Platform.SHARE_WEBPAGE);
                            //微信标题
                            sp.setTitle("悦果坊-开启全新 鲜果生活！");
                            //微信内容
                            sp.setText(info.getProductname());
                            //微信图片
                            sp.setImageUrl("http://m.fruitmall.example" + info.getTitleImg());
                            if (bb == 1)
                            {
                                sp.setUrl("http://m.fruitmall.example/product/productDetails/" + info.getId());
                            }
                            else
                            {
                                sp.setUrl("http://m.fruitmall.example/product/toGroupProduct/" + info.getId());
                            }

                            Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                            weixin.setPlatformActionListener(GroupGoodsFruitDetailsActivity.this);
                            weixin.share(sp);
                        }
                        else if (item.get("ItemText").equals("微信朋友圈"))
                        {
                            WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                            sp.setShareType(Platform.SHARE_WEBPAGE);
                            //微信标题
                            sp.setTitle("悦果坊-开启全新 鲜果生活！");
                            //微信内容
                            sp.setText(info.getProductname());
                            //微信图片
                            sp.setImageUrl("http://m.fruitmall.example" + info.getTitleImg());
                            if (bb == 1)
                            {
                                sp.setUrl("http://m.fruitmall.example/product/productDetails/" + info.getId());
                            }
                            else
                            {
                                sp.setUrl("http://m.fruitmall.example/product/toGroupProduct/" + info.getId());
                            }
                            Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
                            weixin.setPlatformActionListener(GroupGoodsFruitDetailsActivity.this);
                            weixin.share(sp);
                        }
                        else if (item.get("ItemText").equals("QQ"))
                        {
                            QQ.ShareParams sp = new QQ.ShareParams();
                            //标题
                            sp.setTitle("悦果坊-开启全新 鲜果生活！");
                            //内容
                            sp.setText(info.getProductname());
                            //图片
                            sp.setImageUrl("http://m.fruitmall.example" + info.getTitleImg());
                            // QQ gets the same link twice, as url and as titleUrl, in both modes.
                            if (bb == 1)
                            {
                                sp.setUrl("http://m.fruitmall.example/product/productDetails/" + info.getId());
                                sp.setTitleUrl("http://m.fruitmall.example/product/productDetails/" + info.getId());
                            }
                            else
                            {
                                sp.setTitleUrl("http://m.fruitmall.example/product/toGroupProduct/" + info.getId());
                                sp.setUrl("http://m.fruitmall.example/product/toGroupProduct/" + info.getId());
                            }
                            Platform weixin = ShareSDK.getPlatform(QQ.NAME);
                            weixin.setPlatformActionListener(GroupGoodsFruitDetailsActivity.this);
                            weixin.share(sp);
                        }
                        // Runs after any item, matched or not.
                        sharedDialog.dismiss();
                    }
                });
                break;

            case R.id.groupbuy_button:
                // Entry 6 of the SaveUserId array acts as the login check. When it is null or
                // empty, Login_Activity opens and this screen stays, so onStart reruns on return.
                if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals(""))
                {
                    if (bb == 1)
                    {
                        Intent i = new Intent(this, MyCanGroupOrderActivity.class);
                        // itemnum is set to "1" on info before it is put into the intent; the
                        // other mode passes info unchanged.
                        info.setItemnum("1");
                        i.putExtra("info", info);

                        startActivity(i);
                        // Finishing removes this screen, so backing out of the order screen does
                        // not return here.
                        finish();
                    }
                    else
                    {
                        Intent i = new Intent(this, MianFeiTuanQuanOrderActivity.class);
                        i.putExtra("info", info);
                        startActivity(i);
                        finish();
                    }

                }
                else
                {
                    Intent intent = new Intent(this, Login_Activity.class);
                    startActivity(intent);
                }


                break;

            case R.id.liucheng:
                // bb also picks which flow-explanation screen opens.
                if (bb == 1)
                {
                    Intent intent = new Intent(this, GroupFlowStepActivity.class);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(this, GroupMianFloeStepActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap)
    {
        // Maps the platform name to codes 1 to 4; a platform matching none of them sends no
        // message.
        if (platform.getName().equals(SinaWeibo.NAME))
        {
            handler.sendEmptyMessage(1);
        }
        else if (platform.getName().equals(Wechat.NAME))
        {
            handler.sendEmptyMessage(2);
        }
        else if (platform.getName().equals(WechatMoments.NAME))
        {
            handler.sendEmptyMessage(3);
        }
        else if (platform.getName().equals(QQ.NAME))
        {
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable)
    {
        // The stack trace is printed, and the message is passed to the handler as code 6 for the
        // toast.
        throwable.printStackTrace();
        Message msg = new Message();
        msg.what = 6;
        msg.obj = throwable.getMessage();
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int action)
    {
        // A cancel is reported as code 5 whatever the platform or action.
        handler.sendEmptyMessage(5);
    }
}
