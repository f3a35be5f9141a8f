/*
 * Builds a selectable product list from the shared cart `posCartList` for choosing the products
 * linked to one gift. `doTimeTask` reads the `productId` extra, flattens the cart into
 * `posGiftConnecttList` and binds it to a `CommonAdapter`. Each row's icon, colours, background
 * and unique-code row depend on `giftType`, `promotionFlag`, `manageType` and `uniqueCode`.
 * Tapping a row or its toggle passes the bound item and its new check state to `updateSelect`.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosEmpInfoBean
import com.velvevo.business.erp.PosProduct
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.posCartList
import com.erp.aiqin.aiqin.util.AddSpanStr

class PosGiftConnectProductList : BaseActivity() {
    /**
     * Set to the gift cart entry whose `productId` equals the `productId` extra; it stays null
     * when no gift entry matches.
     */
    private var product: PosProduct? = null
    private val posCashPresenter = PosCashPresenter()
    var pageIndex = 0
    private val list = ArrayList<PosEmpInfoBean>()
    private var position = ""
    /**
     * Backing list handed directly to the adapter, so its order is the order of the rows on
     * screen.
     */
    var posGiftConnecttList = ArrayList<PosProduct>()
    private var productId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_gift_connect_product_list)
        toolbarStyle(0, "指定赠品的“相关商品“")
        initListener()
    }


    private fun initListener() {
        findViewById<TextView>(R.id.confirm).setOnClickListener {


        }

    }

    /**
     * The launching intent must carry a "productId" string extra; without it the `!!` throws a
     * NullPointerException.
     */
    override fun doTimeTask() {
        posCashPresenter.attachView(this)
        productId = intent.getStringExtra("productId")!!
        // Cleared first so that a second call rebuilds the rows instead of appending duplicates.
        posGiftConnecttList.clear()
        for (k in posCartList){
            // An entry with a non-empty detail list adds its details whatever their gift type. An
            // entry with a null or empty list is added itself, except that a gift is added only
            // when its `productId` matches. Example: cart [A with details d1,d2; gift G with
            // productId "7"; B] and productId "7" gives rows d1, d2, G, B; with productId "8" it
            // gives d1, d2, B.
            if (k.posOrderDetailVOList != null && k.posOrderDetailVOList.size >0){
                for (p in k.posOrderDetailVOList){
                    posGiftConnecttList.add(p)
                }
            }else{
                if (k.giftType == 1){
                    if (productId == k.productId){
                        posGiftConnecttList.add(k)
                        product = k
                    }
                }else{
                    posGiftConnecttList.add(k)
                }
            }
        }
        val adapter = object : CommonAdapter<PosProduct>(this, R.layout.recycler_item_pos_gift_connect_pro, PUBLIC_IMAGE_LOADER, posGiftConnecttList) {
            override fun convert(holder: ViewHolder?, t: PosProduct?, position: Int) {
                val posSelect = holder!!.getView<VelveVoImageState>(R.id.pos_select)
                val proName = holder.getView<TextView>(R.id.pro_name)
                // The image address is built from `productCode`, with resize parameters appended
                // for a 220×220 thumbnail.
                holder.initImageData(R.id.pro_image, "https://product-images.example/" + t!!.productCode + "/1.jpg?x-oss-process=image/resize,h_220,w_220")
                holder.setText(R.id.product_pack_uint, t.spec + "   " + t.unit)
                holder.setText(R.id.original_price, t.salePrice.toString())
                holder.setText(R.id.price_rate, t.discountRate)
                holder.setText(R.id.product_code, t.productCode)
                holder.setText(R.id.product_barcode, t.barCode)
                // The gift icon takes precedence, so an item that is both a gift and a promotion
                // shows only the gift icon.
                if (t.giftType == 1) {
                    AddSpanStr(this@PosGiftConnectProductList, proName, R.mipmap.pos_cart_gift, "", t.productName, "#333333")
                } else if (t.promotionFlag) {
                    AddSpanStr(this@PosGiftConnectProductList, proName, R.mipmap.pos_cart_promotion, "", t.productName, "#333333")
                } else {
                    proName.text = t.productName
                }
                // The unique-code label and value are shown only for `manageType` 3, 5 or 7 and
                // only when `uniqueCode` is non-empty. Every other case hides both.
                if(t.manageType == 3 || t.manageType == 5 || t.manageType == 7){
                    if(t.uniqueCode == null || t.uniqueCode.isEmpty()){
                        holder.setVisible(R.id.product_unicode_tv,false)
                        holder.setVisible(R.id.product_unicode,false)
                    }else{
                        holder.setVisible(R.id.product_unicode_tv,true)
                        holder.setVisible(R.id.product_unicode,true)
                        holder.setText(R.id.product_unicode, t.uniqueCode)
                    }
                }else{
                    holder.setVisible(R.id.product_unicode_tv,false)
                    holder.setVisible(R.id.product_unicode,false)
                }
                // Colours are set in both branches because recycled holders would otherwise keep
                // the previous row's red or grey text.
                if (t.giftType == 1) {
                    holder.setTextColorRes(R.id.pro_name, R.color.customer_red)
                    holder.setTextColorRes(R.id.product_pack_uint, R.color.customer_red)
                    holder.setTextColorRes(R.id.original_price, R.color.customer_red)
                    holder.setTextColorRes(R.id.price_rate, R.color.customer_red)
                    holder.setTextColorRes(R.id.product_code, R.color.customer_red)
                    holder.setTextColorRes(R.id.product_barcode, R.color.customer_red)
                    holder.setTextColorRes(R.id.product_unicode, R.color.customer_red)
                } else {
                    holder.setTextColorRes(R.id.pro_name, R.color.tv_text_3)
                    holder.setTextColorRes(R.id.product_pack_uint, R.color.tv_text_3)
                    holder.setTextColorRes(R.id.original_price, R.color.tv_text_3)
                    holder.setTextColorRes(R.id.price_rate, R.color.tv_text_3)
                    holder.setTextColorRes(R.id.product_code, R.color.tv_text_3)
                    holder.setTextColorRes(R.id.product_barcode, R.color.tv_text_3)
                    holder.setTextColorRes(R.id.product_unicode, R.color.tv_text_3)
                }
                // Gray is used for a `manageType` 3 item that has no unique code, and for any
                // gift. Everything else, including types 5 and 7 without a code, gets white.
                if(t.manageType == 3 && t.uniqueCode.isNullOrEmpty()){
                    holder.setBackgroundRes(R.id.constraintlayout, R.color.customer_gray_2)
                }else        if (t.giftType == 1) {
                    holder.setBackgroundRes(R.id.constraintlayout, R.color.customer_gray_2)
                } else {
                    holder.setBackgroundRes(R.id.constraintlayout, R.color.white)
                }
                // The listener is reassigned on every bind, so a recycled toggle reports the item
                // currently bound to it.
                posSelect.setListener { ischeck ->
                    updateSelect(t, ischeck)
                }
                // A row tap flips the toggle first and then reports its new state, so it reaches
                // `updateSelect` the same way a direct toggle does.
                holder.setOnClickListener(R.id.constraintlayout, View.OnClickListener {
                    posSelect.setCheck(!posSelect.isIsCheck)
                    updateSelect(t, posSelect.isIsCheck)
                })
            }
        }
        val recycler = findViewById<VelveVoRecyclerView>(R.id.recycler)
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(color = R.color.white))
        recycler.adapter = adapter
        recycler.isEnabled = true
    }

    /**
     * Walks `posCartList` with the same branch structure that `doTimeTask` uses to decide which
     * entries become rows.
     */
    fun updateSelect(t: PosProduct, ischeck: Boolean) {
        for (k in posCartList){
            if (k.posOrderDetailVOList != null && k.posOrderDetailVOList.size >0){

            }else{
                if (k.giftType == 1){
                    if (productId == k.productId){
                    }
                }else{
                }
            }
        }
    }

}
