/*
 * Builds one cart row for a product variant inside a product series: it inflates the row layout,
 * fills in the period or spec label, price, available stock and order quantity, and colours the
 * row by stock. The checkbox either syncs selection to the server through the cart presenter or,
 * in edit mode, only updates a local edit list. The quantity text and the minus/plus buttons send
 * quantity changes through the cart presenter or open a dialog. A long press offers delete or
 * favourite actions, and a plain tap opens the product page. Every handler casts the context to
 * Activity, so the row must be created with an Activity context.
 */
package com.erp.aiqin.aiqin.fragment.cart

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.getSharedPreBoolean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.gotoProductActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.changeDcDistQtyTextColor
import com.erp.aiqin.aiqin.util.checkCartNumIsReturn
import com.erp.aiqin.aiqin.util.createCartDialog
import com.erp.aiqin.aiqin.util.createDialog
import com.erp.aiqin.aiqin.util.createInputNewDialog
import com.erp.aiqin.aiqin.util.createPeriodSeriesDialog
import com.erp.aiqin.aiqin.util.createSeriesDialog
import com.erp.aiqin.aiqin.util.formatProductPrice

import java.util.ArrayList

/**
 * The row reads and mutates proBean directly, writing isSelected and saleAttributeId back to the
 * caller's object, so changes are visible to whoever holds that bean.
 */
