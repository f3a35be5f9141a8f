/*
 * Shows one inbound order that has not yet been put into storage, and lets the user confirm that
 * storage. onCreate wires the click handlers. initData then reads the id, bizCategory and
 * supplyOrderType extras, picks a detail endpoint by bizCategory and asks StoragePresenter for the
 * order. The response fills the header, copies the matching product list into details and builds
 * one row view per product with addProductView1, 2 or 3, keeping the rows in productViewMap in the
 * same order as details. Row editors write quantities and dates back into the DetailBean items,
 * and the confirm button sends details to a put-in endpoint chosen again by bizCategory, then
 * broadcasts a list refresh and closes the screen.
 */
package com.erp.aiqin.aiqin.activity.mine.storage

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.velvevo.business.erp.DetailBean
import com.velvevo.business.erp.StorageDetailBean
import com.velvevo.business.erp.StoragePresenter
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.OnChangedListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.createStorageProductInfo
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import com.erp.qiyu.saas.R as SaasR
import kotlinx.android.synthetic.main.activity_storage_order_detail.*
import java.math.BigDecimal
import java.text.DecimalFormat

class StorageOrderDetailActivity : BaseActivity() {
    /**
     * Set only inside the detail callback; reading it before the response arrives throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var storageDetailBean: StorageDetailBean
    /**
     * id, bizCategory and supplyOrderType are filled from intent extras in initData and read again
     * by the confirm handler, so loading and confirming branch on the same values.
     */
    var id = ""
    var bizCategory = ""
    var supplyOrderType = ""
    val storagePresenter = StoragePresenter()
    /**
     * Product list for the current category. Rows edit its items in place (inputQty, inputDate),
     * and confirm sends this same list, so it must stay in step with the rows on screen.
     */
    var details = arrayListOf<DetailBean>()
    /**
     * Row views keyed by productId followed by productName. As a LinkedHashMap it returns values
     * in insertion order, which is the order of details, and the quantity fill relies on that.
     */
    val productViewMap = LinkedHashMap<String, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_storage_order_detail)
        toolbarStyle(0, "未入库订单详情")
        // Listeners go in first; the handlers read id, bizCategory and details at click time, so
        // they use whatever initData has loaded by then.
        initListener()
        initData()
    }

    private fun initListener() {
        confirm.setOnClickListener {
            // bizCategory picks the put-in endpoint and the call shape; for any value outside the
            // listed ones the click does nothing. Each success path notifies the list screen,
            // leaves this screen and shows a toast.
            when (bizCategory) {
                "1" -> {
                    // Category "1" sends the id and the details but not the remark text.
                    storagePresenter.getStorageOrderPutIn1("https://erp.example/api/cardtip/suborder/imp", id, details, {
                        notifyReceivers("refresh_storage_order_list")
                        clickBack()
                        showToast("操作成功！")
                    })
                }
                "3", "4", "5" -> {
                    // orderType stays empty except for category "4" with supplyOrderType "1". For
                    // example, bizCategory "4" with supplyOrderType "1" sends "1", while
                    // bizCategory "3" with supplyOrderType "1" sends an empty string.
                    var orderType = ""
                    if (bizCategory == "4" && supplyOrderType.isNotEmpty() && supplyOrderType == "1") {
                        orderType = supplyOrderType
                    }
                    // This path also sends the free-text remark from storage_order_option along
                    // with the edited details.
                    storagePresenter.getStorageOrderPutIn2("https://erp.example/api/cardtip/order/supply/order/confirm/imp", id, storage_order_option.text.toString(), details, orderType, {
                        notifyReceivers("refresh_storage_order_list")
                        clickBack()
                        showToast("操作成功！")
                    })
                }
                "7", "9" -> {
                    // Transfers send only the order id, with no details; category "7" uses the
                    // outer transfer endpoint and "9" the inner one.
                    var url = ""
                    if (bizCategory == "7") {
                        url = "https://erp.example/api/cardtip/outertransfermanage/in"
                    } else {
                        url = "https://erp.example/api/cardtip/innertransfermanage/in"
                    }
                    storagePresenter.getStorageOrderPutIn3(url, id, {
                        notifyReceivers("refresh_storage_order_list")
                        clickBack()
                        showToast("操作成功！")
                    })
                }
            }
        }

        // Fills every row's storage quantity with its impTotalQty; the button is made visible only
        // for category "3".
        more_setting_qty.setOnClickListener {
            LogUtil_d("StorageOrderDetailActivity", "=====details:${details!!.size}")
            LogUtil_d("StorageOrderDetailActivity", "=====productViewMap!!.values.size:${productViewMap!!.values.size}")
            // Runs only when each detail got its own row view. If two details share productId and
            // productName, the map holds fewer entries than details and the button does nothing.
            // Matching sizes let index pair the i-th view with the i-th detail.
            if (details!!.size > 0 && details!!.size == productViewMap!!.values.size) {
                // The existing views are detached and re-added in map order rather than rebuilt,
                // so their listeners and any chosen dates stay in place.
                container.removeAllViews()
                productViewMap.values.forEachIndexed { index, view ->
                    if (view.parent != null) {
                        (view.parent as ViewGroup).removeView(view)
                    }
                    view.findViewById<EditText>(R.id.storage_qty).setText(details!!.get(index).impTotalQty)
                    // inputQty is also assigned directly, so the value sent on confirm does not
                    // depend on the text watcher reporting the change.
                    details!!.get(index).inputQty = details!!.get(index).impTotalQty
                    container.addView(view)
                }
            }
        }
    }

    private fun initData() {
        // The presenter is attached before any request so it can deliver results back to this
        // activity.
        storagePresenter.attachView(this)
        // All three extras are required; a missing one makes !! throw NullPointerException during
        // onCreate.
        id = intent.getStringExtra("id")!!
        supplyOrderType = intent.getStringExtra("supplyOrderType")!!
        bizCategory = intent.getStringExtra("bizCategory")!!
        var url = ""
        // Categories 3, 4 and 5 share one detail endpoint. Any unlisted category leaves url empty,
        // and the request is still made with it.
        if (bizCategory == "1") {
            url = "https://erp.example/api/cardtip/suborder/detail/unimp"
        } else if (bizCategory == "3" || bizCategory == "5" || bizCategory == "4") {
            url = "https://erp.example/api/cardtip/order/supply/detail"
        } else if (bizCategory == "7") {
            url = "https://erp.example/api/cardtip/outertransfermanage/in/detail"
        } else if (bizCategory == "9") {
            url = "https://erp.example/api/cardtip/innertransfermanage/in/detail"
        }
        LogUtil_d("initData", "============url:$url")
        // All screen filling happens inside this callback, after the parsed StorageDetailBean
        // arrives.
        storagePresenter.getStorageOrderDetail1(url, id, bizCategory, supplyOrderType, {
            storageDetailBean = it
            storage_order_option.text = it.description
            // Every optional section is hidden first, and each category branch below turns on only
            // the sections it fills.
            storage_receipt_qty_tv.visibility = View.GONE
            storage_receipt_amount_tv.visibility = View.GONE
            storage_train_history.visibility = View.GONE
            storage_receipt_qty.visibility = View.GONE
            storage_receipt_amount.visibility = View.GONE
            storage_train_info.visibility = View.GONE
            more_setting_qty.visibility = View.GONE

            var salesCountSum = BigDecimal("0")
            val df = DecimalFormat("0.00")
            val df1 = DecimalFormat("0")

            // Clearing before refilling keeps a repeated response from appending a second copy of
            // the products.
            details!!.clear()
            // Each category reads its products from a different list on the bean (details,
            // products or detailList) and uses its own row builder.
            if (bizCategory == "1") {
                details!!.addAll(storageDetailBean.details)
                addProductView1(bizCategory)

                // Only category "1" shows the received quantity, the received amount and a
                // five-step timeline, each step a time plus the employee who performed it.
                storage_receipt_qty_tv.visibility = View.VISIBLE
                storage_receipt_amount_tv.visibility = View.VISIBLE
                storage_train_history.visibility = View.VISIBLE
                storage_receipt_qty.visibility = View.VISIBLE
                storage_receipt_amount.visibility = View.VISIBLE

                //编号
                storage_supplier.text = it.dcName
                storage_order_code.text = it.code
                storage_order_code_tv.text = "发货单号："
                storage_supplier_tv.text = "配送中心："
                //数量
                storage_order_qty.text = it.totalQty
                storage_receipt_qty.text = it.receiptTotalQty
                //金额
                storage_order_amount.text = formatMoney(this@StorageOrderDetailActivity, it.totalAmount)
                storage_receipt_amount.text = formatMoney(this@StorageOrderDetailActivity, it.receiptTotalAmount)
                //时间
                train_time1.text = it.createTime
                train_time2.text = it.scanTime
                train_time3.text = it.deliverySheetCreateTime
                train_time4.text = it.deliveryTime
                train_time5.text = it.receiptTime
                //操作人
                train_name1.text = it.createEmpName
                train_name2.text = it.scanEmpName
                train_name3.text = it.deliverySheetCreateEmpName
                train_name4.text = it.deliveryEmpName
                train_name5.text = it.receiptEmpName

            } else if (bizCategory == "3") {
                // Only category "3" offers the fill-all-quantities button; categories 4 and 5 use
                // the same rows without it.
                more_setting_qty.visibility = View.VISIBLE

                details!!.addAll(storageDetailBean.products)
                addProductView2(bizCategory)

                //编号
                storage_supplier.text = it.supplierName
                storage_order_code.text = it.code
                storage_order_code_tv.text = "订单号："
                storage_supplier_tv.text = "供货单位："
                //数量
                storage_order_qty.text = it.impQtySum
                //金额
                storage_order_amount.text = formatMoney(this@StorageOrderDetailActivity, it.impAmountSum)

            } else if (bizCategory == "4" || bizCategory == "5") {
                details!!.addAll(storageDetailBean.products)
                addProductView2(bizCategory)

                //编号
                storage_supplier.text = it.supplierName
                storage_order_code.text = it.code
                storage_order_code_tv.text = "订单号："
                storage_supplier_tv.text = "供货单位："
                //数量
                storage_order_qty.text = it.impQtySum
                //金额
                storage_order_amount.text = formatMoney(this@StorageOrderDetailActivity, it.impAmountSum)

            } else if (bizCategory == "7") {
                // Transfers show logistics info and hide the remark, which the transfer confirm
                // call does not send.
                storage_train_info.visibility = View.VISIBLE
                storage_order_option_tv.visibility = View.GONE
                storage_order_option.visibility = View.GONE

                details!!.addAll(storageDetailBean.detailList)
                addProductView3(bizCategory)

                storage_order_qty_tv.text = "购入总数量："
                storage_order_amount_tv.text = "购入总金额："
                //编号
                storage_order_code_tv.text = "购入单位："
                storage_supplier_tv.text = "售出单位："
                storage_order_code.text = it.toSOName
                storage_supplier.text = it.fromSOName
                train_name.text = it.logisticsName
                train_code.text = it.logisticsNo
                train_description.text = it.description
                //金额
                storage_order_amount.text = formatMoney(this@StorageOrderDetailActivity, it.totalTaxAmount)
                // The total quantity is summed from the rows rather than read from the bean:
                // transferQty "2" and "3.5" give 5.5. BigDecimal keeps the larger scale, so "1.00"
                // plus "2" prints "3.00", and a non-numeric transferQty throws
                // NumberFormatException.
                if (it.detailList.isNullOrEmpty().not()) {
                    it.detailList.forEach {
                        salesCountSum = salesCountSum.add(BigDecimal(it.transferQty))
                    }
                }
                storage_order_qty.text = salesCountSum.toString()

            } else if (bizCategory == "9") {
                // Same layout as category "7", with inner-transfer labels.
                storage_train_info.visibility = View.VISIBLE
                storage_order_option_tv.visibility = View.GONE
                storage_order_option.visibility = View.GONE

                details!!.addAll(storageDetailBean.detailList)
                addProductView3(bizCategory)

                storage_order_qty_tv.text = "调拨总数量："
                storage_order_amount_tv.text = "调拨总金额："
                //编号
                storage_order_code_tv.text = "调入单位："
                storage_supplier_tv.text = "调出单位："
                storage_order_code.text = it.toSOName
                storage_supplier.text = it.fromSOName
                train_name.text = it.logisticsName
                train_code.text = it.logisticsNo
                train_description.text = it.description
                //金额
                storage_order_amount.text = formatMoney(this@StorageOrderDetailActivity, it.totalTaxAmount)
                if (it.detailList.isNullOrEmpty().not()) {
                    it.detailList.forEach {
                        salesCountSum = salesCountSum.add(BigDecimal(it.transferQty))
                    }
                }
                storage_order_qty.text = salesCountSum.toString()
            }

            // Runs after the category branch, so it overrides amounts that branch made visible.
            // With allowCheckEntryPrice true, or unset since the default is true, all amounts are
            // hidden; otherwise they are hidden only when supplyOrderType is "1".
            if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                storage_order_amount_tv.visibility = View.GONE
                storage_order_amount.visibility = View.GONE
                storage_receipt_amount_tv.visibility = View.GONE
                storage_receipt_amount.visibility = View.GONE
            } else {
                if (!supplyOrderType.isNullOrEmpty() && supplyOrderType == "1") {
                    storage_order_amount_tv.visibility = View.GONE
                    storage_order_amount.visibility = View.GONE
                    storage_receipt_amount_tv.visibility = View.GONE
                    storage_receipt_amount.visibility = View.GONE
                } else {
                    storage_order_amount_tv.visibility = View.VISIBLE
                    storage_order_amount.visibility = View.VISIBLE
                    storage_receipt_amount_tv.visibility = View.VISIBLE
                    storage_receipt_amount.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Builds read-only rows for category "1": name, ordered quantity, price, gift marker and
     * image, with no inputs. Clearing productViewMap and container first keeps exactly one row and
     * one map entry per current detail.
     */
    @SuppressLint("InflateParams", "SetTextI18n")
    private fun addProductView1(bizCategory: String) {
        productViewMap.clear()
        container.removeAllViews()
        details!!.forEachIndexed { index, item ->
            val view = LayoutInflater.from(this).inflate(R.layout.recycler_item_storage_order1, null)
            val item_name = view.findViewById<TextView>(R.id.item_name)
            val item_img = view.findViewById<ImageView>(R.id.item_img)
            val product_gift = view.findViewById<ImageView>(R.id.product_gift)
            val order_qty = view.findViewById<TextView>(SaasR.id.order_qty)
            val item_price_tv = view.findViewById<TextView>(R.id.item_price_tv)
            val item_price = view.findViewById<TextView>(R.id.item_price)
            val more_info = view.findViewById<TextView>(R.id.more_info)
            item_name.text = item.productName
            order_qty.text = item.orderQty
            item_price.text = item.price
            // The gift marker appears only when giftType equals that exact string; any other
            // value, including null, hides it.
            if (item.giftType == "是") {
                product_gift.visibility = View.VISIBLE
            } else {
                product_gift.visibility = View.GONE
            }

            // Per-row price visibility follows the same rule as the header amounts in initData.
            if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                item_price_tv.visibility = View.GONE
                item_price.visibility = View.GONE
            } else {
                if (!supplyOrderType.isNullOrEmpty() && supplyOrderType == "1") {
                    item_price_tv.visibility = View.GONE
                    item_price.visibility = View.GONE
                } else {
                    item_price_tv.visibility = View.VISIBLE
                    item_price.visibility = View.VISIBLE
                }
            }

            PUBLIC_IMAGE_LOADER!!.showImage(this, item_img, item.productImgUrl)

            // isDoubleClick drops a repeated tap so the product info popup does not open twice;
            // the popup receives the row's DetailBean itself.
            more_info.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (isDoubleClick()) {
                        return
                    }
                    createStorageProductInfo(this@StorageOrderDetailActivity, item, bizCategory, storagePresenter)
                }
            })

            // A later detail with the same productId and productName replaces the earlier map
            // entry here, while both views stay in container.
            productViewMap.put("${item.productId}${item.productName}", view)
            container.addView(view)
        }
    }

    /**
     * Builds editable rows for categories 3, 4 and 5. Each row has a quantity field and a
     * production-date picker that write into the row's own DetailBean, which confirm later sends.
     */
    @SuppressLint("InflateParams", "SetTextI18n")
    private fun addProductView2(bizCategory: String) {
        productViewMap.clear()
        container.removeAllViews()
        details!!.forEachIndexed { index, item ->
            val view = LayoutInflater.from(this).inflate(R.layout.recycler_item_storage_order2, null)
            val item_name = view.findViewById<TextView>(R.id.item_name)
            val item_img = view.findViewById<ImageView>(R.id.item_img)
            val order_qty = view.findViewById<TextView>(SaasR.id.order_qty)
            val item_price = view.findViewById<TextView>(R.id.item_price)
            val item_price_tv = view.findViewById<TextView>(R.id.item_price_tv)
            val storage_qty = view.findViewById<EditText>(R.id.storage_qty)
            val storage_date = view.findViewById<TextView>(R.id.storage_date)
            val more_info = view.findViewById<TextView>(R.id.more_info)
            item_name.text = item.name
            // Shows the importable total with an x prefix; for example, impTotalQty "12" displays
            // as "x12".
            order_qty.text = "x${item.impTotalQty}"
            item_price.text = item.price
            // Category "5" starts with the full quantity filled in. setText runs before the text
            // watcher is added, so inputQty is assigned by hand, or it would stay unset until the
            // user edits the field.
            if (bizCategory == "5") {
                storage_qty.setText(item.impTotalQty)
                item.inputQty = item.impTotalQty
            }

            if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                item_price_tv.visibility = View.GONE
                item_price.visibility = View.GONE
            } else {
                if (!supplyOrderType.isNullOrEmpty() && supplyOrderType == "1") {
                    item_price_tv.visibility = View.GONE
                    item_price.visibility = View.GONE
                } else {
                    item_price_tv.visibility = View.VISIBLE
                    item_price.visibility = View.VISIBLE
                }
            }

            PUBLIC_IMAGE_LOADER!!.showImage(this, item_img, item.productImgUrl)

            storage_date.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The picker opens on the row's current date text and returns a yyyy-MM-dd
                    // string, which becomes both the label and item.inputDate.
                    createDatePickerDialog(this@StorageOrderDetailActivity, "生产日期", date = storage_date.text.toString(), dateFormat = "yyyy-MM-dd", clickListener = object : InputClickListener {
                        override fun onClick(msg: String, dialog: Dialog) {
                            storage_date.text = msg
                            item.inputDate = msg
                        }
                    })
                }
            })

            // Each change the watcher reports copies the field text into item.inputQty, so the
            // edited quantity travels with the item to confirm.
            val textWatcher = DecimalInputTextWatcher(storage_qty, 6, 2, object : OnChangedListener {
                override fun onAfterChanged(s: Editable) {
                    item.inputQty = s.toString()
                }
            })
            storage_qty.addTextChangedListener(textWatcher)

            more_info.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (isDoubleClick()) {
                        return
                    }
                    createStorageProductInfo(this@StorageOrderDetailActivity, item, bizCategory, storagePresenter)
                }
            })

            // Same key as in addProductView1; more_setting_qty later compares this map's size
            // against details.
            productViewMap["${item.productId}${item.productName}"] = view
            container.addView(view)
        }
    }

    /**
     * Builds read-only rows for transfer categories 7 and 9, showing transferQty as the quantity
     * and taxAmount in the price slot.
     */
    @SuppressLint("InflateParams", "SetTextI18n")
    private fun addProductView3(bizCategory: String) {
        productViewMap.clear()
        container.removeAllViews()
        details!!.forEachIndexed { index, item ->
            val view = LayoutInflater.from(this).inflate(R.layout.recycler_item_storage_order3, null)
            val item_name = view.findViewById<TextView>(R.id.item_name)
            val item_img = view.findViewById<ImageView>(R.id.item_img)
            val order_qty = view.findViewById<TextView>(SaasR.id.order_qty)
            val item_price = view.findViewById<TextView>(R.id.item_price)
            val item_price_tv = view.findViewById<TextView>(R.id.item_price_tv)
            val more_info = view.findViewById<TextView>(R.id.more_info)
            item_name.text = item.productName
            order_qty.text = item.transferQty
            item_price.text = item.taxAmount

            PUBLIC_IMAGE_LOADER!!.showImage(this, item_img, item.productImgUrl)

            if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                item_price_tv.visibility = View.GONE
                item_price.visibility = View.GONE
            } else {
                if (!supplyOrderType.isNullOrEmpty() && supplyOrderType == "1") {
                    item_price_tv.visibility = View.GONE
                    item_price.visibility = View.GONE
                } else {
                    item_price_tv.visibility = View.VISIBLE
                    item_price.visibility = View.VISIBLE
                }
            }

            more_info.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (isDoubleClick()) {
                        return
                    }
                    createStorageProductInfo(this@StorageOrderDetailActivity, item, bizCategory, storagePresenter)
                }
            })

            // Keeps productViewMap matching the rows just built, as the other two builders do.
            productViewMap["${item.productId}${item.productName}"] = view
            container.addView(view)
        }
    }
}
