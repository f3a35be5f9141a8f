package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parses an array of categories and sends it either to success or, with parentId, to the view.
 */
class ProCategoryAllCallback(private val presenter: ProductPresenter,
                             private val isFromSucess:Boolean,
                             private val success: (List<ProCategoryBean>) -> Unit,
                             private val parentId: String,
                             private val isShowDialog: Boolean,
                             showDialog: Boolean, activity: Activity) : NetworkCallbackImpl(showDialog, activity) {

    override fun successArray(result: JSONArray) {
        super.successArray(result)
        val type: Type = object : TypeToken<List<ProCategoryBean>>() {}.type
        // Each reply reaches exactly one receiver, chosen by isFromSucess.
        if (isFromSucess) {
            success(result.toString().generateList(type))
        } else {
            presenter.mvpView.proCategorySuccess(result.toString().generateList(type), parentId)
        }
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        presenter.mvpView.proCategorySuccessError()
    }

    override fun fail(t: Throwable?) {
        // Base failure handling runs first, then dismiss, then the view's failure hook.
        super.fail(t)
        dismiss()
        presenter.mvpView.proCategoryFail()
    }


}
