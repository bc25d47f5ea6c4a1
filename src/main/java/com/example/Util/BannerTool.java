/*
 * Drives an endlessly scrolling image banner on a ViewPager in the main activity. update copies
 * the items, installs an adapter that maps ever-growing page indices onto them, optionally builds
 * indicator dots, and listens for page changes to move the highlight. A Timer posts to a Handler
 * every 4 seconds, and each message advances one page and schedules the next. Detaching the pager
 * from its window stops this chain and reattaching restarts it. Tapping an image opens a detail
 * screen for that item.
 */
package com.example.Util;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.example.Biz.GetNavigationBarHeight;
import com.example.Entity.LunBoInfo;
import com.example.songxianke.BannerBuyOneGiveOne;
import com.example.songxianke.MainActivity;
import com.example.songxianke.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerTool {
    private LinearLayout dotLayout;
    private ImageView[] dots;
    private mPagerAdapter adapter;
    private ViewPager mViewPager;
    private  MainActivity context;
    private boolean isDot;
    private DisplayMetrics metrics;
    /**
     * Bound to the thread that constructs BannerTool, normally the main thread, so the page change
     * runs on the UI thread where views may be changed; each message moves one page forward, then
     * schedules the next tick.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
            chagePage();
        }
    };
    //通过创建子线程发送消息的方法进行图片的切换
    private Timer mTimer = new Timer();
    /**
     * Owned by this object and refilled by update; the adapter and page listener index into it, so
     * it must hold at least one item before pages are built.
     */
    private List<LunBoInfo> list_lunBoInfor = new ArrayList<LunBoInfo>();

    public BannerTool(ViewPager mViewPager, MainActivity context, LinearLayout dotLayout, boolean isDot, DisplayMetrics metrics){
        this.mViewPager=mViewPager;
        this.context=context;
        this.dotLayout = dotLayout;
        this.isDot = isDot;
        this.metrics = metrics;
        adapter = new mPagerAdapter();
        mViewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // A null timer means a detach stopped the chain; a fresh Timer is needed because a
                // cancelled Timer cannot schedule again, then one tick restarts the chain.
                if (mTimer == null) {
                    mTimer = new Timer();
                    chagePage();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                // Clears any tick already queued on the Handler, so no page advance runs while the
                // pager is off-screen.
                mHandler.removeCallbacksAndMessages(null);
            }
        });
        //创建计时器定时轮换图片显示
        chagePage();
    }

    public void update(List<LunBoInfo> list_lunBoInfor) {
        if(this.list_lunBoInfor != null) {
            this.list_lunBoInfor.clear();
            this.list_lunBoInfor.addAll(list_lunBoInfor);
        }
        for(int i = 0;i<list_lunBoInfor.size();i++){
             }
        //设置viewPager
        setViewPager();
        //选择是否设置小灰点
        if(isDot) {
            setDots();
        }
        //设置监听事件
        setListener();
    }

    private void setListener() {
        mViewPager.setOnPageChangeListener(new mPagerListener());
    }

    private void setViewPager() {
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
    }

    private void setDots(){
        //获取navigationbar的高度
        int height = new GetNavigationBarHeight().getNavigationBarHeight(context);
        dots = new ImageView[list_lunBoInfor.size()];
        dotLayout.removeAllViews();
        for(int i=0;i<list_lunBoInfor.size();i++){
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels*60/1080, (metrics.heightPixels + height)*60/1920));
            imageView.setPadding(0, (metrics.heightPixels + height)*30/1920, 0,0);
            dots[i]=imageView;
            // Sizes scale from a 1080x1920 reference with the navigation bar height added back,
            // and these values replace the size set above: a 1080-wide screen gives a width of
            // 1080*57/1920 = 32 px after integer division, and a visible height of 1794 plus a 126
            // px bar gives 1920*50/1920 = 50 px.
            dots[i].getLayoutParams().height=(metrics.heightPixels + height)*50/1920;
            dots[i].getLayoutParams().width=(metrics.widthPixels *57)/(1920);
            if(i==0){
                dots[i].setImageDrawable(context.getApplicationContext().getResources().getDrawable(R.drawable.bannericon_crrent));
            }else {
                dots[i].setImageDrawable(
                        context.getApplicationContext().getResources().getDrawable(R.drawable.bannericon));
            }
            dotLayout.addView(dots[i]);
            Log.i("cccccccccccccccc","setDots ");
        }
    }



    /**
     * Schedules a one-shot 4000 ms task; the chain continues only because handleMessage calls back
     * here. The task runs on the Timer's own thread, so it only sends a message rather than
     * touching views.
     */
    private void chagePage() {
        if (mTimer == null) {
            return;
        }
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        },4000);
    }

    //实现界面填充，图片切换的适配器
    class mPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            // A near-unbounded count lets the banner keep advancing without reaching an end; real
            // items repeat via the modulo in instantiateItem.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // Maps any page index onto an item, e.g. with 3 items page 7 shows item 7 % 3 = 1; an
            // empty list makes this divide by zero.
            final int posi = position%list_lunBoInfor.size();
            final ImageView imageView = new ImageView(context.getApplicationContext());
            // Loads the item's image from the fixed image host plus its path, skipping Glide's
            // memory cache so each instantiation reads from the disk cache or network.
            Glide
                   .with(context.getApplicationContext())
                   .load("http://img.example" + list_lunBoInfor.get(posi).getImgurl())
                    .fitCenter()
                    .skipMemoryCache(true)//禁用对应用内存缓存
                    .into(imageView);

            ViewGroup.LayoutParams para = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(para);
            imageView.setOnClickListener(new View.OnClickListener() {
                Intent intent = new Intent();
                @Override
                public void onClick(View v) {
                    intent.setClass(context, BannerBuyOneGiveOne.class);
                    intent.putExtra("posi","http://img.example"+list_lunBoInfor.get(posi).getImgdetailsulr());
                    intent.putExtra("yesOrNo","no");
                    context.startActivityForResult(intent, 0);
                }
            });
            ((ViewPager)container).addView(imageView, 0);
            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    class mPagerListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if(isDot){
                for(int i=0;i<list_lunBoInfor.size();i++){
                    // Highlights only the dot for the item now shown, the page index reduced by
                    // the item count; the dots must already exist, which update ensures when isDot
                    // is set.
                    if(i == (position%list_lunBoInfor.size())){
                        dots[i].setImageDrawable(
                                context.getApplicationContext().getResources().getDrawable(R.drawable.bannericon_crrent));
                    }else {
                        dots[i].setImageDrawable(
                                context.getApplicationContext().getResources().getDrawable(R.drawable.bannericon));
                    }
                }
            }
        }

    }
}
