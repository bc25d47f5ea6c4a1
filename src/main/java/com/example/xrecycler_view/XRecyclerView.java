/*
 * Wraps the caller's adapter in an inner WrapAdapter whose positions run: one refresh-header row,
 * one row per added header view, the caller's items, and one footer row. Touch events resize the
 * refresh header through RefreshHeader.onMove, and on release RefreshHeader.releaseAction decides
 * whether to call onRefresh. When scrolling stops, the last visible position is compared with the
 * wrapped count to decide whether to call onLoadMore. DataObserver forwards the inner adapter's
 * change events to the wrapper, shifted by the same header offset. The isLoadingData flag and the
 * header's state field are shared, so a load-more never starts while a refresh is running.
 */
package com.example.xrecycler_view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 支持下拉刷新、上拉加载更多和添加头部View的RecyclerView。
 * The adapter given to setAdapter is wrapped: first the pull-to-refresh header, then the views
 * added with addHeaderView, then the adapter's items, then the "loading" footer. Pulling down at
 * the top and letting go calls LoadingListener.onRefresh; scrolling to the last item calls
 * onLoadMore. refreshComplete ends whichever of the two is running.
 */
public class XRecyclerView extends RecyclerView {
    /**
     * View types for the wrapper's own rows. Header view i gets type HEADER_INIT_INDEX + i, so the
     * inner adapter's view types must stay below 10000, or onCreateViewHolder takes them for
     * wrapper rows.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int HEADER_INIT_INDEX = 10002;
    /**
     * Finger movement is divided by this before it reaches the header, so a 100 px drag grows the
     * header by 50 px.
     */
    private static final float DRAG_RATE = 2;

