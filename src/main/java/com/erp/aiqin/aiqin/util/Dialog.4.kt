package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.BrandAmountChangeBean
import com.velvevo.business.erp.GiftImageBean
import com.velvevo.business.erp.GuaranteeBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_ERROR
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.setBottomDialogAttributes
import com.erp.aiqin.aiqin.R

//分享商品图片（单张）
fun createShareOneBitmapDialog(
    context: Context,
    mainUrl: String,
    path: String
) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_share_image_one, null)
    val dialog = AlertDialog.Builder(context)
        .setView(view)
        .create()
    setBottomDialogAttributes(dialog)

    view.findViewById<ImageView>(R.id.dialog_close)
        .setOnClickListener(shareOneBitmapCloseClick(dialog))

    //填充信息
    PUBLIC_IMAGE_LOADER.showImage(context, view.findViewById<ImageView>(R.id.dialog_share_img), mainUrl, -1, PUBLIC_IMAGE_ERROR)

    view.findViewById<ImageView>(R.id.dialog_share_to_wechat)
        .setOnClickListener(shareOneBitmapWechatClick(context, path, dialog))
    view.findViewById<ImageView>(R.id.dialog_share_to_friend)
        .setOnClickListener(shareOneBitmapFriendClick(path, context, dialog))

    // This blocks dismissal by outside taps only. The back key can still cancel, because the
    // dialog stays cancelable.
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

//分享商品图片（单张）不带转发到渠道的dialog
fun createShareMoreBitmapDialog(
    context: Context
) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_share_image_more, null)
    val dialog = AlertDialog.Builder(context)
        .setView(view)
        .create()
    setBottomDialogAttributes(dialog)

    view.findViewById<ImageView>(R.id.dialog_close)
        .setOnClickListener(shareMoreBitmapCloseClick(dialog))
    // The open button only dismisses here and starts nothing else.
    view.findViewById<TextView>(R.id.dialog_open)
        .setOnClickListener { dialog.dismiss() }

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

//分享商品图片（单张）带转发到渠道的dialog
fun createShareMoreBitmapDialog1(
    context: Context,
    mainUrl: String,
    list:ArrayList<String>,
    content:String
) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_share_image_more1, null)
    val dialog = AlertDialog.Builder(context)
        .setView(view)
        .create()
    setBottomDialogAttributes(dialog)

    view.findViewById<ImageView>(R.id.dialog_close)
        .setOnClickListener(shareMoreBitmapDialog1CloseClick(dialog))

    // -1 and PUBLIC_IMAGE_ERROR go to the loader unchanged, the same as in the single-image
    // dialog.
    PUBLIC_IMAGE_LOADER.showImage(context, view.findViewById<ImageView>(R.id.dialog_share_img), mainUrl, -1, PUBLIC_IMAGE_ERROR)

    //选择微信
    view.findViewById<ImageView>(R.id.dialog_share_to_wechat)
        .setOnClickListener(shareMoreBitmapDialog1WechatClick(context, list, dialog))
    //选择微信朋友圈
    view.findViewById<ImageView>(R.id.dialog_share_to_friend)
        .setOnClickListener(shareMoreBitmapDialog1FriendClick(context, list, dialog))
    //选择抖音
    view.findViewById<ImageView>(R.id.share_to_douyin)
        .setOnClickListener(shareMoreBitmapDialog1DouyinClick(context, list, content, dialog))
    //选择快手
    view.findViewById<ImageView>(R.id.share_to_kuaishou)
        .setOnClickListener(shareMoreBitmapDialog1KuaishouClick(context, dialog))
    //选择淘宝
    view.findViewById<ImageView>(R.id.share_to_taobao)
        .setOnClickListener(shareMoreBitmapDialog1TaobaoClick(context, dialog))
    //选择小红书
    view.findViewById<ImageView>(R.id.share_to_xiaohongshu)
        .setOnClickListener(shareMoreBitmapDialog1XiaohongshuClick(context, dialog))
    //选择拼多多
    view.findViewById<ImageView>(R.id.share_to_pinduoduo)
        .setOnClickListener(shareMoreBitmapDialog1PinduoduoClick(context, dialog))
    //选择西瓜
    view.findViewById<ImageView>(R.id.share_to_xigua)
        .setOnClickListener(shareMoreBitmapDialog1XiguaClick(context, dialog))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

