package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_APPLICATION
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.retScreenWidthPx
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.Product1Activity
import com.erp.aiqin.aiqin.activity.home.ProDirectDetailActivity
import com.erp.aiqin.aiqin.business.ServiceTypeBean
import com.erp.aiqin.aiqin.fragment.SeriseFragment

private var dialog: SeriseDialog? = null
private val list = ArrayList<SeriseFragment>()

fun filterUrlList(imageUrls: List<List<String>>): ArrayList<String> {
    val list = ArrayList<String>()
    imageUrls.forEach {
        // Takes the second URL when a set has more than one, otherwise the first; an empty inner
        // list throws IndexOutOfBoundsException.
        if (it.size > 1) {
            list.add(it[1])
        } else {
            list.add(it[0])
        }
    }
    return list
}

/**
 * 获取最小的图片的list
 */
fun filterMinUrlList(imageUrls: List<List<String>>): ArrayList<String> {
    val list = ArrayList<String>()
    // Both branches take the first URL, and an empty inner list throws.
    imageUrls.forEach {
        if (it.size > 1) {
            list.add(it[0])
        } else {
            list.add(it[0])

        }
    }
    return list
}

fun createOrderDesDialog(activity: Activity, title: String = "温馨提示",
                         input: String, cancel: View.OnClickListener? = null, confirm: InputClickListener? = null, isInputTpreNum: Boolean = false) {
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_order_descripsion, null)

    val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .create()
    dialog.setCustomDialogAttributes()
    dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val diaRl = dialogView.findViewById<RelativeLayout>(R.id.dialog_rl)
    val diaRl1 = dialogView.findViewById<RelativeLayout>(R.id.dialog_rl1)
    val diaTitle = dialogView.findViewById<TextView>(R.id.dialog_title)
    val diaInput: TextView
    // The flag chooses which of the two input rows is shown and bound. Both are EditTexts, which
    // the casts below rely on.
    if (isInputTpreNum) {
        diaRl1.visibility = View.VISIBLE
        diaInput = (dialogView.findViewById<EditText>(R.id.dialog_input1))
    } else {
        diaRl.visibility = View.VISIBLE
        diaInput = dialogView.findViewById<EditText>(R.id.dialog_input)
    }
    diaTitle.text = title
    diaInput.text = input
    (diaInput as EditText)!!.setSelection(input.length)
    diaInput.setOnKeyListener(object : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // Only ACTION_DOWN of Enter is consumed. This path does not dismiss the dialog, so the
            // confirm listener gets the dialog to close it itself.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    hideKeyboard(diaInput as View)
                    confirm?.onClick((diaInput as EditText).text.toString(), dialog)
                    return true
                }

            }
            return false
        }
    })
    //取消
    dialogView.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            cancel?.onClick(null)
            hideKeyboard(diaInput as View)
            dialog.dismiss()
        }
    })
    //确定
    dialogView.findViewById<TextView>(R.id.dialog_confirm).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            hideKeyboard(diaInput as View)
            confirm?.onClick((diaInput as EditText).text.toString(), dialog)
            dialog.dismiss()
        }

    })

    // Opens the soft keyboard as soon as the dialog shows.
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

/**
 * 部分染色
 */
