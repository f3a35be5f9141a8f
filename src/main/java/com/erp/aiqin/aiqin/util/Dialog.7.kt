package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.business.erp.CompleteBean
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.setBottomDialogAttributes
import com.erp.aiqin.aiqin.R

/**
 * Bottom-anchored dialog listing preselected products. Delete actions go to deletClick and the
 * confirm button goes to confirm, with the dialog passed along.
 */
fun createPreSelectProList(activity: Activity, list: ArrayList<ProductBean>, deletClick: InputClickListener?,confirm: InputClickListener?) {
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_pre_select_pro_list, null)

    val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .create()

    setBottomDialogAttributes(dialog)

    // These ids come from the com.erp.qiyu.saas R class while the layout comes from this app's R.
    // They must match ids in the inflated layout, or the later calls on the result fail with a
    // NullPointerException.
    val recycler = dialogView.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val addPro = dialogView.findViewById<ConstraintLayout>(com.erp.qiyu.saas.R.id.add_pro)
    val tvSelectNum=  dialogView.findViewById<TextView>(com.erp.qiyu.saas.R.id.select_num)
    val proList2 = ArrayList<ProductBean>()

    // The count is the list size when the dialog opens.
    tvSelectNum.text="已选${list.size}件"
    recycler.layoutManager = LinearLayoutManager(activity)
    // The same list and activity are each passed twice, along with the count label.
    recycler.adapter = PreSelectProListAdapter(activity, list,deletClick,tvSelectNum,activity, R.layout.recycler_item_dialog_pre_select_pro_list, PUBLIC_IMAGE_LOADER,list)

    dialogView.findViewById<Button>(com.erp.qiyu.saas.R.id.confirm).setOnClickListener(PreSelectProListConfirmListener(confirm, dialog))

    addPro.setOnClickListener(PreSelectProListAddListener(dialog))

    // Only outside touches are blocked. Back still cancels, because setCancelable is left at its
    // default.
    dialog.setCanceledOnTouchOutside(false)

    dialog.show()
}

/**最小打款额*/
fun createMinOrderDialog1(activity: Activity, settleAmount: String = "", wait:List <CompleteBean>, complete:List <CompleteBean>){
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_min_order_amount, null)

    val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .create()

    setCustomDialogAttributes(dialog, 1.0f)

    // Throws if the dialog has no window, so it is never shown without the scale/alpha animation.
    dialog.window?.let {
        it.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    } ?: throw NullPointerException()

    val tvSettleAmount = dialogView.findViewById<TextView>(R.id.settle_amount)
    val container1= dialogView.findViewById<LinearLayout>(R.id.container1)
    val container2= dialogView.findViewById<LinearLayout>(R.id.container2)
    val divider1= dialogView.findViewById<TextView>(R.id.divider1)
    val cancle = dialogView.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle)

    // With the default empty settleAmount, the label ends at the currency sign.
    tvSettleAmount.text="打款合计：￥"+settleAmount

    cancle.setOnClickListener(MinOrderDialog1CancelListener(dialog))
    if(wait.size>0){
        container1.visibility=View.VISIBLE
        divider1.visibility=View.VISIBLE
        for (i in 0 until wait.size) {
            // Inflated with a null root, so the row's own root layout params are dropped and
            // addView applies the LinearLayout defaults.
            var view= LayoutInflater.from(activity).inflate(R.layout.dialog_min_order_amount_liner1, null)
            var tvWaitAmount=view.findViewById<TextView>(R.id.wait_amount)
            tvWaitAmount.text="待打款：￥"+wait[i].settleAmount
            container1.addView(view)
        }
    }else{
        container1.visibility=View.GONE
        divider1.visibility=View.GONE
    }
    if (complete.size>0){
        container2.visibility=View.VISIBLE
        // The divider is set by both branches and this block runs last, so it shows only when
        // complete is non-empty. For example, two wait rows and no complete rows leave it GONE.
        divider1.visibility=View.VISIBLE
        for (i in 0 until complete.size) {
            var view_s= LayoutInflater.from(activity).inflate(R.layout.dialog_min_order_amount_liner2, null)
            var tvcomplete=view_s.findViewById<TextView>(R.id.complete_amount)
            tvcomplete.text="已打款：￥"+complete[i].settleAmount
            var tvcompletetime=view_s.findViewById<TextView>(R.id.complete_time)
            // A null settleTime would render as the text "null" through the string template.
            tvcompletetime.text="${complete[i].settleTime}"
            container2.addView(view_s)
        }
    }else{
        container2.visibility=View.GONE
        divider1.visibility=View.GONE
    }
    dialog.setCanceledOnTouchOutside(false)

    dialog.show()

}