//分享商品视频（单个）不带转发到渠道的dialog
fun createShareVideoDialog(context: Context) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_share_video, null)
    val dialog = AlertDialog.Builder(context)
        .setView(view)
        .create()
    setBottomDialogAttributes(dialog)

    view.findViewById<ImageView>(R.id.dialog_close)
        .setOnClickListener(shareVideoCloseClick(dialog))
    // The open button only dismisses, the same as in createShareMoreBitmapDialog.
    view.findViewById<TextView>(R.id.dialog_open)
        .setOnClickListener { dialog.dismiss() }

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

//分享商品视频（单个）带转发到渠道的dialog
fun createShareVideoDialog1(
    context: Context,
    mainUrl: String,
    videoUrl:String,
    list: ArrayList<String>,
    content: String
) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_share_video1, null)
    val dialog = AlertDialog.Builder(context)
        .setView(view)
        .create()
    setBottomDialogAttributes(dialog)

    view.findViewById<ImageView>(R.id.dialog_close)
        .setOnClickListener(shareVideo1CloseClick(dialog))

    // This logs the whole list on every call.
    LogUtil_d("createShareVideoDialog1", "===list:$list")
    PUBLIC_IMAGE_LOADER.showImage(context, view.findViewById<ImageView>(R.id.dialog_share_img), mainUrl, -1, PUBLIC_IMAGE_ERROR)

    //选择微信
    view.findViewById<ImageView>(R.id.dialog_share_to_wechat)
        .setOnClickListener(shareVideo1WechatClick(dialog))
    //选择微信朋友圈
    view.findViewById<ImageView>(R.id.dialog_share_to_friend)
        .setOnClickListener(shareVideo1FriendClick(dialog, view, context, list, content))

    //选择小红书
    view.findViewById<ImageView>(R.id.share_to_xiaohongshu)
        .setOnClickListener(shareVideo1XiaohongshuClick(context, dialog))
    //选择拼多多
    view.findViewById<ImageView>(R.id.share_to_pinduoduo)
        .setOnClickListener(shareVideo1PinduoduoClick(context, dialog))
    //选择西瓜
    view.findViewById<ImageView>(R.id.share_to_xigua)
        .setOnClickListener(shareVideo1XiguaClick(context, dialog))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

/**
 * When no data is passed, the handlers get a default-constructed QwDataBean.
 */
fun createShareRecharge(context: Activity, data:QwDataBean = QwDataBean()) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_share_recharge, null)
    val dialog = AlertDialog.Builder(context)
        .setView(view)
        .create()
    setBottomDialogAttributes(dialog)

    // This id comes from the com.erp.qiyu.saas R class, so dialog_share_recharge must contain it.
    // Otherwise findViewById returns null and setOnClickListener throws.
    view.findViewById<TextView>(com.erp.qiyu.saas.R.id.cancle)
        .setOnClickListener(shareRechargeCancelClick(dialog))
    view.findViewById<ImageView>(R.id.share_to_wechat)
        .setOnClickListener(shareRechargeWechatClick(context, data, dialog))
    view.findViewById<ImageView>(R.id.share_to_qwchat)
        .setOnClickListener(shareRechargeQwClick(context, data, dialog))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

//账户变动金额变化
fun checkBrandAmountChangeList(
    activity: Activity,
    data: ArrayList<BrandAmountChangeBean>,
    callback: () -> Unit = {}
) : Dialog {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_brand_amount_change, null)
    val dialog = AlertDialog.Builder(activity)
        .setView(view)
        .create()
    // The dialog is sized through setCustomDialogAttributes with 0.9f rather than as a bottom
    // dialog.
    setCustomDialogAttributes(dialog, 0.9f)

    val recyclerView = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val close = view.findViewById<ImageView>(R.id.brand_cancle)

    recyclerView.layoutManager = LinearLayoutManager(activity)
    recyclerView.addItemDecoration(LineLinearLayoutDecoration(0f, 0f, true, R.color.color_dddddd))
    // The activity is passed twice and the list is passed both by position and as the named data
    // argument.
    recyclerView.adapter = brandAmountChangeAdapter(activity, data, activity, R.layout.recycler_item_dialog_brand_amount_change, data = data)

    close.setOnClickListener(brandAmountChangeCancelClick(dialog))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

    // The dialog is returned already shown, so the caller can dismiss it later.
    return dialog
}

