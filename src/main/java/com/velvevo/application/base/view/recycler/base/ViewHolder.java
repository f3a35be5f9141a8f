package com.velvevo.application.base.view.recycler.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velvevo.application.base.view.recycler.adapter.RecyclerViewHolder;
import com.velvevo.pub.ImageLoader;

/**
 * Row holder of the recycler adapters. Views are looked up by id once and cached; the setters
 * return this holder so calls can be chained. getView returns null when the row's layout has no
 * view with that id, and the setters then throw, as a findViewById would.
 */
public class ViewHolder extends RecyclerViewHolder {
    private final SparseArray<View> mViews;
    private final View mConvertView;
    private final Context mContext;
    private final ImageLoader mImageLoader;

    public ViewHolder(Context context, View itemView, ImageLoader imageLoader) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mImageLoader = imageLoader;
        mViews = new SparseArray<>();
    }

    /**
     * Wraps an already inflated view (the load-more footers), with no image loader.
     */
    public static ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView.getContext(), itemView, null);
    }

    /**
     * Inflates layoutId into parent without attaching it.
     */
    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId, ImageLoader imageLoader) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView, imageLoader);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // Only found views are cached, so a missing id is looked up again next time.
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public Context getContext() {
        return mContext;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        view.setTextColor(ContextCompat.getColor(mContext, textColorRes));
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * true shows the view, false removes it from the layout (GONE).
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * true shows the view, false hides it but keeps its space (INVISIBLE).
     */
    public ViewHolder setInvisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * Listens on the whole row.
     */
    public ViewHolder setItemOnClickListener(View.OnClickListener listener) {
        mConvertView.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setItemOnLongClickListener(View.OnLongClickListener listener) {
        mConvertView.setOnLongClickListener(listener);
        return this;
    }

    /**
     * Loads url (cached) into the ImageView viewId through the adapter's image loader. A null url
     * loads as an empty one; without a loader nothing is loaded.
     */
    public ViewHolder initImageData(int viewId, String url) {
        ImageView view = getView(viewId);
        if (mImageLoader != null) {
            mImageLoader.showImage(mContext, view, url == null ? "" : url);
        }
        return this;
    }

    public ViewHolder loadImageAnytime(int viewId, Object url, boolean useCache) {
        return loadImageAnytime(viewId, url, useCache, -1);
    }

    /**
     * Loads url into the ImageView viewId: from the cache when useCache, else always from the
     * network. placeholder (-1 for none) shows while loading and when the load fails.
     */
    public ViewHolder loadImageAnytime(int viewId, Object url, boolean useCache, int placeholder) {
        ImageView view = getView(viewId);
        if (mImageLoader == null) {
            return this;
        }
        Object any = url == null ? "" : url;
        if (useCache) {
            mImageLoader.showImage(mContext, view, any, placeholder, placeholder);
        } else {
            mImageLoader.loadImageOnlyNetwork(mContext, view, any, placeholder, placeholder);
        }
        return this;
    }
}
