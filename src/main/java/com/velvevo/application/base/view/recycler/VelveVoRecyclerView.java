/*
 * Wraps a RecyclerView in a pull-to-refresh layout and switches among the list, an empty-state
 * image and a network-failure view inside one FrameLayout. Callers pass their adapter through
 * setAdapter, which wraps it in a LoadMoreWrapper when a load-more listener is given, and then
 * report each data change through the notify methods or failure. Those methods share the pageIndex
 * and totalPage counters, update the wrapper's load-more state, choose which child is visible and
 * stop the refresh spinner. A scroll listener captures a position threshold on the first scroll
 * and shows a return-to-top button once the list passes it.
 */
package com.velvevo.application.base.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velvevo.application.base.R;
import com.velvevo.application.base.view.VelveVoNetworkFail;
import com.velvevo.application.base.view.recycler.view.VelveVoSlideRecyclerView;
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper;
import com.velvevo.pub.util.RecyclerViewUtilKt;

public class VelveVoRecyclerView extends SwipeRefreshLayout {
    //自定义的SwipeRefreshLayout刷新颜色值
    public static int BASE_REFRESH_COLOR = android.R.color.black;

    private FrameLayout mFrameLayout;
    private ConstraintLayout mConstraintLayout;
    private VelveVoSlideRecyclerView mRecyclerView;
    private VelveVoNetworkFail mNetworkFail;
    public ImageView emptyView;
    public ImageView returnTop;
    private RecyclerView.Adapter mAdapter;
    public boolean isShowReturnTop = true;
    /**
     * Multiplier applied to the first fully visible position to get the threshold stored in
     * mLastVisibleItem; only the int overload of setAdapter changes it from 1.0.
     */
    private float mScreenHeightNum = 1.0f;
    /**
     * 第一次滑动
     */
    private boolean mIsFirstScroll = true;
    /**
     * 最后一个可见的item的位置
     */
    private int mLastVisibleItem = 0;
    /**
     * 当前页
     */
    private int pageIndex;

    /**
     * Holds the last pageSize argument passed to isShowLoadMoreView while a LoadMoreWrapper is
     * set, starting at 0; totalPage likewise holds the last allData, and setAdapter compares the
     * two.
     */
    public int getPageIndex() {
        return pageIndex;
    }


    /**
     * 总页数
     */
    private int totalPage;

    public int getTotalPage() {
        return totalPage;
    }


    public VelveVoRecyclerView(Context context) {
        this(context, null);
    }

