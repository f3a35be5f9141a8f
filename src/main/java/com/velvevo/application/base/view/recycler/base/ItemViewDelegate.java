package com.velvevo.application.base.view.recycler.base;

/**
 * One row type of a MultiItemTypeAdapter: the view type it answers for, the layout it inflates,
 * which items it takes and how it binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewType();

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
