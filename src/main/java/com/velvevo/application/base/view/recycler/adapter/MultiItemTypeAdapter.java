package com.velvevo.application.base.view.recycler.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate;
import com.velvevo.application.base.view.recycler.base.ViewHolder;
import com.velvevo.pub.ImageLoader;

import java.util.List;

/**
 * Adapter whose rows are drawn by registered ItemViewDelegates: each item goes to the first
 * delegate whose isForViewType accepts it, and that delegate's view type, layout and convert are
 * used for the row. A null data list counts as empty.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    protected ImageLoader mImageLoader;
    /**
     * Passed by some callers as false; stored as given (nothing in this adapter reads it).
     */
    protected boolean mIsMultiWithDagger;

    private final SparseArray<ItemViewDelegate<T>> mDelegates = new SparseArray<>();

    public MultiItemTypeAdapter(Context context, List<T> datas, ImageLoader imageLoader) {
        this(context, datas, imageLoader, true);
    }

    public MultiItemTypeAdapter(Context context, List<T> datas, ImageLoader imageLoader, boolean isMultiWithDagger) {
        mContext = context;
        mDatas = datas;
        mImageLoader = imageLoader;
        mIsMultiWithDagger = isMultiWithDagger;
    }

    /**
     * A delegate with the view type of one already added replaces it.
     */
    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.put(delegate.getItemViewType(), delegate);
        return this;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemViewType(int position) {
        return findDelegate(mDatas.get(position), position).getItemViewType();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemViewDelegate<T> delegate = mDelegates.get(viewType);
        if (delegate == null) {
            throw new IllegalArgumentException("No ItemViewDelegate added for view type " + viewType);
        }
        return ViewHolder.createViewHolder(mContext, parent, delegate.getItemViewLayoutId(), mImageLoader);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        T item = mDatas.get(position);
        findDelegate(item, position).convert((ViewHolder) holder, item, position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    private ItemViewDelegate<T> findDelegate(T item, int position) {
        for (int i = 0; i < mDelegates.size(); i++) {
            ItemViewDelegate<T> delegate = mDelegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                return delegate;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate accepts the item at position " + position);
    }
}
