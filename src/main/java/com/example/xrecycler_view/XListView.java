/*
 * Extends ListView with a stretchable header, added at construction, and a footer, added on the
 * first setAdapter. Touch moves at the top of the list grow the header's height and at the bottom
 * grow the footer's bottom margin, each by the drag distance divided by OFFSET_RADIO. On release
 * the list decides whether to start a refresh or a load; then a shared Scroller animates the
 * header or footer back, and computeScroll applies each step. mPullRefreshing and mPullLoading
 * mark an operation in progress until stopRefresh or stopLoadMore clears them, and the list
 * forwards its own scroll events to the caller's listener.
 */
package com.example.xrecycler_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.example.songxianke.R;

/**
 * 支持下拉刷新和上拉加载更多的ListView。
 * Pulling the first row down past the header's height and letting go calls
 * IXListViewListener.onRefresh; pulling the last row up (or tapping the footer) calls onLoadMore.
 * The caller ends each with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Tells computeScroll where to put the Scroller's value: into the header height or into the
     * footer bottom margin.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    /**
     * Length in milliseconds of each spring-back animation.
     */
    private static final int SCROLL_DURATION = 400;
    /** 上拉超过这个距离（像素）松开时加载更多 */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /** 拖动距离与头部/底部伸展距离之比 */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * A value of -1 means no gesture start is known; onTouchEvent then takes the current event's Y
     * as the start.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    /**
     * Set just before each startScroll; one Scroller serves both views, so an animation started
     * for one view takes over from a running animation of the other.
     */
    private int mScrollBack;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private XListViewHeader mHeaderView;
    private RelativeLayout mHeaderViewContent;
    /**
     * Full height of the header content, measured on first layout. Pulling past it makes a release
     * start a refresh, and while refreshing the header rests at this height.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private XListViewFooter mFooterView;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Keeps the footer from being added twice across repeated setAdapter calls.
     */
    private boolean mIsFooterReady = false;

    /**
     * Item count from the last onScroll, header and footer included; it is compared with
     * getLastVisiblePosition to tell that the bottom is reached.
     */
    private int mTotalItemCount;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // The super call is needed because setOnScrollListener is overridden below to only store
        // the caller's listener; this list receives the scroll events itself and forwards them.
        super.setOnScrollListener(this);

        mHeaderView = new XListViewHeader(context);
        mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
        addHeaderView(mHeaderView);

        mFooterView = new XListViewFooter(context);

        // The header height is known only after layout, so it is read in the first global layout
        // pass, and the listener then removes itself.
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mHeaderViewHeight = mHeaderViewContent.getHeight();
                        mHeaderView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，且要在第一次setAdapter之前加上
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    /**
     * 是否允许下拉刷新。
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!mEnablePullRefresh) {
            // INVISIBLE keeps the header in the list but hides its content; it can still be
            // dragged open, but it never becomes ready and a release never refreshes.
            mHeaderViewContent.setVisibility(View.INVISIBLE);
        } else {
            mHeaderViewContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否允许上拉加载更多。
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Disabling collapses the footer content and drops the tap handler; enabling also clears
        // any load in progress and resets the hint.
        if (!mEnablePullLoad) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * 结束刷新，收起头部。
     */
    public void stopRefresh() {
        // Acts only during a refresh; with the flag cleared, resetHeaderHeight animates the header
        // fully closed.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderHeight();
        }
    }

    /**
     * 结束加载更多。
     */
    public void stopLoadMore() {
        // Puts the footer back to its normal hint; its margin is not changed here.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stored: the list stays its own scroll listener and forwards each call, which keeps
        // mTotalItemCount current.
        mScrollListener = l;
    }

    private void updateHeaderHeight(float delta) {
        // The delta is negative when the finger moves back up; setVisiableHeight clamps the result
        // at 0.
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // The state turns ready once the header is pulled past its full content height, for
            // example past 100 px when mHeaderViewHeight is 100; while a refresh runs the state is
            // left alone.
            if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                mHeaderView.setState(XListViewHeader.STATE_READY);
            } else {
                mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        // Keeps the list pinned to its first row so the growing header stays in view instead of
        // the list scrolling.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        if (height == 0) {
            return;
        }
        // 正在刷新时，头部没有完全露出就不收
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        // Target height: 0 closes the header, and mHeaderViewHeight keeps it open during a
        // refresh. With mHeaderViewHeight at 100, a refreshing header at 150 animates by -50 to
        // 100, and a header at 80 with no refresh animates by -80 to 0.
        int finalHeight = 0;
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        mScrollBack = SCROLLBACK_HEADER;
        // startScroll only computes values; invalidate leads to computeScroll, which applies each
        // step.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The footer is stretched through its content's bottom margin, not its height; the delta
        // is positive for an upward pull.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            // Past 50 px of margin, a release starts a load: a single 100 px upward move adds 100
            // / 1.8, truncated to 55 px, which passes the mark.
            if (height > PULL_LOAD_MORE_DELTA) {
                mFooterView.setState(XListViewFooter.STATE_READY);
            } else {
                mFooterView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        // Only a stretched footer needs animating back to a zero margin.
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Keeps a tap and a release that both arrive before stopLoadMore from starting a second
        // load.
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the start point when ACTION_DOWN did not reach this method, so the first move has
        // a delta of zero.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw Y is used so the list scrolling under the finger does not change the
                // measured drag; a positive value means downward.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Once the header is partly open, upward moves shrink it again instead of
                // scrolling the list; the footer works the same way from the bottom.
                if (getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // 第一行露出，继续下拉时拉开头部
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // 最后一行露出，继续上拉时拉开底部
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Any other action, such as up or cancel, ends the gesture: the start point is
                // forgotten, each end decides on a refresh or a load, and then springs back.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only when the header was pulled past its full height;
                    // resetHeaderHeight then leaves it at that height while refreshing.
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                // The bottom is checked separately from the top, so a short list showing both ends
                // handles both.
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Returns true while the animation runs; each step sets the header height or footer
        // margin, and postInvalidate asks for the next frame.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisiableHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 下拉刷新、上拉加载的回调。
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 列表头部：箭头、提示文字和刷新时的进度圈；高度随下拉改变。
     */
    static class XListViewHeader extends LinearLayout {
        /**
         * Values passed to setState; mState starts at STATE_NORMAL.
         */
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_REFRESHING = 2;
        private static final int ROTATE_ANIM_DURATION = 180;

        private LinearLayout mContainer;
        private ImageView mArrowImageView;
        private ProgressBar mProgressBar;
        private TextView mHintTextView;
        private int mState = STATE_NORMAL;
        private Animation mRotateUpAnim;
        private Animation mRotateDownAnim;

        XListViewHeader(Context context) {
            super(context);
            // 初始高度为0，不显示
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, 0);
            mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
            addView(mContainer, lp);
            setGravity(android.view.Gravity.BOTTOM);

            mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
            mArrowImageView.setImageResource(R.drawable.xlistview_arrow);
            mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
            mHintTextView.setText(R.string.xlistview_header_hint_normal);
            mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

            // Turns the arrow half a turn when the header becomes ready and back when it returns
            // to normal; fill-after keeps the arrow turned between the two animations.
            mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
            mRotateUpAnim.setFillAfter(true);
            mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
            mRotateDownAnim.setFillAfter(true);
        }

        void setState(int state) {
            // Repeating the current state is ignored, so calls made on every move do not restart
            // the arrow animation.
            if (state == mState) {
                return;
            }
            // While refreshing, the progress bar replaces the arrow; every other state shows the
            // arrow.
            if (state == STATE_REFRESHING) {
                mArrowImageView.clearAnimation();
                mArrowImageView.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mArrowImageView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
            }
            switch (state) {
                case STATE_NORMAL:
                    // Only a change from ready to normal turns the arrow back; after a refresh the
                    // arrow's animation is simply cleared.
                    if (mState == STATE_READY) {
                        mArrowImageView.startAnimation(mRotateDownAnim);
                    }
                    if (mState == STATE_REFRESHING) {
                        mArrowImageView.clearAnimation();
                    }
                    mHintTextView.setText(R.string.xlistview_header_hint_normal);
                    break;
                case STATE_READY:
                    if (mState != STATE_READY) {
                        mArrowImageView.clearAnimation();
                        mArrowImageView.startAnimation(mRotateUpAnim);
                        mHintTextView.setText(R.string.xlistview_header_hint_ready);
                    }
                    break;
                case STATE_REFRESHING:
                    mHintTextView.setText(R.string.xlistview_header_hint_loading);
                    break;
                default:
                    break;
            }
            mState = state;
        }

        void setVisiableHeight(int height) {
            // Negative heights, as from an upward drag on a nearly closed header, are clamped to
            // 0.
            if (height < 0) {
                height = 0;
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
            lp.height = height;
            mContainer.setLayoutParams(lp);
        }

        int getVisiableHeight() {
            // Reads the requested layout height, not the measured one, so it is current right
            // after setVisiableHeight.
            return mContainer.getLayoutParams().height;
        }
    }

    /**
     * 列表底部：“查看更多”提示和加载时的进度圈。
     */
    static class XListViewFooter extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_LOADING = 2;

        private View mContentView;
        private View mProgressBar;
        private TextView mHintView;

        XListViewFooter(Context context) {
            super(context);
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
            addView(moreView);
            moreView.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mContentView = moreView.findViewById(R.id.xlistview_footer_content);
            mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
            mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
        }

        void setState(int state) {
            // Both views are hidden first, and the state then shows exactly one of them; any value
            // other than ready or loading shows the normal hint.
            mHintView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            if (state == STATE_READY) {
                mHintView.setVisibility(View.VISIBLE);
                mHintView.setText(R.string.xlistview_footer_hint_ready);
            } else if (state == STATE_LOADING) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mHintView.setVisibility(View.VISIBLE);
                mHintView.setText(R.string.xlistview_footer_hint_normal);
            }
        }

        void setBottomMargin(int height) {
            // Negative values leave the margin unchanged rather than being clamped, so an
            // overshoot below zero keeps the previous margin.
            if (height < 0) {
                return;
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
            lp.bottomMargin = height;
            mContentView.setLayoutParams(lp);
        }

        int getBottomMargin() {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
            return lp.bottomMargin;
        }

        /** 收起底部（不允许加载更多时） */
        void hide() {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
            // Zero height collapses the content, but the footer view itself stays in the list.
            lp.height = 0;
            mContentView.setLayoutParams(lp);
        }

        void show() {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mContentView.setLayoutParams(lp);
        }
    }
}