//运费，网关费，担保交易费明细
fun createJdFreightsAmountDialog(
    context: Context,
    mGuaranteeBean: GuaranteeBean,
    callback: () -> Unit = {}
) {
    // The view is inflated with a null parent, so the layout_* attributes on its root are dropped.
    // Sizing comes from the dialog window instead.
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_jd_freights_amount, null)
    var dialog = AlertDialog.Builder(context)
        .setView(view)
        .create()
    setBottomDialogAttributes(dialog)

    val deliveryBaseAmount = view.findViewById<TextView>(R.id.delivery_base_amount)
    val divider = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.divider)
    val guaranteeAmountTv1 = view.findViewById<TextView>(R.id.guarantee_amount_tv1)
    val guaranteeAmountTv = view.findViewById<TextView>(R.id.guarantee_amount_tv)
    val guaranteeAmount = view.findViewById<TextView>(R.id.guarantee_amount)
    view.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle).setOnClickListener(jdFreightsCancelClick(callback, dialog))

    // Null or empty shows nothing rather than a bare currency sign. For example, "12.50" shows as
    // "￥12.50".
    deliveryBaseAmount.text = if (mGuaranteeBean.baseAmount.isNullOrEmpty()) "" else "￥" + mGuaranteeBean.baseAmount
    // Only the exact string "1" makes the guarantee rows visible. Null or any other value leaves
    // them as the layout declares.
    if (mGuaranteeBean.guaranteeValue != null && mGuaranteeBean.guaranteeValue == "1") {
        divider.visibility = View.VISIBLE
        guaranteeAmountTv1.visibility = View.VISIBLE
        guaranteeAmountTv.visibility = View.VISIBLE
        guaranteeAmount.visibility = View.VISIBLE
        // The amount text is set only when the guarantee rows are being shown.
        guaranteeAmount.text = if (mGuaranteeBean.guaranteeValueAmount.isNullOrEmpty()) "" else "￥" + mGuaranteeBean.guaranteeValueAmount
    }

    // This dialog never disables outside-touch cancel, so an outside tap and the back key both
    // cancel it and reach this listener. A dismiss() call does not count as a cancel.
    dialog.setOnCancelListener(jdFreightsCancelListener(callback, dialog))

    dialog.show()
}

//选择赠品图片
fun changeGiftImage2List(
    activity: Activity,
    data: List<GiftImageBean>,
    callback: (GiftImageBean) -> Unit = {}
) : Dialog {
    // The dialog is created before the adapter so that the adapter can take the dialog as an
    // argument.
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_gif_image2_change, null)
    var dialog = AlertDialog.Builder(activity)
        .setView(view)
        .create()
    setBottomDialogAttributes(dialog)

    val recyclerView = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val close = view.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle)

    recyclerView.layoutManager = LinearLayoutManager(activity)
    recyclerView.addItemDecoration(LineLinearLayoutDecoration(0f, 0f,false, R.color.color_dddddd))
    // The list is passed both by position and as the last argument.
    recyclerView.adapter = giftImage2Adapter(activity, dialog, callback, data, activity, R.layout.recycler_item_dialog_gift_image2, PUBLIC_IMAGE_LOADER, data)

    close.setOnClickListener(giftImage2CancelClick(dialog))

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

    return dialog
}

//可选选择器
//data : 列表数据，T表示可以显示的类型，比如String
//callback : 回调方法，直接把选中的数据返回给调用方
inline fun <reified T> createSelect2Dialog(activity: Activity, data: List<T>, crossinline callback: (T) -> Unit) : Dialog {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_select_2, null)
    val dialog = AlertDialog.Builder(activity)
        .setView(view)
        .create()
    setBottomDialogAttributes(dialog)

    val recyclerView = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)

    recyclerView.layoutManager = LinearLayoutManager(activity)
    recyclerView.addItemDecoration(LineLinearLayoutDecoration(0f, 0f, true, R.color.color_dddddd))
    // The adapter receives the same dialog instance that is returned to the caller.
    recyclerView.adapter = select2Adapter(dialog, callback, activity, data, activity, R.layout.recycler_item_dialog_select, data = data)

    // Unlike the other builders here, this one returns the dialog without calling show(), so the
    // caller must show it. It also keeps the default outside-touch cancel.
    return dialog
}
