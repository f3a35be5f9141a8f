/*
 * Handles the paged pre-order activity request. A JSON object response is parsed into
 * PageBean<PreOrdActivityBean> and given to the presenter's view along with isShowDialog. A
 * failure is reported through preOrdActivityFail.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import org.json.JSONObject

class PreOrdActivityCallback internal constructor(private val presenter: PreOrderPresenter, private val isShowDialog: Boolean,
                                     showDialog: Boolean,
                                     activity: Activity) :
        NetworkCallbackImpl(showDialog, activity) {
    /**
     * The base failure handling runs only when isShowDialog is true, so quiet loads skip it, but
     * the view's failure hook is called either way.
     */
    override fun fail(t: Throwable?) {
        if (isShowDialog) super.fail(t)
        presenter.mvpView.preOrdActivityFail()
    }

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        generateEntity<PageBean<PreOrdActivityBean>>(result.toString(), PreOrdActivitySuccessAnyType().type).run {
            presenter.mvpView.preOrdActivitySuccess(this, isShowDialog)
        }
    }
}
