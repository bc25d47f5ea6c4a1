/*
 * Shows the signed-in user's shopping cart and its running totals, and lets the user either pick a
 * pickup point or go to checkout. onCreateView builds the views and an HttpManger that posts
 * replies to the handler. Whenever the fragment starts, or is shown again after being hidden, it
 * resets the item lists and asks for the cart. The handler then requests the details of each cart
 * entry. As each detail reply arrives it is added to the list, the adapter is rebuilt and the
 * price and savings totals are recomputed. The static list and layouts let the nested broadcast
 * receiver and other classes reach this state without holding an instance.
 */
package com.example.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.Adapter.Shopping_List_Adapter;
import com.example.AlertDialog.MyDialog;
import com.example.Applacation.MineApplication;
import com.example.Biz.DialogAll;
import com.example.Biz.GetNavigationBarHeight;
import com.example.Entity.AllFruitInfo;
import com.example.Entity.CarInfo;
import com.example.Entity.MerchantInfo;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.activity.LocationsActivity;
import com.example.been.QuanGuoInfo;
import com.example.songxianke.MainActivity;
import com.example.songxianke.Pay_For_shopping;
import com.example.songxianke.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

//购物车的fragment
public class Fragment_shoppingCart extends Fragment implements View.OnClickListener
{
    /**
     * Product details for the items in the cart, built one reply at a time in the handler; it is
     * replaced with a new list, not cleared, before each reload.
     */
    public static List<AllFruitInfo> list1 = new ArrayList<AllFruitInfo>();

    /**
     * Kept static so that the views read by the static receiver's fields come from the most
     * recently inflated layout.
     */
    private static View shoppingView;

    private static MineApplication mApplication;
    private Activity aaa;
    public static ListView fruitList;// 列表
    private MyDialog dialog;
    private HttpManger manger;
    /**
     * Cart entries, each with an item id and quantity, from the latest cart reply; detail replies
     * read this list to look up each item's quantity.
     */
    private List<CarInfo> list2;

    private Shopping_List_Adapter fruitListadapter;

    private TextView paySell;
    private TextView paySellOff;

