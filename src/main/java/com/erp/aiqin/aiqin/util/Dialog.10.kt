package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.POSOrderDetailDiscountParams
import com.velvevo.business.erp.PosProduct
import com.velvevo.business.erp.PosPromotionBean
import com.velvevo.business.erp.StoreAttachItemBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PUBLIC_NETWORK_ANIM_RES
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.setCustomDialogAttributes
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.posCartList

/**
 * POS 购物车促销活动列表弹窗
 */
fun createPosCartPromotionList(
  context: Context,
  promotionList : MutableList<PosPromotionBean>,
  isJoinPromotion : Boolean,
  callback: () -> Unit
): Dialog {
  val layout = LayoutInflater.from(context).inflate(R.layout.dialog_pos_cart_promotion_list, null)
  val dialog = AlertDialog.Builder(context).setView(layout).create().also { setCustomDialogAttributes(it) }
  dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
  val recycler = layout.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
  val cancel = layout.findViewById<ImageView>(R.id.pos_cancel)
  val confirm = layout.findViewById<Button>(com.erp.qiyu.saas.R.id.confirm)
  recycler.layoutManager = LinearLayoutManager(context)
  val adapter = PosCartPromotionAdapter(context, promotionList, context, R.layout.recycler_item_pos_cart_promotion, PUBLIC_IMAGE_LOADER,promotionList)
  recycler.adapter = adapter

  //点击关闭
  cancel.setOnClickListener(PosCartPromotionCloseListener(dialog))

  // The confirm button appears only when isJoinPromotion is set, so otherwise the callback cannot
  // fire from here.
  if (isJoinPromotion){
    confirm.visibility = View.VISIBLE
  }else{
    confirm.visibility = View.GONE
  }
  //点击确定
  confirm.setOnClickListener(PosCartPromotionConfirmListener(dialog,callback))
  // An outside touch does nothing, so the dialog closes only through its own buttons.
  dialog.setCanceledOnTouchOutside(false)
  dialog.show()
  return dialog
}

/**
 * POS 商品关联采购商品弹窗
 *
 * @param productId 赠品商品id，用于回显该商品已关联的商品
 */