/**最小打款额*/
fun createMinOrderDialog2(activity: Activity, settleAmount: String = "", wait:List <CompleteBean>){
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_min_order_amount2, null)

    val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .create()

    setCustomDialogAttributes(dialog, 0.8f)

    dialog.window?.let {
        it.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    } ?: throw NullPointerException()

    val tvSettleAmount = dialogView.findViewById<TextView>(R.id.settle_amount)
    val container1= dialogView.findViewById<LinearLayout>(R.id.container1)
    val cancle = dialogView.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle)

    tvSettleAmount.text="打款合计：￥"+settleAmount

    cancle.setOnClickListener(MinOrderDialog2CancelListener(dialog))
    // There is no else branch, so an empty wait list leaves container1 at the layout's own
    // visibility.
    if (wait.size>0){
        container1.visibility=View.VISIBLE
        for (i in 0 until wait.size) {
            var view= LayoutInflater.from(activity).inflate(R.layout.dialog_min_order_amount_liner11, null)
            var tvWaitAmount=view.findViewById<TextView>(R.id.wait_amount)
            tvWaitAmount.text="￥"+wait[i].settleAmount
            container1.addView(view)
        }
    }
    dialog.setCanceledOnTouchOutside(false)

    dialog.show()

}

/**
 * Offset and discount taps go to confirm1 and confirm2 respectively. Either callback may be null.
 */
fun createManagerCoupon(activity: Activity, confirm1: InputClickListener? = null, confirm2: InputClickListener? = null) {
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_manager_coupon_creat, null)

    val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .create()

    setCustomDialogAttributes(dialog, 0.9f)

    dialog.window?.let {
        it.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    } ?: throw NullPointerException()

    val cancle = dialogView.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle)
    val offset = dialogView.findViewById<ImageView>(R.id.coupon_manager_offset)
    val discount = dialogView.findViewById<ImageView>(R.id.coupon_manager_discount)

    cancle.setOnClickListener(ManagerCouponCancelListener(dialog))
    offset.setOnClickListener(ManagerCouponOffsetListener(dialog, confirm1))
    discount.setOnClickListener(ManagerCouponDiscountListener(dialog, confirm2))

    dialog.setCanceledOnTouchOutside(false)

    dialog.show()
}

/**
 * Face-to-face goes to confirm1 and send-to-account goes to confirm2.
 */
fun createManagerCouponType(activity: Activity, confirm1: InputClickListener? = null, confirm2: InputClickListener? = null) {
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_manager_coupon_type, null)

    val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .create()

    setCustomDialogAttributes(dialog, 1.0f)

    dialog.window?.let {
        it.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    } ?: throw NullPointerException()

    val cancle = dialogView.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle)
    val faceToFace = dialogView.findViewById<TextView>(R.id.coupon_face_to_face)
    val sendAccount = dialogView.findViewById<TextView>(R.id.coupon_send_account)

    cancle.setOnClickListener(ManagerCouponTypeCancelListener(dialog))
    faceToFace.setOnClickListener(ManagerCouponTypeFaceToFaceListener(dialog, confirm1))
    sendAccount.setOnClickListener(ManagerCouponTypeSendAccountListener(dialog, confirm2))

    dialog.setCanceledOnTouchOutside(false)

    dialog.show()
}

fun createManagerCouponFaceToFace(activity: Activity, path: Bitmap) {
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_manager_coupon_face_to_face, null)

    val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .create()

    setCustomDialogAttributes(dialog, 0.9f)

    dialog.window?.let {
        it.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    } ?: throw NullPointerException()

    val cancle = dialogView.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle)
    val qrCode = dialogView.findViewById<ImageView>(R.id.coupon_face_to_face)

    // The bitmap is shown as given, with no scaling or copying here.
    qrCode.setImageBitmap(path)

    cancle.setOnClickListener(ManagerCouponFaceToFaceCancelListener(dialog))

    dialog.setCanceledOnTouchOutside(false)

    dialog.show()
}

fun createShareBitmap(activity: Activity, path: Bitmap) {
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_share_combine_bitmap, null)

    val dialog = AlertDialog.Builder(activity)
            .setView(dialogView)
            .create()

    setBottomDialogAttributes(dialog)

    dialog.window?.let {
        it.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    } ?: throw NullPointerException()

    // Unlike the other dialogs, the cancel view here is a TextView, so the layout's cancle id must
    // be a TextView.
    val cancel = dialogView.findViewById<TextView>(com.erp.qiyu.saas.R.id.cancle)
    val shareImage = dialogView.findViewById<ImageView>(R.id.conbine_bitmap)
    val tvShareToWechat = dialogView.findViewById<ImageView>(R.id.share_to_wechat)
    val tvShareToFriend = dialogView.findViewById<ImageView>(R.id.share_to_friend)
    val tvSharePhoto = dialogView.findViewById<ImageView>(R.id.share_to_photo)

    shareImage.setImageBitmap(path)

    cancel.setOnClickListener(ShareBitmapCancelListener(dialog))

    // The preview and every share target use the same bitmap instance.
    tvShareToWechat.setOnClickListener(ShareToWechatListener(dialog,activity,path))

    tvShareToFriend.setOnClickListener(ShareToFriendListener(dialog,activity,path))

    // This listener is given no dialog reference, unlike the two share listeners.
    tvSharePhoto.setOnClickListener(SharePhotoListener(path,activity))

    dialog.setCanceledOnTouchOutside(false)

    dialog.show()
}
