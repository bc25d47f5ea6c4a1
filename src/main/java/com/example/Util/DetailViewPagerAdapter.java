/*
 * Builds a finite image pager with indicator dots from a list of image paths. The constructor does
 * all setup at once: it inflates one ImageView per path and starts loading its picture, adds one
 * dot per path to dotLayout, and installs a page listener that highlights the dot of the page
 * shown. The pager then adds and removes these prebuilt views as pages come and go, stripping
 * background callbacks from each view it removes.
 */
package com.example.Util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.Applacation.MineApplication;
import com.example.Biz.GetNavigationBarHeight;
import com.example.MyView.RecycleImageView;
import com.example.songxianke.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailViewPagerAdapter extends PagerAdapter {
    public RecycleImageView imageView;
    public List<String> imageRecourse;
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout dotLayout;
    public RecycleImageView[] dots;
    private DisplayMetrics metrics;
    public ViewPager mPager;
    private MineApplication application;
    public List<ImageView> mImageViewList = new ArrayList<ImageView>();
    private View view;
    public  ImageView im;

    /**
     * Order matters: imageRecourse, context, dotLayout, metrics and mPager must be set before the
     * three setup calls read them; application is assigned last and none of them use it.
     */
    public DetailViewPagerAdapter(List<String> imageRecourse, Context context, LinearLayout dotLayout, DisplayMetrics metrics, ViewPager mPager, MineApplication application) {
        inflater = LayoutInflater.from(context);
        this.imageRecourse = imageRecourse;
        this.context = context;
        this.dotLayout = dotLayout;
        this.metrics = metrics;
        this.mPager = mPager;
        setImageView(imageRecourse);
        setDots();
        setListener();
        this.application = application;
    }

    int width = 0;
    int height = 0;

    private void setListener() {
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Since the count equals the list size, position is already below it and the
                // modulo leaves it unchanged, e.g. position 2 of 4 lights dot 2.
                for (int i = 0; i < imageRecourse.size(); i++) {
                    if (i == (position % imageRecourse.size())) {
                        dots[i].setImageDrawable(
                                context.getResources().getDrawable(R.drawable.bannericon_crrent));
                    } else {
                        dots[i].setImageDrawable(
                                context.getResources().getDrawable(R.drawable.bannericon));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void setImageView(List<String> imageRecourse) {
        if (imageRecourse != null) {
            for (int i = 0; i < imageRecourse.size(); i++) {
                // Each path gets its own inflated item whose ImageView is kept; the view and im
                // fields end up holding the last one built. A null list builds nothing and the
                // pager shows no pages.
                view = inflater.inflate(R.layout.item_luobo, null);
                im = (ImageView) view.findViewById(R.id.lunbo);
                // Paths are joined to the image host with a slash; BitmapUtils loads the picture
                // into the view, and FIT_XY stretches it to fill the page.
                String imgUrl = "http://img.example/"+imageRecourse.get(i);
                BitmapUtils bitmapUtils = new BitmapUtils(context);
                bitmapUtils.display(im, imgUrl);
                im.setScaleType(ImageView.ScaleType.FIT_XY);
                mImageViewList.add(im);
            }
        }
    }

    @Override
    public int getCount() {
        return mImageViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The ImageView stays in mImageViewList and is added again, with its picture, when its
        // page returns.
        container.removeView((View) object);
        unbindDrawables((View)object);
        System.gc();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses the view built for this position rather than creating one; ViewPager removes it
        // in destroyItem before asking for it again.
        container.addView(mImageViewList.get(position));
            return mImageViewList.get(position);
    }

    private void setDots() {
        //获取navigationbar的高度
        int height = new GetNavigationBarHeight().getNavigationBarHeight(context);

        // With a null list dots stays null; dots are appended to whatever dotLayout already holds.
        if(imageRecourse!=null){
            //开始记轮播图片小点点的个数
            dots = new RecycleImageView[imageRecourse.size()];
            for(int i=0;i<imageRecourse.size();i++){
                imageView = new RecycleImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels*60/1080, (metrics.heightPixels + height)*60/1920));
                imageView.setPadding(0, (metrics.heightPixels + height)*40/1920, 0,0);
                dots[i] = imageView;
                // This size replaces the one set above: a visible height of 1920 including the
                // navigation bar gives 57 px, and a 1080-wide screen gives 1080*57/1920 = 32 px
                // width.
                dots[i].getLayoutParams().height=(metrics.heightPixels + height)*57/1920;
                dots[i].getLayoutParams().width=(metrics.widthPixels *57)/(1920);
                if(i==0){
                    dots[i].setImageDrawable(context.getResources().getDrawable(R.drawable.bannericon_crrent));
                }else {
                    dots[i].setImageDrawable(
                            context.getResources().getDrawable(R.drawable.bannericon));
                }
                dotLayout.addView(dots[i]);
                Log.i("cccccccccccccccc","setDots ");
            }
        }
    }

    /**
     * Detaches each background drawable from its view so it keeps no callback reference, recursing
     * through ViewGroup children and then removing them. AdapterView is skipped because it does
     * not support removeAllViews. An ImageView only has its background cleared.
     */
    private void unbindDrawables(View view) {
        Log.i("skldfjklsdjgkds","0000000000000000000000000000000+DetailViewPagerAdapter");
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
