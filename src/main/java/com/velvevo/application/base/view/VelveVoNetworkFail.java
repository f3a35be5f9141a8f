/*
 * A placeholder for network failure. Each constructor inflates an image, a message and a button
 * into this view. The getters expose the children so callers can change their content.
 * setOnReloadListener attaches a retry handler to the button.
 */
package com.velvevo.application.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevo.application.base.R;

public class VelveVoNetworkFail extends FrameLayout {

    private ImageView mImageView;

    private TextView mTextView;

    private TextView mButton;

    public VelveVoNetworkFail(Context context) {
        super(context);
        init(context);
    }

    public VelveVoNetworkFail(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VelveVoNetworkFail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public TextView getButton() {
        return mButton;
    }

    private void init(Context context) {
        // Inflating with this view as the root attaches the layout and returns the root, so the
        // lookups search this view.
        View view = LayoutInflater.from(context).inflate(R.layout.base_include_network_fail, this);
        mImageView = view.findViewById(R.id.imageView);
        mTextView = view.findViewById(R.id.textView);
        mButton = view.findViewById(R.id.button);
    }

    /**
     * This replaces any earlier click listener on the button, and passing null removes it.
     */
    public void setOnReloadListener(OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }

}