    private ImageView emptyLogo;
    private MainActivity mainActivity;
    /**
     * Scroll position saved by the scroll listener; it is restored after each adapter rebuild so
     * the list does not jump back to the top.
     */
    private int scrollPos;
    private int scrollTop;
    // 布局
    private LinearLayout choseShopLocation;
    /**
     * Static so that ListEmptyBroadCast can switch between the empty and non-empty views.
     */
    public static LinearLayout shoppingCartEmpty;
    public static LinearLayout shoppingCartNotEmpty;
    private Button payForMyList;
    private SaveUserId saveUserId;
    private DisplayMetrics metrics;
    public LinearLayout lin_buttom;
    /**
     * Savings accumulator; initShoppingInfor sums into it, shows it, then resets it to zero so the
     * next recompute starts fresh.
     */
    private BigDecimal youhui_price;
    private TextView shaopName;
    private ImageView shoppingcart_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        shoppingView = inflater.inflate(R.layout.fragment_shopping, null);
        // The handler is passed here, so every network reply arrives as a Message handled below.
        manger = new HttpManger(handler, getActivity());
        dialog = new MyDialog(getActivity());
        mainActivity = (MainActivity) getActivity();
        mApplication = (MineApplication) getActivity().getApplication();
        saveUserId = new SaveUserId(getActivity());
        setView();
        setListener();
        return shoppingView;
    }

    /**
     * The null check only guards the two click targets; fruitList must already be set by setView,
     * which onCreateView calls first.
     */
    private void setListener()
    {
        if (payForMyList != null && choseShopLocation != null)
        {
            payForMyList.setOnClickListener(this);
            choseShopLocation.setOnClickListener(this);
        }

        fruitList.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // The first visible row is only recorded once scrolling stops, so fling states do
                // not overwrite it.
                if (scrollState == SCROLL_STATE_IDLE)
                {
                    scrollPos = fruitList.getFirstVisiblePosition();
                }

                if (mApplication.shoppingCartList != null)
                {
                    View v = fruitList.getChildAt(0);
                    // The pixel offset of the top child is saved along with the row index so that
                    // setSelectionFromTop can restore the exact position, not just the row.
                    scrollTop = (v == null) ? 0 : v.getTop();

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }
        });
    }

    // 得到各种对象
    private void setView()
    {
        // Starts the savings total at zero before any detail replies can add to it.
        youhui_price = new BigDecimal("0");
        int heightBar = new GetNavigationBarHeight().getNavigationBarHeight(getActivity());
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        choseShopLocation = (LinearLayout) shoppingView.findViewById(R.id.shoppingcart_choseshoplocation);
        shoppingCartEmpty = (LinearLayout) shoppingView.findViewById(R.id.shoping_cart_empty);
        shoppingCartNotEmpty = (LinearLayout) shoppingView.findViewById(R.id.shopping_cart_notempty);
        choseShopLocation = (LinearLayout) shoppingView.findViewById(R.id.shoppingcart_choseshoplocation);
        emptyLogo = (ImageView) shoppingView.findViewById(R.id.shopping_empty_logo);

        shoppingcart_title =(ImageView)shoppingView.findViewById(R.id.shoppingcart_title);
        // Scales the title to a 1920-pixel design height with integer math, for example (1776 +
        // 144) * 60 / 1920 = 60 pixels.
        shoppingcart_title.getLayoutParams().height = (metrics.heightPixels+heightBar)*60/1920;

        paySell = (TextView) shoppingView.findViewById(R.id.shoping_cart_sell);
        paySellOff = (TextView) shoppingView.findViewById(R.id.shoping_cart_selloff);
        payForMyList = (Button) shoppingView.findViewById(R.id.shoping_cart_pay);
        fruitList = (ListView) shoppingView.findViewById(R.id.Shopping_Sart_List);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        lin_buttom = (LinearLayout) shoppingView.findViewById(R.id.frag_shop_lin);
        // The bottom bar and pickup-point row stay hidden until initShoppingInfor has totals to
        // show.
        lin_buttom.setVisibility(View.INVISIBLE);
        choseShopLocation.setVisibility(View.INVISIBLE);
        this.shaopName = (TextView) shoppingView.findViewById(R.id.Shopping_Cart_shopname);
    }

    /**
     * Shows the empty layout when the seventh entry of getUserId() is null or empty, or when list1
     * has no items; otherwise it reloads the cart and shows the progress dialog.
     */
    private void panduan()
    {
        try
        {
            if (saveUserId == null)
            {
                saveUserId = new SaveUserId(getActivity());
            }
            if (mApplication == null)
            {
                mApplication = (MineApplication) getActivity().getApplication();
            }

            // Array index 6 of getUserId() is the value sent with every cart request here.
            if (saveUserId.getUserId()[6] == null || list1.size() == 0 || saveUserId.getUserId()[6].equals(""))
            {

                shoppingCartNotEmpty.setVisibility(View.GONE);
                shoppingCartEmpty.setVisibility(View.VISIBLE);
                mainActivity.text_shopping_num.setVisibility(View.INVISIBLE);
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                GetNavigationBarHeight getNavigationBarHeight = new GetNavigationBarHeight();
                int navigationBarHeight = getNavigationBarHeight.getNavigationBarHeight(getActivity());

                // 计算图片的高度
                emptyLogo.getLayoutParams().height = (metrics.heightPixels + navigationBarHeight) * 117 / 1920;

            }
            else
            {
                shoppingCartNotEmpty.setVisibility(View.VISIBLE);
                shoppingCartEmpty.setVisibility(View.GONE);
                mApplication.list.clear();
                // The list is replaced rather than cleared, so the old adapter keeps the old list
                // until the first detail reply builds a new adapter.
                list1 = new ArrayList<AllFruitInfo>();
                manger.findCar(saveUserId.getUserId()[6]);
                dialog.show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        Intent payIntent = new Intent();
        switch (v.getId())
        {
            case R.id.shoppingcart_choseshoplocation:
                payIntent.setClass(getActivity(), LocationsActivity.class);
                startActivity(payIntent);
                break;

            // Counts the items whose stock is zero. If all items are sold out the dialog is shown
            // instead of checkout, and an empty list also counts as all sold out, since 0 == 0.
            case R.id.shoping_cart_pay:
                int shoukongIndex = 0;
                for (int i = 0; i < list1.size(); i++)
                {
                    AllFruitInfo fruit = list1.get(i);
                    if (fruit.getStore() == 0)
                    {
                        shoukongIndex++;
                    }
                }
                if (shoukongIndex == list1.size())
                {
                    setDailogForButton("商品已售罄");
                }
                else if (shoukongIndex < list1.size())
                {
                    payIntent.setClass(getActivity(), Pay_For_shopping.class);
                    startActivity(payIntent);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 结算时弹框商品已售罄方法
     * */
    private void setDailogForButton(String titleText)
    {
        // Builds the one-button notice; its OK button only dismisses the dialog.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_shoukong, null);
        TextView title = (TextView) view.findViewById(R.id.text_shoukong_title);
        title.setText(titleText);
        TextView text_ok = (TextView) view.findViewById(R.id.shoukong_queding);
        text_ok.setText("确定");
        // 自定义一个弹出框
        final DialogAll dialog = new DialogAll(getActivity(), 0, 0, view, R.style.DialogTheme);
        dialog.show();
        text_ok.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
    }

    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Any reply closes the progress dialog. When several detail requests are pending, only
            // the first reply finds it showing.
            if (dialog.isShowing())
            {
                dialog.dismiss();
            }
            switch (msg.what)
            {
                // Cart reply: an empty payload or empty array shows the empty layout. Otherwise
                // one detail request is sent per entry, and each reply comes back as case 7.
                case 5:// 查询购物车的列表
                    String datas = msg.getData().getString("data");
                    list2 = new ArrayList<CarInfo>();
                    if (datas == null || datas.equals(""))
                    {
                        shoppingCartNotEmpty.setVisibility(View.GONE);
                        shoppingCartEmpty.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        list2 = JSONArray.parseArray(datas, CarInfo.class);
                        if (list2 != null)
                        {
                            if (list2.isEmpty())
                            {
                                shoppingCartNotEmpty.setVisibility(View.GONE);
                                shoppingCartEmpty.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < list2.size(); i++)
                            {
                                manger.getproductDetail(list2.get(i).getItemid(), saveUserId.getUserId()[6]);
                            }
                        }
                    }
                    break;
                // Detail reply: the item's quantity is copied from the cart entry with the same
                // item id, so list2 must still hold the cart that triggered this request.
                case 7: // 获得商品详情
                    String data = msg.getData().getString("data");
                    if (data != null && !data.equals(""))
                    {
                        AllFruitInfo info = JSONObject.parseObject(data, AllFruitInfo.class);
                        for (int j = 0; j < list2.size(); j++)
                        {
                            if (info.getId().equals(list2.get(j).getItemid()))
                            {
                                info.setItemnum(list2.get(j).getItemnum());
                            }
                        }
                        list1.add(info);
                        mApplication.list.add(info);
                        if (list1 != null)
                        {
                            // The adapter is rebuilt for every arriving item, and the totals are
                            // recomputed over the items received so far. With three cart entries
                            // the totals are redrawn three times.
                            fruitListadapter = new Shopping_List_Adapter(mApplication, aaa, metrics, fruitList, paySell,
                                paySellOff, Fragment_shoppingCart.this, list1);
                            fruitList.setAdapter(fruitListadapter);
                            fruitListadapter.notifyDataSetChanged();
                            fruitList.setSelectionFromTop(scrollPos, scrollTop);
                            initShoppingInfor();
                        }
                    }
                    break;

                // Pickup-point reply. The merchant name is nested JSON inside the payload's
                // merchant field, and a blank name shows the prompt to choose a pickup point.
                case 18:// 提货点信息
                    String data15 = msg.getData().getString("data");
                    if(data15!=null&&!data15.equals("")){
                        QuanGuoInfo quanGuoInfo = JSONObject.parseObject(data15, QuanGuoInfo.class);
                        if(quanGuoInfo.getMerchant()!=null&&!quanGuoInfo.getMerchant().equals("")){
                            MerchantInfo info = JSONObject.parseObject(quanGuoInfo.getMerchant(), MerchantInfo.class);
                            if(info.getMerchantname()!=null&&!info.getMerchantname().equals("")){
                                Fragment_shoppingCart.this.shaopName.setText(info.getMerchantname());
                            }else{
                                Fragment_shoppingCart.this.shaopName.setText("请选择提货点");
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onStart()
    {
        super.onStart();
        // Reloading happens only for a non-empty user value. It fetches both the cart and the
        // pickup point, and shows the progress dialog until the first reply arrives.
        if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals(""))
        {
            list1 = new ArrayList<AllFruitInfo>();
            mApplication.list.clear();
            manger.findCar(saveUserId.getUserId()[6]);
            manger.getAdress(saveUserId.getUserId()[6], null);
            dialog.show();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * When the fragment is shown again, the cart is reloaded but the pickup point is not, and no
     * progress dialog is shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden)
        {
            if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals(""))
            {
                shoppingCartNotEmpty.setVisibility(View.VISIBLE);
                shoppingCartEmpty.setVisibility(View.GONE);
                mApplication.list.clear();
                list1 = new ArrayList<AllFruitInfo>();
                manger.findCar(saveUserId.getUserId()[6]);
            }
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Drops replies still queued so the handler does not touch views after the fragment has
        // stopped.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Switches the shared static layouts by action: "empty" shows the empty view and "myGroup"
     * shows the list. Before setView has run, those fields are null.
     */
    public static class ListEmptyBroadCast extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("empty"))
            {
                shoppingCartEmpty.setVisibility(View.VISIBLE);
                shoppingCartNotEmpty.setVisibility(View.GONE);
            }
            else if (intent.getAction().equals("myGroup"))
            {
                shoppingCartEmpty.setVisibility(View.GONE);
                shoppingCartNotEmpty.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 发送广播更新购物车数据
     */
    private void sendBroadCast(Context context)
    {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("com.shoppingcart.size");
        if ((mApplication.shoppingCartList).size() > 0)
        {
            intent.putExtra("isBigZero", true);
        }
        else
        {
            intent.putExtra("isBigZero", false);
        }
        context.sendBroadcast(intent);
    }

    /**
     * 为了计算购物车显示总价格和优惠多少价格写的方法
     */
    private void initShoppingInfor()
    {

        BigDecimal totalpric = new BigDecimal("0");

        for (int i = 0; i < list1.size(); i++)
        {
            AllFruitInfo fruit = list1.get(i);
            if (fruit.getStore() > 0 && fruit.getItemnum() != null && !fruit.getItemnum().equals(""))
            {
                // A quantity that is not a whole number makes parseInt throw here, and the
                // exception is not caught in this method.
                int listFruitNumber = Integer.parseInt(fruit.getItemnum());

                BigDecimal listNumber = new BigDecimal("" + listFruitNumber);

                BigDecimal listpric = new BigDecimal(fruit.getSellprice());
                BigDecimal big_everyFruiyPrice = listpric.multiply(listNumber);
                BigDecimal everyFruitMarketPrice = new BigDecimal(fruit.getMarketprice());
                BigDecimal ereryFruit_totlaMarketPrice = everyFruitMarketPrice.multiply(listNumber);
                // 优惠的钱
                youhui_price = youhui_price.add(ereryFruit_totlaMarketPrice.subtract(big_everyFruiyPrice));

                totalpric = totalpric.add(big_everyFruiyPrice);

            }
        }
        paySell.setText("¥" + totalpric);
        paySellOff.setText("(已优惠: " + youhui_price + ")");
        youhui_price = new BigDecimal("0");

        // Showing the list, bottom bar and pickup-point row here makes them appear once the first
        // item's details have arrived.
        shoppingCartNotEmpty.setVisibility(View.VISIBLE);
        shoppingCartEmpty.setVisibility(View.GONE);

        fruitList.setVisibility(View.VISIBLE);

        lin_buttom.setVisibility(View.VISIBLE);
        choseShopLocation.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Saved so the activity can be handed to the adapter when it is rebuilt in the handler.
        aaa = activity;
    }

}
