/*
 * Adds load-more to SwipeRefreshLayout by watching both the raw touch stream and the scroll
 * callbacks of its first ListView child. A load starts when the list shows its last row, no load
 * is running, and the finger has moved up by at least the touch slop since it went down. The
 * listener is then called with the footer shown. The caller ends the load with setLoading(false),
 * which removes the footer and clears the gesture record.
 */
package com.example.xrecycler_view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.songxianke.R;

/**
 * 下拉刷新（SwipeRefreshLayout自带）加上拉加载更多：里面的ListView滑到最后一行并继续上拉时，
 * 底部显示“加载中”并调用 OnLoadListener.onLoad；调用方用 setLoading(false) 结束。
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    private int mTouchSlop;
    private ListView mListView;
    private OnLoadListener mOnLoadListener;
    private View mListViewFooter;
    private int mYDown;
    private int mLastY;
    private boolean isLoading = false;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflated once and reused, so the same footer view is added and removed for every load.
        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.listview_footer, null, false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The list is looked up lazily after layout, because children declared in XML are not yet
        // attached when the constructor runs.
        if (mListView == null) {
            getListView();
        }
    }

    private void getListView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ListView) {
                mListView = (ListView) child;
                // This replaces any scroll listener set on the list earlier, and a listener set on
                // the list later replaces this one.
                mListView.setOnScrollListener(this);
                break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Positions are recorded before super so the child list still receives every
                // event; raw Y is measured on the screen, so scrolling the list does not change
                // it.
                mYDown = (int) event.getRawY();
                mLastY = mYDown;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (canLoad()) {
                    loadData();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean canLoad() {
        return isBottom() && !isLoading && isPullUp();
    }

    private boolean isBottom() {
        if (mListView == null) {
            return false;
        }
        ListAdapter adapter = mListView.getAdapter();
        // When headers or footers are added, ListView.getAdapter returns the wrapping adapter, so
        // this count includes the loading footer while it is shown.
        return adapter != null && mListView.getLastVisiblePosition() == adapter.getCount() - 1;
    }

    private boolean isPullUp() {
        // Positive when the finger moved up: down at 800 and last at 780 with a slop of 16 gives
        // 20 >= 16, so it counts as a pull up.
        return (mYDown - mLastY) >= mTouchSlop;
    }

    private void loadData() {
        if (mOnLoadListener != null) {
            // The flag is set before the callback so that a setLoading(false) made inside onLoad
            // is not overwritten, and scroll events caused by adding the footer see a load in
            // progress.
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    /**
     * 显示或收起底部的“加载中”。
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (mListView != null) {
            if (isLoading) {
                mListView.addFooterView(mListViewFooter);
            } else {
                mListView.removeFooterView(mListViewFooter);
                // Zeroing both makes isPullUp false until the next ACTION_DOWN, so scroll
                // callbacks right after a load do not start another one.
                mYDown = 0;
                mLastY = 0;
            }
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Lets a fling that reaches the end start a load without waiting for the finger to lift,
        // using the last recorded gesture.
        if (canLoad()) {
            loadData();
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