class ProSeriseView(
        context: Context?,
        var proBean: ProductBean,
        loader: ImageLoader,
        cartPresenter: CartPresenter,
        productPresenter: ProductPresenter,
        isEditState: Boolean,
        proList: ArrayList<ProductBean>,
        recycler: VelveVoRecyclerView,
        productSetId: String,
        mDialog: Dialog
) : LinearLayout(context) {
    lateinit var proInventoryTv: TextView//配货
    lateinit var proInventory: TextView//可配货数量
    lateinit var proattrValue: TextView//周期/规格
    lateinit var proPrice: TextView//商品价格
    lateinit var proNum: TextView//购物车数量
        private set
    lateinit var imageState: VelveVoImageState
        private set
    /**
     * Set from the constructor argument but stays writable, so the selection handler reads the
     * current value on each toggle rather than the value the row was built with.
     */
    var isEditState: Boolean = false
    /**
     * The caller's list itself, not a copy; outside edit mode, confirmed selections add or remove
     * proBean here.
     */
    val proList: ArrayList<ProductBean>
    /**
     * Must be assigned before the checkbox is toggled in edit mode, because the edit branch
     * dereferences it with !!.
     */
    var editList: ArrayList<ProductBean>? = null

    init {
        this.isEditState = isEditState
        this.proList = proList
        LayoutInflater.from(context).inflate(R.layout.layout_item_serise, this)
        proInventoryTv = findViewById(R.id.pro_inventory_tv)
        proInventory = findViewById(R.id.pro_can_inventory)
        proattrValue = findViewById(R.id.pro_serise_kind)
        proPrice = findViewById(R.id.pro_price)
        //是否允许审核采购进价
        if(getSharedPreBoolean("allowCheckEntryPrice", true)){
            proPrice.visibility = View.INVISIBLE
        }
        proNum = findViewById(R.id.tv_num)//添加订货数量
        imageState = findViewById(R.id.pro_select)
        // The checkbox starts from the bean's saved selection state, and the edit-state check
        // below only ever enables it.
        imageState.setCheck(proBean.isSelected)
        //是否编辑状态
        if (isEditState) {//编辑
            imageState.isEnabled = true
        }
        imageState.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(checked: Boolean) {
                // Outside edit mode the new state is committed only after the server accepts it;
                // on failure the box is flipped back to its previous state.
                if (!this@ProSeriseView.isEditState) {
                    //设置后台选中状态
                    cartPresenter.deiveryCartSelect(mutableListOf(proBean.id), checked,
                            {
                                proBean.isSelected = checked
                                if (checked) {
                                    proList.add(proBean)
                                } else {
                                    proList.remove(proBean)
                                }
                                recycler.updateData()
                            },
                            {
                                imageState.setCheck(!checked)
                            })
                } else {
                    // In edit mode nothing is sent to the server; the bean and editList change
                    // locally and immediately.
                    proBean.isSelected = checked
                    if (checked) {
                        editList!!.add(proBean)
                    } else {
                        editList!!.remove(proBean)
                    }
                    recycler.updateData()
                }
                // Runs for both branches, so outside edit mode the list redraws right away, before
                // the server replies, and again on success.
                recycler.updateData()
            }
        })
        // pro_price is the same view as proPrice, so the formatted orderPrice lands in the field
        // hidden above when entry prices are not allowed.
        formatProductPrice(findViewById<TextView>(R.id.pro_price), proBean.orderPrice)
        proInventory.text = proBean.distQty

        // Product type "2" marks a period product, whose label is its periodKey; every other type,
        // including null, shows attrValue.
        proattrValue.text = if (!proBean.productType.isNullOrEmpty() && proBean.productType == "2") {
            proBean.periodKey
        } else {
            proBean.attrValue
        }
        // orderQty is shown without trailing zeros, so "3.0" shows as "3" and "2.7" as "2.7". Zero or
        // negative shows blank, and the buttons below read blank as "0".
        if (proBean.orderQty.toFloat() > 0F) {
            proNum.text = proBean.orderQty.toBigDecimal().stripTrailingZeros().toPlainString()
        } else {
            proNum.text = ""
        }

        // The three explicit colour branches below run after this helper, so they overwrite
        // whatever colour it gave proInventoryTv and proInventory.
        changeDcDistQtyTextColor(proBean.distQty, proBean.warnDistQty, getSharedPreBoolean("showDistQty",true),proInventoryTv,proInventory, proBean)
        //明细颜色赋值
        if (proBean.distQty!!.toFloat() <= 0 && (proBean.unStcokOrderProduct.isNullOrEmpty() || proBean.unStcokOrderProduct == "0")) {
            proInventoryTv.setTextColor(resources.getColor(R.color.customer_gray))
            proInventory.setTextColor(resources.getColor(R.color.customer_gray))
            proattrValue.setTextColor(resources.getColor(R.color.customer_gray))
            proPrice.setTextColor(resources.getColor(R.color.customer_gray))
            imageState.isEnabled = false

        } else if (proBean.orderQty.toFloat() > proBean.distQty!!.toFloat()) {
            proInventoryTv.setTextColor(resources.getColor(R.color.coupon_text))
            proInventory.setTextColor(resources.getColor(R.color.coupon_text))
            proattrValue.setTextColor(resources.getColor(R.color.coupon_text))
            proPrice.setTextColor(resources.getColor(R.color.coupon_text))
        } else {
            proInventoryTv.setTextColor(resources.getColor(R.color.tv_text_6))
            proInventory.setTextColor(resources.getColor(R.color.tv_text_6))
            proattrValue.setTextColor(resources.getColor(R.color.tv_text_3))
            proPrice.setTextColor(resources.getColor(R.color.customer_orange))
        }
        // Only type "2" keeps its saleAttributeId; null, empty or any other type has it forced to
        // "0" on the bean.
        if (!proBean.productType.isNullOrEmpty()) {
            if (proBean.productType != null && proBean.productType != "2") {
                proBean.saleAttributeId = "0"
            }
        } else {
            proBean.saleAttributeId = "0"
        }

        //直接添加购物车数量
        proNum.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The current quantity is captured before the dialog opens and passed to
                // checkCartNumIsReturn to compare with the entered number.
                val s = proNum.getText().toString()
                // Period products and products in a set (productSetId not "0") get their own
                // dialogs instead of the plain number input, and the same two checks open the
                // minus and plus handlers.
                if (!proBean.productType.isNullOrEmpty() && proBean.productType == "2") {
                    createPeriodSeriesDialog(context as Activity, proBean)
                    return
                }
                if (proBean.productSetId != "0") {
                    createSeriesDialog(context as Activity, proBean)
                    return
                }
                (context as Activity).createInputNewDialog(s,proBean,null,object : InputClickListener{
                    override fun onClick(num: String, dialog: Dialog, editText: EditText) {
                        // checkCartNumIsReturn returning true means the entry was handled there,
                        // so no cart request is sent.
                        if (checkCartNumIsReturn(num,s,dialog,editText)) return
                        if (!proBean.productType.isNullOrEmpty() && proBean.productType == "2") {
                            cartPresenter.addPeriodCart1("https://android.erp.example/api/cart/save/", num, proBean.productId, proBean.distDcId, dialog, editText, proBean.periodId, proBean)
                        } else {
                            cartPresenter.addDeliveryCart("https://android.erp.example/api/cart/save/", num, proBean, proBean.distDcId, dialog = dialog)
                        }
                    }
                })
            }
        })
        findViewById<TextView>(R.id.tv_sub_click).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val count: String
                // A blank quantity field means nothing is ordered, so it is read as "0" before any
                // numeric comparison.
                if ((proNum.getText().toString()) == "") {
                    count = "0"
                } else {
                    count = proNum.getText().toString()
                }
                if (!proBean.productType.isNullOrEmpty() && proBean.productType == "2") {
                    createPeriodSeriesDialog(context as Activity, proBean)
                    return
                }
                if (proBean.productSetId != "0") {
                    createSeriesDialog(context as Activity, proBean)
                    return
                }

                // A fragQty other than "1" always routes a minus tap into the quantity dialog
                // rather than a fixed decrement.
                if (proBean.fragQty != null && proBean.fragQty != "1") {
                    if (count.isEmpty()) {
                        return
                    }
                    createDialog(context as Activity, count, proBean, false, cartPresenter, proBean.distDcId)
                    return
                }

                if (proBean.fragQty != null && proBean.fragQty == "1") {
                    if (proBean.minOrderQty.isNullOrEmpty() || proBean.minOrderQty == "1") {

                    } else {
                        // With a minimum order quantity above 1, stepping down from the minimum or
                        // below opens the dialog instead of subtracting. Example: minOrderQty "5"
                        // with count "5" opens the dialog; count "6" goes on to subDeliveryCart.
                        if (count.isNotEmpty() && count.toDouble() <= proBean.minOrderQty.toDouble()) {
                            createDialog(context as Activity, count, proBean, false, cartPresenter, proBean.distDcId)
                            return
                        }
                    }
                }

                if (!proBean.productType.isNullOrEmpty() && proBean.productType == "2") {
                    cartPresenter.subPeriodCart("https://android.erp.example/api/cart/save/", count, proBean.productId, proBean.distDcId, proBean.qtyDecimalPlace, proBean.periodId, proBean)
                } else {
                    cartPresenter.subDeliveryCart("https://android.erp.example/api/cart/save/", count, proBean, proBean.productId, proBean.distDcId)
                }

            }
        })
        findViewById<TextView>(R.id.tv_add_click).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val count: String
                if ((proNum.getText().toString()) == "") {
                    count = "0"
                } else {
                    count = proNum.getText().toString()
                }
                if (!proBean.productType.isNullOrEmpty() && proBean.productType == "2") {
                    createPeriodSeriesDialog(context as Activity, proBean)
                    return
                }
                if (proBean.productSetId != "0") {
                    createSeriesDialog(context as Activity, proBean)
                } else {
                    // Caps the current quantity before any increment; a larger value only shows a
                    // message and sends nothing.
                    if (count.toDouble() > 999999999) {
                        context!!.createMsgDialog("温馨提示","订货数量最多为999999999！",false)
                    } else {
                        if (proBean.fragQty != null && proBean.fragQty != "1") {
                            createDialog(context as Activity, count, proBean, false, cartPresenter, proBean.distDcId)
                            return
                        }
                        if (proBean.fragQty != null && proBean.fragQty == "1") {
                            if (proBean.minOrderQty.isNullOrEmpty() || proBean.minOrderQty == "1") {

                            } else {
                                // Unlike minus, this uses a strict "<": with minOrderQty "5",
                                // count "0" opens the dialog so the user can enter at least the
                                // minimum, while count "5" goes on to plusDeliveryCart.
                                if (count.isEmpty() || (count.isNotEmpty() && (count.toDouble()) < proBean.minOrderQty.toDouble())) {
                                    createDialog(context as Activity, count, proBean, false, cartPresenter, proBean.distDcId)
                                    return
                                }
                            }
                        }
                        if (!proBean.productType.isNullOrEmpty() && proBean.productType == "2") {
                            cartPresenter.plusPeriodCart("https://android.erp.example/api/cart/save/", count, proBean.productId, proBean.distDcId, proBean.qtyDecimalPlace, proBean.periodId, proBean)
                        } else {
                            // count already had blank replaced by "0" at the top of this handler,
                            // so the same substitution here does not change the value sent.
                            cartPresenter.plusDeliveryCart("https://android.erp.example/api/cart/save/", if (count == "") "0" else count, proBean, proBean.distDcId)
                        }
                    }
                }

            }
        })

        setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // A collectionId that is non-empty and not "0" means the product is already a
                // favourite, so the second action is offered as removing it rather than adding it.
                val mCollectionName = if (proBean.collectionId.isNotEmpty() && proBean.collectionId != "0") {
                    "取消收藏"
                } else {
                    "加入收藏"
                }
                (context as Activity).createCartDialog("删除", mCollectionName, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val deliveryId = mutableListOf(proBean.id)
                        val productIdList = mutableListOf(proBean.productId)
                        val reasonId = listOf(proBean.productSetId)
                        // The caller's progress dialog is shown before the delete request. This
                        // row never dismisses it.
                        mDialog.show()
                        // Deletes by the cart row id and the product id, each wrapped as a
                        // one-item list.
                        cartPresenter.deleteDeliveryPro("https://android.erp.example/api/cart/delete/", deliveryId, productIdList, false)
                    }
                }, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        productPresenter.proCollection("https://android.erp.example/api/product/collection/", proBean.productId, proBean.distDcId)
                    }
                })

                // Returning true consumes the long press, so the plain click listener below does
                // not also open the product page.
                return true
            }

        })
        setOnClickListener {
            // context must be non-null here; the tap opens the product page for this variant's
            // productId.
            gotoProductActivity(context!!, proBean.productId)
        }
    }
}