    public VelveVoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setColorScheme(BASE_REFRESH_COLOR);
        // Pull-to-refresh starts disabled and is turned on only when the five-argument setAdapter,
        // reached from every overload, gets isEnableRefresh true.
        setEnabled(false);
        mFrameLayout = new FrameLayout(context);
        addView(mFrameLayout);
        // Inflated without a parent and then added to the frame, so the list and the return-top
        // button sit in one ConstraintLayout that is hidden or shown as a whole.
        mConstraintLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.base_include_recycler, null);
        mRecyclerView = mConstraintLayout.findViewById(R.id.include_recycler);
        returnTop = mConstraintLayout.findViewById(R.id.return_top);
        RecyclerViewUtilKt.closeDefaultAnimator(mRecyclerView);
        mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        mFrameLayout.addView(mConstraintLayout);
        // The empty image keeps its own size, is centred, starts hidden and is added after the
        // list, so it draws above it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        emptyView = new ImageView(context);
        emptyView.setImageResource(R.drawable.base_empty);
        emptyView.setLayoutParams(layoutParams);
        emptyView.setVisibility(GONE);
        mFrameLayout.addView(emptyView);

        // Added last, so the default failure view sits on top of both the list and the empty
        // image.
        setNetworkFail(new VelveVoNetworkFail(context));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A LoadMoreWrapper with one item or fewer counts as empty, matching
                // changeViewVisible, so no threshold is taken and the button is left alone.
                if (mAdapter instanceof LoadMoreWrapper && mAdapter.getItemCount() <= 1) {
                    return;
                }
                if (isShowReturnTop) {
                    // The cast assumes a LinearLayoutManager or subclass is set; with no manager
                    // the check is skipped.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (linearLayoutManager == null) {
                        return;
                    }
                    // The first scroll only records the threshold. Example: last fully visible
                    // position 5 with mScreenHeightNum 2.0 gives (int)(5 * 2.0) = 10, so later
                    // scrolls show the button once position 11 or beyond is fully visible and hide
                    // it at 10 or below.
                    if (mIsFirstScroll) {
                        mIsFirstScroll = false;
                        mLastVisibleItem = (int) (linearLayoutManager.findLastCompletelyVisibleItemPosition() * mScreenHeightNum);
                    } else {
                        if (mLastVisibleItem < linearLayoutManager.findLastCompletelyVisibleItemPosition()) {
                            returnTop.setVisibility(VISIBLE);
                        } else {
                            returnTop.setVisibility(GONE);
                        }
                    }
                }

            }
        });

        // Jumps to the first item without animation; the threshold is kept, so the next scroll
        // hides the button again.
        returnTop.setOnClickListener(v -> {
            mRecyclerView.scrollToPosition(0);
        });
    }

    public VelveVoSlideRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 获取网络错误的布局
     * @return
     */
    public VelveVoNetworkFail getNetworkFail() {
        return mNetworkFail;
    }

    /**
     * 设置网络错误的布局
     */
    public void setNetworkFail(VelveVoNetworkFail mNetworkFail) {
        // Any previous failure view is removed before the new one is added, so the frame holds
        // one; the new view fills the frame, starts hidden and is shown only by failure.
        mFrameLayout.removeView(this.mNetworkFail);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.mNetworkFail = mNetworkFail;
        this.mNetworkFail.setVisibility(GONE);
        this.mNetworkFail.setLayoutParams(layoutParams);
        mFrameLayout.addView(this.mNetworkFail);
    }

    /**
     * 控制是否可以侧滑
     * @param boo
     */
    public void canSlideRecyclerView(boolean boo){
        mRecyclerView.setIsSlide(boo);
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * 不带加载更多的设置adapter
     * @param adapter
     */
    public void setAdapter(Adapter adapter) {
        setAdapter(adapter, false, -1, null);
    }

    /**
     * 设置返回顶部按钮的显示条件
     * @param adapter 适配器
     * @param screenHeightNum 展示返回顶部按钮时滑动的距离
     */
    public void setAdapter(Adapter adapter, int screenHeightNum) {
        // The int is widened to the float multiplier; it takes effect when the threshold is next
        // captured, on the first scroll or after resetRTCondition.
        mScreenHeightNum = screenHeightNum;
        setAdapter(adapter, false, -1, null);
    }

    /**
     * 带加载更多的设置adapter
     * @param adapter
     */
    public void setAdapter(Adapter adapter, LoadMoreWrapper.OnLoadMoreListener onLoadMoreListener) {
        // A pageSize of -1 is passed on when none is given.
        setAdapter(adapter, -1, onLoadMoreListener);
    }

    /**
     * 带加载更多的设置adapter
     * @param adapter
     * @param pageSize 每页数据数量
     */
    public void setAdapter(Adapter adapter, int pageSize, LoadMoreWrapper.OnLoadMoreListener onLoadMoreListener) {
        setAdapter(adapter, false, pageSize, onLoadMoreListener);
    }

    /**
     * 带加载更多的设置adapter
     * @param adapter
     * @param pageSize 每页数据数量
     */
    public void setAdapter(Adapter adapter, boolean isEnableRefresh, int pageSize, LoadMoreWrapper.OnLoadMoreListener onLoadMoreListener) {
        setAdapter(adapter, isEnableRefresh, pageSize, "", onLoadMoreListener);
    }

    /**
     * 带加载更多的设置adapter
     * @param adapter
     * @param pageSize 每页数据数量
     */
    public void setAdapter(Adapter adapter, boolean isEnableRefresh, int pageSize, String loadCompleteTip, LoadMoreWrapper.OnLoadMoreListener onLoadMoreListener) {
        setEnabled(isEnableRefresh);
        if (onLoadMoreListener != null) {
            // A load-more listener causes the adapter to be wrapped; without one the adapter is
            // used as is and the load-more calls below do nothing.
            mAdapter = new LoadMoreWrapper(adapter, pageSize, loadCompleteTip, onLoadMoreListener);
            // The new wrapper's state comes from counters left by earlier isShowLoadMoreView
            // calls. On a fresh instance both are 0, so neither setIsShow call runs; pageIndex 3
            // of totalPage 3 passes "0"; pageIndex 1 of 3 passes "1".
            if (pageIndex >= totalPage) {
                if (pageIndex > 1) {
                    ((LoadMoreWrapper) mAdapter).setIsShow("0");
                }
            } else {
                ((LoadMoreWrapper) mAdapter).setIsShow("1");
            }
        } else {
            mAdapter = adapter;
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 改变加载更多背景颜色
     * @param bgColor R.color
     */
    public void changeLoadMoreViewBg(@ColorRes int bgColor) {
        if (mAdapter instanceof LoadMoreWrapper) {
            ((LoadMoreWrapper) mAdapter).setLoadMoreBgColor(bgColor);
        }
    }

    /**
     * 加载完成背景颜色
     * @param bgColor R.color
     */
    public void changeLoadCompletedViewBg(@ColorRes int bgColor) {
        if (mAdapter instanceof LoadMoreWrapper) {
            ((LoadMoreWrapper) mAdapter).setLoadCompleteBgColor(bgColor);
        }
    }

    /**
     * 更新数据
     */
    public void updateData() {
        // setAdapter must have been called first, as for every notify method here; this one only
        // rebinds, leaving load-more state, visible child and spinner as they were.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 更新数据， 更改isShow
     * @param allData  总页数
     * @param pageSize 当前页
     */
    public void updateDataAndIsShowLoadMoreView(int allData, int pageSize) {
        // Notifies before updating the load-more state, the reverse of notifyDataSetChanged(int,
        // int), and neither switches views nor stops the spinner.
        mAdapter.notifyDataSetChanged();
        isShowLoadMoreView(allData, pageSize);
    }

    /**
     * 刷新数据
     */
    public void notifyDataSetChanged() {
        // Passing 0 and 0 makes pageSize >= allData with pageSize not above 1, so a wrapper gets
        // setIsShow("") and both counters reset to 0; since pageSize is not 1 there is no scroll
        // to the top.
        notifyDataSetChanged(0, 0);
    }

    /**
     * 刷新数据, 更改isShow；当前页为1时回到顶部
     * @param allData  总页数
     * @param pageSize 当前页
     */
    public void notifyDataSetChanged(int allData, int pageSize) {
        // Load-more state is set before the rebind so the wrapper already holds it when rebinding;
        // the visible child is then chosen from the new item count and the spinner stopped.
        isShowLoadMoreView(allData, pageSize);
        mAdapter.notifyDataSetChanged();
        changeViewVisible();
        changeState();
        // A pageSize of 1 is treated as a first-page load, so the list returns to its top.
        if (1 == pageSize) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    public void notifyItemRemoved(int position) {
        // A removal can empty the list, so visibility is rechecked here, which the insert and
        // change methods below do not do.
        mAdapter.notifyItemRemoved(position);
        changeViewVisible();
        changeState();
    }

    public void notifyItemChanged(int position) {
        mAdapter.notifyItemChanged(position);
    }

    /**
     * 刷新指定位置
     * @param position
     */
    public void notifyItemInserted(int position) {
        mAdapter.notifyItemInserted(position);
    }

    /**
     * 刷新指定位置
     * @param allData      总页数
     * @param pageSize     当前页
     * @param insertedPosition 刷新的position
     * @param itemCount    刷新的条数
     */
    public void notifyItemRangeInserted(int allData, int pageSize, int insertedPosition, int itemCount) {
        // Updates paging state and stops the spinner but does not call changeViewVisible, so
        // whichever child was visible stays visible.
        isShowLoadMoreView(allData, pageSize);
        mAdapter.notifyItemRangeInserted(insertedPosition, itemCount);
        changeState();
    }

    /**
     * 显示错误提示
     */
    public void failure(boolean showFailView) {
        // With no items the failure view replaces the list. With one item it does so for a wrapper
        // or when showFailView is true. With more items showFailView forces the failure view;
        // otherwise a wrapper shows its own failure state and the list stays.
        if (mAdapter.getItemCount() == 0) {
            mNetworkFail.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
            mConstraintLayout.setVisibility(GONE);
        } else if (mAdapter.getItemCount() == 1) {
            if (mAdapter instanceof LoadMoreWrapper || showFailView) {
                mNetworkFail.setVisibility(VISIBLE);
                emptyView.setVisibility(GONE);
                mConstraintLayout.setVisibility(GONE);
            }
        } else if (mAdapter.getItemCount() > 1) {
            if (showFailView) {
                mNetworkFail.setVisibility(VISIBLE);
                emptyView.setVisibility(GONE);
                mConstraintLayout.setVisibility(GONE);
            } else {
                if (mAdapter instanceof LoadMoreWrapper) {
                    ((LoadMoreWrapper) mAdapter).failureViewVisible();
                }
            }
        }
        // The spinner is stopped in every branch, even when nothing changes visibility.
        changeState();
    }

    /**
     * 是否显示加载更多
     * @param allData  总页数
     * @param pageSize 当前页
     */
    private void isShowLoadMoreView(int allData, int pageSize) {
        // Only a LoadMoreWrapper updates the counters; for a plain adapter they keep their old
        // values.
        if (mAdapter instanceof LoadMoreWrapper) {
            totalPage = allData;
            pageIndex = pageSize;
            // Examples: allData 5, pageSize 2 passes "1"; allData 5, pageSize 5 passes "0";
            // allData 1, pageSize 1 passes "". setIsLoading(false) then runs in each case.
            if (pageSize >= allData) {
                if (pageSize > 1) {
                    ((LoadMoreWrapper) mAdapter).setIsShow("0");
                } else {
                    ((LoadMoreWrapper) mAdapter).setIsShow("");
                }
            } else {
                ((LoadMoreWrapper) mAdapter).setIsShow("1");
            }
            ((LoadMoreWrapper) mAdapter).setIsLoading(false);
        }
    }

    /**
     * 数据空时切换页面，空任何时候都显示空态图，不显示加载更多
     */
    private void changeViewVisible() {
        // A wrapper with one item and a plain adapter with none both count as empty and show the
        // image instead of the list; the failure view is hidden in every case.
        if (mAdapter instanceof LoadMoreWrapper && mAdapter.getItemCount() == 1) {
            emptyView.setVisibility(VISIBLE);
            mConstraintLayout.setVisibility(GONE);
        } else if (!(mAdapter instanceof LoadMoreWrapper) && mAdapter.getItemCount() == 0) {
            emptyView.setVisibility(VISIBLE);
            mConstraintLayout.setVisibility(GONE);
        } else {
            emptyView.setVisibility(GONE);
            mConstraintLayout.setVisibility(VISIBLE);
        }
        mNetworkFail.setVisibility(GONE);
        // Hides the button when all items fit within the captured threshold, e.g. 8 items with
        // mLastVisibleItem 10, since 8 <= 11.
        if (isShowReturnTop && mAdapter.getItemCount() <= mLastVisibleItem + 1) {
            returnTop.setVisibility(GONE);
        }
    }

    /**
     * 改变状态
     * 结束刷新
     */
    public void changeState() {
        //结束刷新
        if (isRefreshing()) {
            // Only stops a running spinner; it never starts one.
            setRefreshing(false);
        }
    }

    /**
     * 重置返回顶部按钮显示条件
     */
    public void resetRTCondition() {
        // Clearing the threshold and the flag makes the next scroll capture a new threshold, as on
        // a fresh instance.
        mRecyclerView.scrollToPosition(0);
        mLastVisibleItem = 0;
        mIsFirstScroll = true;
    }
}
