/*
 * dispatchTouchEvent turns vertical finger movement, divided by RADIO, into pullDownY (zero or
 * positive) or pullUpY (zero or negative). onLayout then shifts all three children by their sum,
 * so the header or footer slides into view. state drives the texts through changeState and decides
 * what a release does. Past the threshold, a release pins the offset at the header or footer
 * height and calls the listener; short of it, both offsets return to 0. hideHandler, posted by the
 * finish methods, clears both offsets and returns to INIT, and a new touch cancels a pending
 * reset.
 */
package com.example.pull_to_fresh;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.songxianke.R;

/**
 * 通用的下拉刷新、上拉加载布局。它有三个子View：第一个是刷新头（含 state_tv），
 * 第二个是实现了 Pullable 的内容View，第三个是加载更多的底部（含 loadstate_tv）。
 * Pulling the content down past the header's height calls OnRefreshListener.onRefresh, pulling it
 * up past the footer's height calls onLoadMore; the caller ends them with refreshFinish /
 * loadmoreFinish (SUCCEED or FAIL), after which the header or footer shows the result for a
 * second and slides away.
 */
public class PullToRefreshLayout extends RelativeLayout {
    /**
     * Result codes for refreshFinish and loadmoreFinish; any value other than SUCCEED shows the
     * failure text.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * Gesture states. A refresh and a load never run together, because each branch in
     * dispatchTouchEvent is skipped while the other's busy state is set.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;
    /** 手指移动距离与布局移动距离之比 */
    private static final float RADIO = 2;

    private int state = INIT;
    private OnRefreshListener mListener;
    private float lastY;
    private float pullDownY = 0;
    private float pullUpY = 0;
    /**
     * Thresholds in pixels. The 200 defaults are replaced by the measured header and footer
     * heights on the first layout.
     */
    private float refreshDist = 200;
    private float loadmoreDist = 200;
    /**
     * Set after the first layout so the children are looked up only once; their order must not
     * change afterwards.
     */
    private boolean isLayout = false;

    private View refreshView;
    private TextView refreshStateTextView;
    private View pullableView;
    private View loadmoreView;
    private TextView loadStateTextView;

    /**
     * Runs one second after a finish call, clearing both offsets and relaying out so the header or
     * footer slides off screen.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            pullDownY = 0;
            pullUpY = 0;
            changeState(INIT);
            requestLayout();
        }
    };

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 结束刷新，result 为 SUCCEED 或 FAIL。
     */
    public void refreshFinish(int refreshResult) {
        refreshStateTextView.setText(refreshResult == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
        // DONE sets no text in changeState, so the result text just written stays until
        // hideHandler moves the state to INIT.
        changeState(DONE);
        // ACTION_DOWN removes this message, so touching the list within that second cancels the
        // reset.
        hideHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * 结束加载更多，result 为 SUCCEED 或 FAIL。
     */
    public void loadmoreFinish(int refreshResult) {
        loadStateTextView.setText(refreshResult == SUCCEED ? R.string.load_succeed : R.string.load_fail);
        changeState(DONE);
        hideHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Only INIT resets both texts; DONE and the other states change at most one.
     */
    private void changeState(int to) {
        state = to;
        switch (state) {
            case INIT:
                refreshStateTextView.setText(R.string.pull_to_refresh);
                loadStateTextView.setText(R.string.pullup_to_load);
                break;
            case RELEASE_TO_REFRESH:
                refreshStateTextView.setText(R.string.release_to_refresh);
                break;
            case REFRESHING:
                refreshStateTextView.setText(R.string.refreshing);
                break;
            case RELEASE_TO_LOAD:
                loadStateTextView.setText(R.string.release_to_load);
                break;
            case LOADING:
                loadStateTextView.setText(R.string.loading);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                hideHandler.removeMessages(0);
                break;
            case MotionEvent.ACTION_MOVE:
                // Halved by RADIO; for example, a 100 px finger move shifts the layout 50 px.
                float dy = (ev.getY() - lastY) / RADIO;
                lastY = ev.getY();
                // The middle child must implement Pullable, or this cast fails.
                Pullable pullable = (Pullable) pullableView;
                // A pull down continues while pullDownY is positive. It starts only when the
                // content can be pulled down, no pull up is active and the finger moves down. It
                // is ignored during LOADING.
                if ((pullDownY > 0 || (pullable.canPullDown() && pullUpY == 0 && dy > 0))
                        && state != LOADING) {
                    // Clamped at 0, so moving back up past the start ends the pull instead of
                    // shifting the content upward.
                    pullDownY = Math.max(0, pullDownY + dy);
                    if (state != REFRESHING) {
                        // The text is left alone while REFRESHING. Otherwise it flips at the
                        // header height; with refreshDist 120, a pull of 130 shows the release
                        // text.
                        changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
                    }
                    requestLayout();
                } else if ((pullUpY < 0 || (pullable.canPullUp() && pullDownY == 0 && dy < 0))
                        && state != REFRESHING) {
                    // Mirrors the pull down: clamped at 0 from above, so the offset stays zero or
                    // negative.
                    pullUpY = Math.min(0, pullUpY + dy);
                    if (state != LOADING) {
                        changeState(-pullUpY >= loadmoreDist ? RELEASE_TO_LOAD : INIT);
                    }
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    // Pins the header fully in view while the refresh runs.
                    pullDownY = refreshDist;
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    pullUpY = -loadmoreDist;
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                } else if (state != REFRESHING && state != LOADING) {
                    pullDownY = 0;
                    pullUpY = 0;
                }
                requestLayout();
                break;
            default:
                break;
        }
        // The event still reaches the children so the content scrolls and takes clicks. Returning
        // true tells the parent the event was consumed, so it keeps sending the rest of the
        // gesture here.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!isLayout) {
            refreshView = getChildAt(0);
            pullableView = getChildAt(1);
            loadmoreView = getChildAt(2);
            refreshStateTextView = (TextView) refreshView.findViewById(R.id.state_tv);
            loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
            isLayout = true;
            // Measured heights are available here because measuring runs before layout.
            refreshDist = refreshView.getMeasuredHeight();
            loadmoreDist = loadmoreView.getMeasuredHeight();
        }
        // At most one of the two offsets is nonzero outside a brief crossover. For example,
        // pullDownY 80 puts the content's top at 80 and the header's bottom at 80.
        int offset = (int) (pullDownY + pullUpY);
        refreshView.layout(0, offset - refreshView.getMeasuredHeight(),
                refreshView.getMeasuredWidth(), offset);
        pullableView.layout(0, offset, pullableView.getMeasuredWidth(),
                offset + pullableView.getMeasuredHeight());
        loadmoreView.layout(0, offset + pullableView.getMeasuredHeight(),
                loadmoreView.getMeasuredWidth(),
                offset + pullableView.getMeasuredHeight() + loadmoreView.getMeasuredHeight());
    }

    /**
     * 刷新、加载更多的回调。
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
