/*
 * On click, asks the presenter for the period list of the bean's id and passes the result with the
 * context to createStorageProductPeriodList.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import com.velvevo.business.erp.DetailBean
import com.velvevo.business.erp.StoragePresenter

/**
 * 查看库存商品在产周期信息
 * */
internal class StorageProductInfoClickListener(private val presenter: StoragePresenter, private val bean: DetailBean, private val context: Context
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // The list view is built only inside the callback, once the presenter delivers the list.
        presenter.getStoragePeriodList(bean.id, { list ->
            createStorageProductPeriodList(context, list)
        })
    }

}