    /**
     * List order is row order: the view at index i is shown at wrapped position i + 1 and gets
     * view type HEADER_INIT_INDEX + i.
     */
    private ArrayList<View> mHeaderViews = new ArrayList<View>();
    private RefreshHeader mRefreshHeader;
    private LoadingFooter mFootView;
    private WrapAdapter mWrapAdapter;
    private final DataObserver mDataObserver = new DataObserver();
    private LoadingListener mLoadingListener;
    private boolean loadingMoreEnabled = true;
    /**
     * Set when onLoadMore is fired and cleared only by refreshComplete, so further scroll-idle
     * events start no second load in between.
     */
    private boolean isLoadingData = false;
    /**
     * -1 means there is no reference Y yet; it is reset on every up, cancel or other non-down,
     * non-move action.
     */
    private float mLastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * One header and one footer instance are created here and reused by every WrapAdapter. The
     * footer starts GONE, so its row takes no space until a load-more shows it.
     */
    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new RefreshHeader(context);
        mFootView = new LoadingFooter(context);
        mFootView.setVisibility(GONE);
    }

    /**
     * Adding a header shifts every later row by one, so the whole wrapped list is refreshed rather
     * than a single insert.
     */
    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Disabling hides the footer at once; onScrollStateChanged reads the flag before it starts any
     * further load.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            mFootView.setVisibility(GONE);
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * 结束刷新或加载更多。
     */
    public void refreshComplete() {
        // A running load-more takes precedence: while isLoadingData is true, only the footer is
        // hidden and the refresh header is left as it is.
        if (isLoadingData) {
            isLoadingData = false;
            mFootView.setVisibility(GONE);
        } else {
            mRefreshHeader.refreshComplete();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old inner adapter is unregistered first so that its later changes are not relayed to
        // the new wrapper. The adapter passed in must not be null, because it is used directly
        // below.
        if (mWrapAdapter != null) {
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData
                || !loadingMoreEnabled || mWrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisibleItemPosition;
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            // A staggered grid reports one last position per span, and the largest is kept: spans
            // reporting [8, 10] give 10.
            int[] into = staggered.findLastVisibleItemPositions(null);
            lastVisibleItemPosition = into[0];
            for (int value : into) {
                if (value > lastVisibleItemPosition) {
                    lastVisibleItemPosition = value;
                }
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            return;
        }
        // Fires when the last visible row is the last item or the footer, and only if the list has
        // more rows than are laid out, so a list that fits on screen never triggers it. Example:
        // no added headers and 20 items give a count of 22 (refresh header 0, items 1 to 20,
        // footer 21), so a last visible position of 20 or 21 starts a load.
        if (layoutManager.getChildCount() > 0
                && lastVisibleItemPosition >= mWrapAdapter.getItemCount() - 2
                && mWrapAdapter.getItemCount() > layoutManager.getChildCount()
                && mRefreshHeader.state != RefreshHeader.STATE_REFRESHING) {
            // The flag is set before the callback, so scroll events that arrive while onLoadMore
            // runs cannot fire it again.
            isLoadingData = true;
            mFootView.setVisibility(VISIBLE);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no reference Y exists, for example because the down event was not seen here, the
        // first event becomes the reference and the first move gives a delta of 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down; the reference is updated on each move, so
                // every delta is measured from the previous event.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isOnTop() && mLoadingListener != null) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    // While the header is partly pulled and not yet refreshing, the move is
                    // consumed and not passed to super, so the list does not scroll at the same
                    // time. Once it is refreshing, moves pass through.
                    if (mRefreshHeader.getVisibleHeight() > 0
                            && mRefreshHeader.state < RefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            // Up, cancel and any other action, such as a second finger's pointer events, end the
            // gesture. The header either snaps back or enters refreshing.
            default:
                mLastY = -1;
                if (isOnTop() && mLoadingListener != null) {
                    // releaseAction returns true only on the change into the refreshing state, so
                    // onRefresh is called once per pull.
                    if (mRefreshHeader.releaseAction()) {
                        mLoadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The list counts as scrolled to the top whenever the refresh header view is attached to a
     * parent, that is, while row 0 is laid out.
     */
    private boolean isOnTop() {
        return mRefreshHeader.getParent() != null;
    }

    /**
     * 下拉刷新、上拉加载的回调。
     */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private class DataObserver extends AdapterDataObserver {
        private int offset() {
            // Equal to WrapAdapter.headersCount: the refresh header plus the added headers. Inner
            // position p is wrapped position p + offset().
            return 1 + mHeaderViews.size();
        }

        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition + offset(), toPosition + offset());
        }
    }

    /**
     * 在原Adapter外面包上刷新头、头部View和加载更多的底部。
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        /**
         * Read by setAdapter to unregister the observer from the adapter being replaced.
         */
        private Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        private int headersCount() {
            return 1 + mHeaderViews.size();
        }

        /**
         * Row layout example: 2 header views and 5 items give a count of 9, with the refresh
         * header at 0, headers at 1 to 2, items at 3 to 7 and the footer at 8.
         */
        private boolean isRefreshHeader(int position) {
            return position == 0;
        }

        private boolean isHeader(int position) {
            return position >= 1 && position < headersCount();
        }

        /**
         * With an empty inner adapter the footer sits directly after the headers, at position
         * headersCount().
         */
        private boolean isFooter(int position) {
            return position == getItemCount() - 1;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The layout manager is read only when the adapter is attached, so a GridLayoutManager
            // set after setAdapter gets no lookup. The lookup set here replaces any lookup already
            // on the manager; it makes every wrapper row span the full width.
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) manager;
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (isRefreshHeader(position) || isHeader(position) || isFooter(position))
                                ? gridManager.getSpanCount() : 1;
                    }
                });
            }
            // Forwards the attach to the inner adapter so that its own hook still runs.
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // For staggered grids there is no span lookup, so each wrapper row is marked full-span
            // when its holder is attached.
            int position = holder.getLayoutPosition();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && (isRefreshHeader(position) || isHeader(position) || isFooter(position))) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(mRefreshHeader);
            } else if (viewType >= HEADER_INIT_INDEX) {
                return new SimpleViewHolder(mHeaderViews.get(viewType - HEADER_INIT_INDEX));
            } else if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(mFootView);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isRefreshHeader(position) || isHeader(position) || isFooter(position)) {
                return;
            }
            // Wrapper rows have nothing to bind; item rows are passed on with the header offset
            // removed, so wrapped position 3 with 2 header views binds inner position 0.
            adapter.onBindViewHolder(holder, position - headersCount());
        }

        @Override
        public int getItemCount() {
            // The footer row is always counted, even while the footer view is GONE.
            return headersCount() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isRefreshHeader(position)) {
                return TYPE_REFRESH_HEADER;
            }
            if (isHeader(position)) {
                // Wrapped position 2 gives type 10003, which onCreateViewHolder maps back to
                // header view index 1.
                return HEADER_INIT_INDEX + position - 1;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - headersCount());
        }

        @Override
        public long getItemId(int position) {
            // Wrapper rows, including the footer, get -1, which is RecyclerView.NO_ID.
            int adjPosition = position - headersCount();
            if (adjPosition >= 0 && adjPosition < adapter.getItemCount()) {
                return adapter.getItemId(adjPosition);
            }
            return -1;
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 下拉刷新的头：高度随下拉变化，显示“下拉刷新 / 释放立即刷新 / 正在刷新...”。
     */
    private static class RefreshHeader extends LinearLayout {
        /**
         * The values are ordered, so the callers' < and <= comparisons mean "not yet refreshing"
         * and "normal or release".
         */
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;

        /**
         * Package-private, because XRecyclerView reads it to block load-more and touch
         * interception during a refresh.
         */
        int state = STATE_NORMAL;
        private LinearLayout mContainer;
        private TextView mStatusTextView;
        private ProgressBar mProgressBar;
        /**
         * A height of 50 dp, used both as the pull threshold for refreshing and as the height held
         * while refreshing.
         */
        private int mMeasuredHeight;

        RefreshHeader(Context context) {
            super(context);
            mContainer = new LinearLayout(context);
            mContainer.setOrientation(HORIZONTAL);
            mContainer.setGravity(Gravity.CENTER);
            mProgressBar = new ProgressBar(context);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    context.getResources().getDisplayMetrics());
            mContainer.addView(mProgressBar, new LinearLayout.LayoutParams(size, size));
            mProgressBar.setVisibility(GONE);
            mStatusTextView = new TextView(context);
            mStatusTextView.setTextColor(Color.parseColor("#666666"));
            mStatusTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mStatusTextView.setText("下拉刷新");
            mContainer.addView(mStatusTextView);
            mMeasuredHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                    context.getResources().getDisplayMetrics());
            setGravity(Gravity.BOTTOM);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The visible height is the container's layout height, starting at 0. The outer layout
            // wraps its content with bottom gravity, so the text is revealed from the bottom as
            // the container grows.
            addView(mContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        void setState(int state) {
            // Returning early on an unchanged state keeps every move event from resetting the text
            // and height again.
            if (state == this.state) {
                return;
            }
            if (state == STATE_REFRESHING) {
                mProgressBar.setVisibility(VISIBLE);
                mStatusTextView.setText("正在刷新...");
                setVisibleHeight(mMeasuredHeight);
            } else if (state == STATE_RELEASE_TO_REFRESH) {
                mProgressBar.setVisibility(GONE);
                mStatusTextView.setText("释放立即刷新");
            } else {
                mProgressBar.setVisibility(GONE);
                mStatusTextView.setText("下拉刷新");
            }
            this.state = state;
        }

        int getVisibleHeight() {
            return mContainer.getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            // Negative heights are clamped: a height of 10 and an upward delta of -30 give 0, not
            // -20.
            if (height < 0) {
                height = 0;
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
            lp.height = height;
            mContainer.setLayoutParams(lp);
        }

        void onMove(float delta) {
            // A hidden header only grows on a downward drag; once it is visible, upward drags
            // shrink it. While refreshing, the height still follows the finger but the state is
            // not changed. Example with a 150 px threshold: a height of 140 and a delta of 20 give
            // 160, and the state becomes release-to-refresh.
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight((int) delta + getVisibleHeight());
                if (state <= STATE_RELEASE_TO_REFRESH) {
                    setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        /**
         * 松手：拉过头部高度就进入刷新状态并返回true，否则收起。
         */
        boolean releaseAction() {
            boolean isOnRefresh = false;
            // Crossing the threshold from normal or release state starts refreshing, and
            // setState(STATE_REFRESHING) already sets the height to the threshold.
            if (getVisibleHeight() > mMeasuredHeight && state < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                isOnRefresh = true;
            }
            // When not refreshing, the header collapses to 0; when already refreshing, it snaps
            // back to the threshold height, whatever height the finger left.
            if (state != STATE_REFRESHING) {
                setVisibleHeight(0);
            } else {
                setVisibleHeight(mMeasuredHeight);
            }
            return isOnRefresh;
        }

        void refreshComplete() {
            // The state is reset first because setState changes no height for the normal state;
            // the collapse to 0 is done separately.
            setState(STATE_NORMAL);
            setVisibleHeight(0);
        }
    }

    /**
     * 加载更多时显示在最后的“正在加载...”。
     */
    private static class LoadingFooter extends LinearLayout {
        LoadingFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setOrientation(HORIZONTAL);
            // The footer's size is fixed: 10 dp of padding above and below a 24 dp spinner and its
            // text.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics());
            setPadding(0, padding, 0, padding);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ProgressBar progressBar = new ProgressBar(context);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    context.getResources().getDisplayMetrics());
            addView(progressBar, new LinearLayout.LayoutParams(size, size));
            TextView textView = new TextView(context);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setText("正在加载...");
            addView(textView);
        }
    }
}