fun setSpannableStr(textView: TextView, title: String, content: String, color: String = "#666666") {
    val textSpanned = SpannableString(title + content)

    // Only the content part, from title.length to the end, is colored. Color.parseColor throws
    // IllegalArgumentException on a malformed color string.
    textSpanned.setSpan(
            ForegroundColorSpan(Color.parseColor(color)),  //对内容设置颜色
            title.length,
            textSpanned.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    textView.text = textSpanned
}

fun ImageLoader.setViewWidthAndHeight(context: Context, view: View, any: Any, cache: Boolean = true, width: Int=retScreenWidthPx()) {
    // Loads the bitmap off the main thread, then sizes the view to the bitmap's aspect ratio
    Thread(Runnable {
        var bitmap = if (cache) this.loadBitmap(context, any) else this.loadBitmapOnlyNetwork(context, any)
        LogUtil_d(this.javaClass.simpleName, "setViewWidthAndHeight[" +
                "bitmapWidth=${bitmap.width} " +
                "bitmapHeight=${bitmap.height}" +
                "]")

        // Width-to-height ratio, e.g. an 800x400 bitmap gives 2.0, so a 1080 px width gets a
        // height of 540. A zero bitmap height makes the ratio infinite or NaN, which yields a
        // height of 0.
        val widthResult = bitmap.width.toFloat()/bitmap.height.toFloat()
        val heightResult:Int = (width/widthResult).toInt()
        LogUtil_d(this.javaClass.simpleName,"setViewWidthAndHeight[width=$width height=$heightResult]")
        // Layout params are changed through post so they run on the UI thread, not on this worker
        // thread.
        view.post(Runnable {
            val params: ViewGroup.LayoutParams = view.layoutParams
            params.width = width
            params.height = heightResult
            view.layoutParams = params
        })
    }).start()
}

fun getServiceTypeList():ArrayList<ServiceTypeBean>{
    val list = ArrayList<ServiceTypeBean>()
    // Codes "0" and "1" match the serviceType values tested in showProduct.
    list.add(ServiceTypeBean("总部配送", "0"))
    list.add(ServiceTypeBean("厂商直送", "1"))
    return list
}

fun getMinServiceTypeList():ArrayList<ServiceTypeBean>{
    val list = ArrayList<ServiceTypeBean>()
    // The same label carries a different code here than in getServiceTypeList, so codes from the
    // two lists must not be mixed.
    list.add(ServiceTypeBean("到店自提", "2"))
    list.add(ServiceTypeBean("门店配送", "1"))
    list.add(ServiceTypeBean("总部配送", "3"))
    list.add(ServiceTypeBean("厂商直送", "4"))
    return list
}

fun getPriceTypeList():ArrayList<ServiceTypeBean>{
    val list = ArrayList<ServiceTypeBean>()
    list.add(ServiceTypeBean("总部定价", "2"))
    list.add(ServiceTypeBean("门店定价", "1"))
    return list
}

fun clipboardUtil(text: String) {
    val cm= PUBLIC_APPLICATION.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clipData = ClipData.newPlainText(null, text)
    // 把数据集设置（复制）到剪贴板
    cm.setPrimaryClip(clipData)
}

fun uploadSuccess(pb: ProgressBar, group: Group) {
    group.visibility = View.INVISIBLE
    // The parent must be a ConstraintLayout, or this cast throws. INVISIBLE keeps the space the
    // grouped views take up.
    group.updatePreLayout(group.parent as ConstraintLayout)
    pb.progress = 0
}

fun uploadProgress(pb: ProgressBar, progress: Int) {
    pb.progress = progress
}

fun ViewHolder.showProduct(t: ProductBean, cartPresenter: CartPresenter,isShowProductNameIcon:Boolean=false) {
    initImageData(com.erp.qiyu.saas.R.id.pro_image, t.imgUrl)

    setText(com.erp.qiyu.saas.R.id.pro_name, t.productName)

    setText(R.id.self_inventory, "本店库存：${t.rtMarketQty ?: "0"}")

    // Some item layouts have no dist_inventory_tv, so the dist_inventory view is used as the
    // fallback and gets both visibility changes.
    val distInventoryTV = (getView(com.erp.qiyu.saas.R.id.dist_inventory_tv) as TextView?)
            ?: (getView(com.erp.qiyu.saas.R.id.dist_inventory) as TextView)
    // A null or empty serviceType is handled like "0", both here and in the cart, click and
    // store-name branches below.
    if (t.serviceType.isNullOrEmpty() || t.serviceType == "0") {
        //配送方式, 0:配送中心配送, 1:供应商直接配送
        setVisible(com.erp.qiyu.saas.R.id.dist_inventory, true)
        distInventoryTV.visibility = View.VISIBLE

        changeDcDistQtyTextColor(t.dcDistQty, t.warnDistQty, getSharedPreBoolean("showDistQty",true), distInventoryTV, getView(com.erp.qiyu.saas.R.id.dist_inventory) as TextView, t)
    } else {
        setVisible(com.erp.qiyu.saas.R.id.dist_inventory, false)
        distInventoryTV.visibility = View.GONE
    }

    val proPrice = (getView(com.erp.qiyu.saas.R.id.pro_price) as TextView)
    // The min–max period price range is shown only for productType "2" whose minPeriodPrice is not
    // the string "0.00"; everything else shows taxPrice.
    if (t.productType!=null&&t.productType=="2"&&t.minPeriodPrice!="0.00"){
        formatProductPrice(proPrice, t.minPeriodPrice, t.maxPeriodPrice)
    }else{
        formatProductPrice(proPrice, t.taxPrice)
    }

    // A taxPrice that is missing or not a number counts as 0, so the cart controls stay hidden
    // unless the price parses to more than 0.
    if (t.taxPrice.toDoubleOrNull()?:0.0 > 0) {
        setVisible(R.id.cl_cart, true)
        if (t.serviceType.isNullOrEmpty() || t.serviceType == "0") {
            // The cast needs the holder's context to be an Activity; any other context throws
            // ClassCastException.
            initDeliveryCartButton(context as Activity, this, cartPresenter, t.orderQty, t.productId, t.distDcId, t)
        } else {
            initDirectSendCartButton(context as Activity, this, cartPresenter, t)
        }
    } else {
        setVisible(R.id.cl_cart, false)
    }
    setItemOnClickListener(View.OnClickListener {
        val bundle = Bundle()
        // Only non-"0" service types pass supplierId and supplyOrderType, with a null or empty
        // supplyOrderType sent as "".
        if (!t.serviceType.isNullOrEmpty() && t.serviceType != "0") {
            bundle.putString("productId", t.productId)
            bundle.putString("supplierId", t.supplierId)
            bundle.putString("setBuryingPoint", "")
            bundle.putString("supplyOrderType",
                    if (t.supplyOrderType.isNullOrEmpty()) "" else t.supplyOrderType)
            jumpNewPage(context, ProDirectDetailActivity::class.java, bundle)
        } else {
            bundle.putString("productId", t.productId)
            bundle.putString("setBuryingPoint", "")
            jumpNewPage(context, Product1Activity::class.java, bundle)
        }
    })
    // Runs only for layouts that contain rl_store_name. The name is distDcName ("" if empty) for
    // "0" or unset service types, and supplierName otherwise.
    if(getView(R.id.rl_store_name)!=null){
        showStoreName(if(t.serviceType.isNullOrEmpty()||t.serviceType=="0")if(t.distDcName.isNullOrEmpty()) "" else t.distDcName else t.supplierName,t.serviceType,t.supplierId,t.supplierName,t.supplierTelephone)
    }
}
