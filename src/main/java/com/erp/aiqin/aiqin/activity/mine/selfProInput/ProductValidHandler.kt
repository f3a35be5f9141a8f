/*
 * Handles a product validation result by opening a dialog chosen by its status and, on confirm,
 * sending the entered prices, stock and images through the activity's presenter. Status "1"
 * enables the product and then imports stock unless operateType is 2, while status "2" imports
 * stock directly. Any other status does nothing. After an import callback, or the early return,
 * the photo and image URL maps for that dialog are cleared.
 */
package com.erp.aiqin.aiqin.activity.mine.selfProInput

import com.velvevo.business.erp.ProductValidBean
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.showToast

class ProductValidHandler(private val activity: SelfProductInputActivity): (ProductValidBean)->Unit {

    override fun invoke(p1: ProductValidBean) {
        activity.apply {
            //验证编码接口
            if (p1.status == "1") {
                //启用
                createZicaiProDialog(this, priceConfigBean, p1, { price1, price2, price3, price4, addQty, addPrice, imgUrlMap5, imgUrlMap6 ->
                    zicaiPresenter.checkProductApply("https://api.shop.example/api/product/apply/enable", p1.productId, price1, price2, price3, price4, addQty, addPrice, {
                        showToast("商品启用成功！")
                        updateProCode()
                        // operateType 2 stops after enabling with no stock import, but still
                        // clears maps 5 and 6.
                        if (p1.operateType == 2) {
                            imgUrlArrayMap5.clear()
                            imgUrlArrayMap6.clear()
                            photoViewMap5.clear()
                            photoViewMap6.clear()
                            return@checkProductApply
                        }
                        // The imid and sp_store_id shared-preference values go with the import,
                        // and maps 5 and 6 are cleared only once its callback runs.
                        zicaiPresenter.insertProductStock("https://api.shop.example/api/product/apply/product/direct/stock/imp", getSharedPreString("imid", ""),
                                getSharedPreString("sp_store_id", ""), p1.productId, addQty, addPrice, imgUrlMap5, imgUrlMap6, price1, price2, price3, price4, {
                            imgUrlArrayMap5.clear()
                            imgUrlArrayMap6.clear()
                            photoViewMap5.clear()
                            photoViewMap6.clear()

                        })
                    })
                })
            } else if (p1.status == "2") {
                //启用确认库存
                createZicaiProStrDialog(this, priceConfigBean, p1, { price1, price2, price3, price4, addQty, addPrice, imgUrlMap3, imgUrlMap4 ->
                    updateProCode()
                    // Unlike the enable path, updateProCode has already run before this import is
                    // sent, without waiting for any result.
                    zicaiPresenter.insertProductStock("https://api.shop.example/api/product/apply/product/direct/stock/imp", getSharedPreString("imid", ""),
                            getSharedPreString("sp_store_id", ""), p1.productId, addQty, addPrice, imgUrlMap3, imgUrlMap4, price1, price2, price3, price4, {
                        showToast("保存成功！")
                        imgUrlArrayMap3.clear()
                        imgUrlArrayMap4.clear()
                        photoViewMap3.clear()
                        photoViewMap4.clear()
                    })
                })
            }
        }


    }
}