fun createPosGiftConnectProList(
  context: Activity,
  productId: String = "",
  callback: () -> Unit = {}
): Dialog {
  val layout = LayoutInflater.from(context).inflate(R.layout.dialog_pos_gift_connect_pro, null)
  val dialog = AlertDialog.Builder(context).setView(layout).create().also { setCustomDialogAttributes(it, 0.9f) }
  dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
  val recycler = layout.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
  val cancel = layout.findViewById<ImageView>(R.id.pos_cancel)
  val confirm = layout.findViewById<Button>(com.erp.qiyu.saas.R.id.confirm)
  val selectCl = layout.findViewById<ConstraintLayout>(com.erp.qiyu.saas.R.id.pos_select_cl)
  val selectIv = layout.findViewById<VelveVoImageState>(com.erp.qiyu.saas.R.id.pos_select_iv)
  val posGiftConnecttList: ArrayList<PosProduct> = arrayListOf()
  // 已选择的关联商品id列表(选卡时保存的)
  val selectGiftDiscountList: ArrayList<POSOrderDetailDiscountParams> = arrayListOf()
  // Flattens the cart. An entry with a non-empty posOrderDetailVOList contributes its child
  // products instead of itself; any other entry is listed directly. Only a pure-gift entry
  // (giftType 1) whose productId matches supplies the links saved earlier.
  posCartList.forEach {
    if (it.posOrderDetailVOList != null && it.posOrderDetailVOList.size > 0) {
      it.posOrderDetailVOList.forEach { posProduct -> posGiftConnecttList.add(posProduct) }
    } else {
      posGiftConnecttList.add(it)
      //纯赠商品并且只有一个productcode
      if (it.giftType == 1 && productId == it.productId  && it.giftDiscountList != null && it.giftDiscountList.size > 0) {
        selectGiftDiscountList.addAll(it.giftDiscountList)
      }
    }
  }

  // Counts the products that can be linked: not a pure gift and with no promotionId. The
  // select-all state compares against this count.
  var validPersNum = 0
  //待选关联商品列表
  posGiftConnecttList.forEach {
    // These are the same PosProduct objects held in posCartList, so this resets their selected
    // flag in the cart before the saved links are shown again.
    it.selected = false
    if (it.giftType != 1 && it.promotionId.isNullOrEmpty()){
      ++validPersNum
    }
  }

  // 回显示数据(已经选择的关联商品)
  val selectGiftConnectList = arrayListOf<POSOrderDetailDiscountParams>()
  // Restores the saved links. A product is marked only when its id matches and it has no
  // promotion. A saved entry that matches several products is added once per match.
  if(selectGiftDiscountList.size > 0){
    selectGiftDiscountList.forEach { params ->
      posGiftConnecttList.forEach { posProduct ->
        if (posProduct.id == params.id && posProduct.promotionId.isNullOrEmpty()) {
          posProduct.selected = true
          selectGiftConnectList.add(params)
        }
      }
    }
  }

  // Select-all starts checked only when every linkable product was restored. For example, 3
  // linkable and 3 restored is checked, while 3 linkable and 2 restored is not. With no linkable
  // products and nothing saved it is also checked.
  val isSelectAll = validPersNum == selectGiftConnectList.size
  updateSelectAllView(isSelectAll,selectIv)

  //关联赠品初始化
  val adapter = PosGiftConnectProAdapter(context,productId, selectGiftConnectList,validPersNum,selectIv, posGiftConnecttList, context, R.layout.recycler_item_pos_gift_connect_pro, PUBLIC_IMAGE_LOADER,posGiftConnecttList)
  recycler.layoutManager = LinearLayoutManager(context)
  recycler.addItemDecoration(LineLinearLayoutDecoration(color = R.color.customer_gray_2))
  recycler.adapter = adapter

  //点击关闭
  cancel.setOnClickListener(PosGiftConnectCloseListener(dialog))
  //点击确定
  confirm.setOnClickListener(PosGiftConnectConfirmListener(productId, selectGiftConnectList,dialog,callback))
  //点击全选
  selectCl.setOnClickListener(PosGiftConnectSelectListener(selectIv, posGiftConnecttList, selectGiftConnectList,adapter))
  //点击全选
  selectIv.setListener(PosGiftConnectCheckedListener(posGiftConnecttList, selectGiftConnectList, selectIv,adapter))
  dialog.setCanceledOnTouchOutside(false)
  dialog.show()
  return dialog
}

fun updateSelectAllView(
  isSelectAll: Boolean,
  posSelectAll: VelveVoImageState?
) {
  // Throws if the view is null.
  posSelectAll!!.check = isSelectAll
}

fun updateSelectAll(
  posGiftConnecttList: ArrayList<PosProduct>,
  giftDiscountList: ArrayList<POSOrderDetailDiscountParams>,
  isCheck: Boolean,
  adapter1: CommonAdapter<PosProduct>?
) {
  // The list is rebuilt from scratch, so unchecking leaves it empty. Every product's flag follows
  // isCheck, but only linkable products (no promotion, not giftType 1) are added.
  giftDiscountList.clear()
  posGiftConnecttList.forEach {
    it.selected = isCheck
    if (it.promotionId.isNullOrEmpty() && it.giftType != 1 && isCheck) {
      //选择品项后的关联的采购商品
      val giftDiscount = POSOrderDetailDiscountParams()
      giftDiscount.id = it.id
      giftDiscount.productCode = it.productCode
      giftDiscount.barCode = it.barCode
      if (!giftDiscount.productLock.isNullOrEmpty()) {
        giftDiscount.productData = it.productData
        giftDiscount.productLock = it.productLock
      }
      if (!it.uniqueCode.isNullOrEmpty()) {
        giftDiscount.uniqueCode = it.uniqueCode
      }
      giftDiscountList.add(giftDiscount)
    }
    adapter1!!.notifyDataSetChanged()
  }
}

