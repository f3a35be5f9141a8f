/*
 * Shows a string list in a popup below an input field, with a state image beside it. initDataList
 * must run first: it stores the list and text size, sets the image's visibility and wires the
 * field and image listeners. The first tap on either one builds the popup through showDropDownBox
 * and gets the adapter through a callback. Later taps reuse that popup, so the dismiss listener of
 * whichever listener built it is kept. update re-checks the list size and refreshes the adapter
 * once it exists.
 */
package com.erp.aiqin.aiqin.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.pub.util.retScreenWidthPx
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.showDropDownBox

class DropDownView : FrameLayout {


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflating into this view adds the field, image and container as children, so the lazy
     * lookups below can find them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_drop_down, this)
    }

    /**
     * These lookups run on first access, after the constructor has inflated the layout.
     */
    val editText by lazy { findViewById<EditText>(R.id.editText) }
    val imageState by lazy { findViewById<VelveVoImageState>(R.id.imageState) }
    val root by lazy { findViewById<ConstraintLayout>(R.id.cl_content) }

    private lateinit var mPopupWindow: VelveVoPopupWindow
    private lateinit var mAdapter: CommonAdapter<String>
    private lateinit var mDataList: ArrayList<String>
    /**
     * Text size given to showDropDownBox when the popup is first built; changing it afterwards has
     * no effect on a popup that already exists.
     */
    lateinit var contentSize: String
    
    fun initDataList(dataList: ArrayList<String>,
                     contentSizeStr: String = "17",
                     click: (String) -> Unit = {},
                     isClickImage: () -> Unit = {}) {
        mDataList = dataList
        contentSize = contentSizeStr
        changeImageStateVisibility()
        editText.setOnClickListener {
            // A tap on the field toggles: if the popup is showing, the tap only closes it.
            if (::mPopupWindow.isInitialized && mPopupWindow.popupWindow.isShowing) {
                mPopupWindow.popupWindow.dismiss()
            } else {
                if (!::mPopupWindow.isInitialized) {
                    mPopupWindow = showDropDownBox(context,
                            { click(it) },
                            { mAdapter = it },
                            mDataList,
                            PopupWindow.OnDismissListener {
                                // Closing the popup sets the image checked, the reverse of the
                                // unchecked state set when it opens.
                                imageState.setCheck(true)
                            }, retScreenWidthPx(), 0, contentSize)
                }
                mPopupWindow.showAsDropDown(this, 0, 0)
                imageState.setCheck(false)
            }
        }
        imageState.setListener {
            isClickImage()
            if (it) {
                mPopupWindow.popupWindow.dismiss()
            } else {
                if (!::mPopupWindow.isInitialized) {
                    mPopupWindow = showDropDownBox(context,
                            { click(it) },
                            { mAdapter = it },
                            mDataList,
                            PopupWindow.OnDismissListener {
                                imageState.setCheck(!it)
                            }, retScreenWidthPx(), 0, contentSize)
                }
                mPopupWindow.showAsDropDown(this, 0, 0)
            }
        }
    }


    fun update() {
        changeImageStateVisibility()
        // The adapter is only assigned by showDropDownBox's callback, so before the first tap only
        // the image visibility changes.
        if (::mAdapter.isInitialized) {
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun changeImageStateVisibility() {
        if (::mDataList.isInitialized) {
            // The image shows only with two or more items; a list of one or zero hides it, for
            // example.
            if (mDataList.size > 1) {
                imageState.visibility = View.VISIBLE
            } else {
                imageState.visibility = View.GONE
            }
        }
    }
}
