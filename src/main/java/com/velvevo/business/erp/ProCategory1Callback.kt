/*
 * Handles a category request whose reply is a JSON array. The array is parsed into ProCategoryBean
 * objects and goes to the success lambda when isFromSucess is true. Otherwise it goes to the view
 * through proCategorySuccess1, along with parentId and code. Errors and failures pass only
 * parentId to the view.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.json.JSONArray
import org.json.JSONObject

class ProCategory1Callback(
    private val presenter: ProductPresenter,
    private val isFromSucess: Boolean,
    private val success: (List<ProCategoryBean>) -> Unit,
    private val parentId: String,
    private val code: String,
    private val isShowDialog: Boolean,
    showDialog: Boolean, activity: Activity
) : NetworkCallbackImpl(showDialog, activity) {

    override fun successArray(result: JSONArray) {
        super.successArray(result)
        // The anonymous TypeToken subclass keeps the List<ProCategoryBean> element type, which
        // erasure would otherwise lose, so parsing can build typed objects.
        val type: Type = object : TypeToken<List<ProCategoryBean>>() {

        }.type
        if (isFromSucess) {
            success(result.toString().generateList(type))
        } else {
            presenter.mvpView.proCategorySuccess1(result.toString().generateList(type), parentId, code)
        }
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        presenter.mvpView.proCategorySuccessError(parentId)
    }

    override fun fail(t: Throwable?) {
        dismiss()
        presenter.mvpView.proCategoryFail(parentId)
    }


}