fun updateSelect(
  t: PosProduct, isCheck: Boolean, list: ArrayList<POSOrderDetailDiscountParams>
) {
  //判断选中的商品是否存在
  var deleteIndex = -1
  // If several entries share the id, the last one found is the one removed.
  list.forEachIndexed { index, it ->
    if (!it.id.isNullOrEmpty() && t.id == it.id) {
      deleteIndex = index
    }
  }
  // Adds only when absent and removes only when present, so repeated clicks never create
  // duplicates. Entries with a blank id never match, so checking such a product adds it again each
  // time.
  if (isCheck && deleteIndex == -1) {
    val giftDiscount = POSOrderDetailDiscountParams()
    giftDiscount.id = t.id
    giftDiscount.productCode = t.productCode
    giftDiscount.barCode = t.barCode
    if (!giftDiscount.productLock.isNullOrEmpty()) {
      giftDiscount.productData = t.productData
      giftDiscount.productLock = t.productLock
    }
    if (!t.uniqueCode.isNullOrEmpty()) {
      giftDiscount.uniqueCode = t.uniqueCode
    }
    list.add(giftDiscount)
  } else if (!isCheck && deleteIndex != -1) {
    list.removeAt(deleteIndex)
  }
}

//键盘监听事件
class PosCardPwdEnterKeyListener(
        private val pwdEt: EditText,
        private val success: (String) -> Unit) : View.OnKeyListener{
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only ACTION_UP is handled, so one Enter press submits once rather than on both down and
        // up. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
            //处理事件
            val cardPwd = pwdEt.text.toString().trim()
            if(cardPwd != null && cardPwd.isNotEmpty()){
                // Unlike the confirm button, Enter leaves the dialog open and dismissing it is up
                // to the success callback.
                success(cardPwd)
            }else{
                ClubToastUtil.showToast(v.context, "请输入密码")
            }
            return true
        }
        return false
    }
}

//取消点击事件
class PosCardPwdCancelListener(
        private val pwdEt: EditText,
        private val alertDialog: AlertDialog) : View.OnClickListener{
    override fun onClick(v: View?) {
        // The typed password is cleared before the dialog closes.
        pwdEt.setText("")
        alertDialog?.dismiss()
    }
}

//确定点击事件
class PosCardPwdConfirmListener(
        private val pwdEt: EditText,
        private val success: (String) -> Unit,
        private val alertDialog: AlertDialog?) : View.OnClickListener{
    override fun onClick(v: View) {
        //处理事件
        val cardPwd = pwdEt.text.toString().trim()
        if(cardPwd != null && cardPwd.isNotEmpty()){
            // The callback runs before the dismiss, and only for non-blank input.
            success(cardPwd)
            alertDialog?.dismiss()
        }else{
            ClubToastUtil.showToast(v.context, "请输入密码")
        }
    }
}

/**
 * POS卡密码校验弹窗
 */
fun checkPosCardPwdDialog(activity: Context, success: (String) -> Unit) {
    // A rapid second tap returns without opening another dialog.
    if (isDoubleClick()) {
        return
    }
    val layout = LayoutInflater.from(activity).inflate(R.layout.dialog_poscard_pwd_check, null)
    val dialog = AlertDialog.Builder(activity).setView(layout).create().also { it.setCustomDialogAttributes() }
    dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)

    val et_input = layout.findViewById<EditText>(R.id.dialog_input)
    //监听软键盘enter
    et_input.setOnKeyListener(PosCardPwdEnterKeyListener(et_input,success))

    layout.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener(PosCardPwdCancelListener(et_input,dialog))
    layout.findViewById<TextView>(R.id.dialog_confirm).setOnClickListener(PosCardPwdConfirmListener(et_input,success,dialog))
    // Focus is requested and the soft input is set to visible so the keyboard opens with the
    // dialog.
    et_input.setFocusable(true)
    et_input.setFocusableInTouchMode(true)
    et_input.requestFocus()
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    dialog.show()
}


