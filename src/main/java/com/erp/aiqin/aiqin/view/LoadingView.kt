/*
 * A loading panel inflated from view_loading with a spinner and a message; showNetworkError
 * switches it into an error state that retries when tapped.
 */
package com.erp.aiqin.aiqin.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.erp.aiqin.aiqin.R

class LoadingView : FrameLayout {

    internal lateinit var mProgressBar: ProgressBar

    internal lateinit var mTextView: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, -1)

    constructor(context: Context, attr: AttributeSet?, defaultAttr: Int) : super(context, attr, defaultAttr){
        // Inflated with this as the root, so the layout's children become children of this
        // FrameLayout and the two lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_loading, this)
        mProgressBar = findViewById(R.id.pb_loading)
        mTextView = findViewById(R.id.tv_loading)
    }

    /**
     * Hides the spinner and shows msg followed by a tap-to-retry prompt.
     */
    fun showNetworkError(msg: String, click: (() -> Unit)) {
        mProgressBar.visibility = View.GONE
        mTextView.text = msg + "，点击重试！"
        mTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The listener removes itself, so one error state allows a single retry; offering
                // another retry needs a new showNetworkError call.
                mTextView.setOnClickListener(null)
                mTextView.text = ""
                mProgressBar.visibility = View.VISIBLE
                // The retry callback runs on the view's handler 800 ms after the tap, while the
                // spinner is visible again.
                this@LoadingView.postDelayed({
                    click()
                }, 800)
            }
        })
    }
}
