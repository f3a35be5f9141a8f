/*
 * Wraps another RecyclerView adapter and appends one footer row after its items, whose look
 * depends on the mIsShow string: "1" gives a loading footer, "0" a load-complete footer, any other
 * value a default footer. Rows below the inner adapter's count are handed to it unchanged. Binding
 * the loading footer sets mIsLoading and asks the listener for more after 500 ms. The caller must
 * clear mIsLoading with setIsLoading(false) once a page arrives, and may call failureViewVisible
 * to show a retry view whose click asks again.
 */
package com.velvevo.application.base.view.recycler.wrapper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvevo.application.base.R;
import com.velvevo.application.base.view.recycler.base.ViewHolder;
import com.velvevo.application.base.view.recycler.util.WrapperUtils;

public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The footer types sit at the top of the int range, so the inner adapter must not use these
     * three values for its own types.
     */
    private final static int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE;
    private final static int ITEM_TYPE_LOAD_NULL = Integer.MAX_VALUE-1;
    private final static int ITEM_TYPE_LOAD_DEFAULT = Integer.MAX_VALUE-2;

    private RecyclerView.Adapter mInnerAdapter;

    private int mLoadMoreLayoutId;
    private View mLoadMoreViewGroup;
    private View mLoadCompleteViewGroup;
    private View mLoadMoreView;
    private View mFailureView;
    private int mLoadMoreViewGroupBgColor;
    private int mLoadCompleteViewGroupBgColor;
    /**
     * With the empty default, the footer uses the default layout until setIsShow is called.
     */
    private String mIsShow="";

    private boolean mIsLoading;
    private String mLoadCompleteMsg;



    private LoadMoreWrapper.OnLoadMoreListener mOnLoadMoreListener;

    public LoadMoreWrapper(RecyclerView.Adapter adapter, int loadMoreLayoutId, String msg, LoadMoreWrapper.OnLoadMoreListener loadMoreListener) {
        mInnerAdapter = adapter;
        // Passing -1 selects the built-in loading layout.
        mLoadMoreLayoutId = loadMoreLayoutId == -1 ? R.layout.base_layout_load_more:loadMoreLayoutId;
        // The message must not be null, because inflating the complete footer calls isEmpty on it.
        // An empty message keeps the layout's own text.
        mLoadCompleteMsg=msg;
        mOnLoadMoreListener = loadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE){
            // Each holder of this type gets its own footer View. The fields keep the newest one.
            {
                mLoadMoreViewGroup = LayoutInflater.from(parent.getContext()).inflate(mLoadMoreLayoutId, parent, false);
                // Zero means no background was set. The value goes to setBackgroundResource, so it
                // is a resource id.
                if (mLoadMoreViewGroupBgColor!=0){
                    mLoadMoreViewGroup.setBackgroundResource(mLoadMoreViewGroupBgColor);
                }
                mLoadMoreView = mLoadMoreViewGroup.findViewById(R.id.load_more_group);
                mFailureView = mLoadMoreViewGroup.findViewById(R.id.tv_failure);
                // A retry click shows the loading group again and asks for more. It leaves
                // mIsLoading true from the earlier bind.
                mFailureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnLoadMoreListener!=null){

                            loadMoreViewVisible();
                            mOnLoadMoreListener.onLoadMoreRequested();

                        }
                    }
                });
            }

            return ViewHolder.createViewHolder(mLoadMoreViewGroup);
        }else if (viewType == ITEM_TYPE_LOAD_NULL){
            {
                mLoadCompleteViewGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_layout_load_complete, parent, false);
                if (!mLoadCompleteMsg.isEmpty()){
                    TextView viewById = mLoadCompleteViewGroup.findViewById(R.id.tv_load_more);
                    viewById.setText(mLoadCompleteMsg);
                }
                if (mLoadCompleteViewGroupBgColor!=0){
                    mLoadCompleteViewGroup.setBackgroundResource(mLoadCompleteViewGroupBgColor);
                }
            }

            return ViewHolder.createViewHolder(mLoadCompleteViewGroup);
        }else if (viewType == ITEM_TYPE_LOAD_DEFAULT){

            return ViewHolder.createViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.base_layout_load_default, parent, false));
        }else {
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isShowLoadMore(position)) {
            // The mIsLoading guard stops repeated rebinds of the footer from firing duplicate
            // requests until the caller resets it.
            if (mOnLoadMoreListener != null && !mIsLoading&&"1".equals(this.mIsShow)) {
                mIsLoading = true;
                // Posting on the newest footer view delays the request by 500 ms. The view is only
                // used as a handler for the delay.
                mLoadMoreView.postDelayed(() -> {
                    mOnLoadMoreListener.onLoadMoreRequested();
                }, 500);
            }
        } else {
            mInnerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowLoadMore(position)) {
            // For example, with 10 inner items and mIsShow "0", position 10 gets
            // ITEM_TYPE_LOAD_NULL.
            if("1".equals(this.mIsShow)){
                return ITEM_TYPE_LOAD_MORE;
            }else  if("0".equals(this.mIsShow)){
                return ITEM_TYPE_LOAD_NULL;
            }else {
                return ITEM_TYPE_LOAD_DEFAULT;
            }
        } else {
            return mInnerAdapter.getItemViewType(position);
        }
    }

    private boolean isShowLoadMore(int position) {
        // Because getItemCount adds one, the only position that passes is the inner count itself.
        return position >= mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + 1;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        mInnerAdapter.onViewAttachedToWindow(holder);
        // The footer holder is given the full span once it is attached.
        if (isShowLoadMore(holder.getLayoutPosition())) {
            WrapperUtils.setFullSpan(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        WrapperUtils.onAttachedToRecyclerView(mInnerAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                if (isShowLoadMore(position)) {
                    // In a grid, the footer fills a whole row: with a span count of 3 it returns
                    // 3.
                    return layoutManager.getSpanCount();
                } else {
                    if (oldLookup != null) {
                        return oldLookup.getSpanSize(position);
                    }
                }
                // Inner rows take one column when no earlier lookup exists.
                return 1;
            }
        });
    }

    public LoadMoreWrapper setOnLoadMoreListener(LoadMoreWrapper.OnLoadMoreListener onLoadMoreListener) {
        // A null listener is ignored, so the current one stays in place.
        if (onLoadMoreListener != null) {
            this.mOnLoadMoreListener = onLoadMoreListener;
        }
        return this;
    }

    /**
     * The background is applied to a footer that already exists and stored for footers inflated
     * later.
     */
    public void setLoadMoreBgColor(int color){
        if (mLoadMoreViewGroup!=null){
            mLoadMoreViewGroup.setBackgroundResource(color);
        }
        mLoadMoreViewGroupBgColor = color;
    }

    public void setLoadCompleteBgColor(int color){
        if (mLoadCompleteViewGroup!=null){
            mLoadCompleteViewGroup.setBackgroundResource(color);
        }
        mLoadCompleteViewGroupBgColor = color;
    }

    /**
     * 显示网路请求失败界面
     */
    public void failureViewVisible(){
        // This only has an effect while a load is running. INVISIBLE keeps the loading group's
        // space in the layout.
        if (mIsLoading){
            mLoadMoreView.setVisibility(View.INVISIBLE);
            mFailureView.setVisibility(View.VISIBLE);
        }
    }

    private void loadMoreViewVisible(){
        // GONE removes the failure view from the layout, so the loading group takes its place.
        mLoadMoreView.setVisibility(View.VISIBLE);
        mFailureView.setVisibility(View.GONE);


    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }

    /**
     * RecyclerView reads the new value only when it asks for the footer's type again, such as
     * after a notify call.
     */
    public void setIsShow(String isShow) {
        this.mIsShow = isShow;
    }
    public boolean isIsLoading() {
        return this.mIsLoading;
    }

    /**
     * Resetting to false after a page finishes lets the next footer bind request again.
     */
    public void setIsLoading(boolean isLoading) {
        this.mIsLoading = isLoading;
    }
}
