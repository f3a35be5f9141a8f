/*
 * Handles the action button on one product row and picks the request by the fragment's
 * productType. For types "1" and "2" it calls upDownBatch with the stop-sale or on-sale endpoint.
 * It then marks the product clicked, redraws the row, drops the id from editProIdList and has the
 * fragment recheck its view. Any other type fetches the product's edit info and passes it to a
 * ProductEditCallback.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.proManager

import android.view.View
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.SeckillProductBean
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R

class SaleProductClickListener(
    private val host: SaleFragmentActivityCreated,
    private val product: SeckillProductBean,
    private val position: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (product.isHavedClick)return
        //2 立即上架 1 立即下架
        var url=if (host.fragment.productType=="0"){
            "https://app.example/api/miniapp/product/saveo2oproduct"
        }else if (host.fragment.productType=="2"){
            "https://app.example/api/miniapp/product/onsaleproduct"
        }else{
            "https://app.example/api/miniapp/product/stopsaleproduct"
        }
        // Only types "1" and "2" take the batch path. For example, type "2" picks onsaleproduct
        // above and shows the on-sale toast below.
        if (host.fragment.productType=="1"||host.fragment.productType=="2"){
            host.fragment.minAppPresenter.upDownBatch(url,product.id,host.fragment.productType){
                // Once isHavedClick is set, later clicks return at the top, both here and in
                // SaleEditClickListener.
                product.isHavedClick = true
                host.fragment.view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemChanged(position)
                host.fragment.editProIdList.remove(product.id)
                host.fragment.checkView()
                if (host.fragment.productType=="2"){
                    "上架成功！".showToast()
                }else{
                    "下架成功！".showToast()
                }
            }
        }else{
            val callback = ProductEditCallback(host.fragment, product, position)
            host.fragment.minAppPresenter.getEditInfo(
                "https://app.example/api/miniapp/product/productinfo",
                product.id,
                host.fragment.productType
            ) { callback(it) }
        }
    }
}
