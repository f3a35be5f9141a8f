/*
 * Binds every item of a list with one layout by registering a single item-view delegate of type 0
 * that accepts every item and hands binding to the subclass's convert. Both constructors build the
 * same delegate and differ only in passing isMultiWithDagger on to MultiItemTypeAdapter.
 */
package com.velvevo.application.base.view.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate;
import com.velvevo.application.base.view.recycler.base.ViewHolder;
import com.velvevo.pub.ImageLoader;

import java.util.List;

/**
 * 单一布局的adapter，所有item使用同一个layoutId
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected LayoutInflater mInflater;
    protected int mLayoutId;

    public CommonAdapter(Context context, final int layoutId, ImageLoader imageLoader, List<T> datas) {
        super(context, datas, imageLoader);
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        // The delegate captures the layoutId parameter rather than reading mLayoutId, so changing
        // mLayoutId later does not change the inflated layout.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewType() {
                return 0;
            }

            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Returns true for any item and position, so type 0 is used for all rows.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    public CommonAdapter(boolean isMultiWithDagger, Context context, final int layoutId, ImageLoader imageLoader, List<T> datas) {
        super(context, datas, imageLoader, isMultiWithDagger);
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewType() {
                return 0;
            }

            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    /**
     * Subclasses fill the holder's views from item t at position; the delegate calls this for each
     * bound row.
     */
    protected abstract void convert(ViewHolder holder, T t, int position);

}