fun updateTotalAmount(context:Context,amount: String,amountTv: TextView) {
    amountTv.text = formatMoney(context,amount)
}

/**
 * 创建进度提示弹窗
 */
fun createProgressBarDialog(activity: Activity, animRes: Int = 0,dialogName:String = "图片上传中"): Dialog {
    val layout = LayoutInflater.from(activity).inflate(R.layout.dialog_store_attach_progressbar, null)
    val imageView = layout.findViewById<ImageView>(R.id.iv_dialog_network)
    val tv = layout.findViewById<TextView>(R.id.progress_name)
    tv.text = dialogName
    // An animRes of 0 selects the shared network animation. Whatever is used must be an
    // AnimationDrawable, or the cast that starts it throws.
    if (animRes != 0) {
        imageView.setBackgroundResource(animRes)
    } else {
        imageView.setBackgroundResource(PUBLIC_NETWORK_ANIM_RES)
    }
    (imageView.background as AnimationDrawable).start()
    val dialog = AlertDialog.Builder(activity).setView(layout).create().also { it.setCustomDialogAttributes() }
    // A dialog whose name contains "支付" cannot be dismissed by an outside touch; others can. This
    // dialog is returned without being shown.
    if(dialogName.contains("支付")) {
        dialog.setCanceledOnTouchOutside(false)
    }
    return dialog
}

/**
 * 门店附件弹窗
 */
fun createStoreAttach(
        context: Context,
        title: String,
        bean: StoreAttachItemBean,
        isDownLoad: Boolean= false,
        delete: () -> Unit,
        download: () -> Unit):Dialog{

    val layout =LayoutInflater.from(context).inflate(R.layout.dialog_store_attach, null)
    val dialog = AlertDialog.Builder(context).setView(layout).create().also { it.setCustomDialogAttributes() }
    dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val tv_title = layout.findViewById<TextView>(R.id.dialog_title)
    val iv_close = layout.findViewById<ImageView>(R.id.attach_cancel)
    val attach_name = layout.findViewById<TextView>(R.id.attach_name)
    val attach_time = layout.findViewById<TextView>(R.id.attach_time)
    val attach_operator = layout.findViewById<TextView>(R.id.attach_operator)
    val fl_attach_delete = layout.findViewById<ConstraintLayout>(R.id.attach_delete)
    val fl_attach_download = layout.findViewById<ConstraintLayout>(R.id.attach_download)
    val tv_attach_download = layout.findViewById<TextView>(R.id.attach_download_tv)
    tv_title.text = title
    attach_name.text = bean.attachmentName
    attach_time.text = bean.createTime
    attach_operator.text = bean.createEmpName


    //点击关闭
    iv_close.setOnClickListener(StoreAttachCloseListener(dialog))
    //点击删除
    fl_attach_delete.setOnClickListener(StoreAttachDeleteListener(delete,dialog))
    //点击下载
    fl_attach_download.setOnClickListener(StoreAttachDownloadListener(download,dialog))
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

//关闭点击事件
class StoreAttachCloseListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog?.dismiss()
    }
}

//删除点击事件
class StoreAttachDeleteListener(private val delete: () -> Unit,
                               private val dialog: AlertDialog?
) : View.OnClickListener{
    override fun onClick(v: View) {
        // The delete callback runs before the dialog is dismissed.
        delete()
        dialog?.dismiss()
    }

}

class StoreAttachDownloadListener(private val download: () -> Unit,
                               private val dialog: AlertDialog?
) : View.OnClickListener{
    override fun onClick(v: View) {
        // The download callback runs before the dialog is dismissed.
        download()
        dialog?.dismiss()
    }

}
