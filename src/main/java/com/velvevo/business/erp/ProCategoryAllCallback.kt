/*
 * Delivers a parsed category array to one of three receivers, depending on how the callback was
 * built. With a ProductPresenter, the list goes either to success or to the presenter's view
 * together with parentId. A null presenter is what switches every override to the PosCashPresenter
 * path.
 */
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
 * The PosCashPresenter form (secondary constructor) has no presenter here: its list goes to
 * successCallback as PosCategoryBean, and errors get only the base handling.
 */
class ProCategoryAllCallback(private val presenter: ProductPresenter?,
                             private val isFromSucess:Boolean,
                             private val success: (List<ProCategoryBean>) -> Unit,
                             private val parentId: String,
                             private val isShowDialog: Boolean,
                             showDialog: Boolean, activity: Activity?) : NetworkCallbackImpl(showDialog, activity) {

    /**
     * Set only by the secondary constructor; it stays null for the primary one.
     */
    private var posSuccessCallback: ((MutableList<PosCategoryBean>) -> Unit)? = null

    constructor(presenter: PosCashPresenter,
                successCallback: (MutableList<PosCategoryBean>) -> Unit,
                isShowDialog: Boolean, activity: Activity?)
            : this(null, false, {}, "", isShowDialog, isShowDialog, activity) {
        posSuccessCallback = successCallback
    }

    override fun successArray(result: JSONArray) {
        super.successArray(result)
        if (presenter == null) {
            // A primary constructor given a null presenter leaves this null, so parsing is skipped
            // and nothing is called.
            val successCallback = posSuccessCallback ?: return
            val type = object : TypeToken<List<PosCategoryBean>>() {

            }.type
            val list = generateList<PosCategoryBean>(result.toString(), type)
            successCallback.invoke(list)
            return
        }
        val type: Type = object : TypeToken<List<ProCategoryBean>>() {}.type
        // When isFromSucess is true, the list goes to success and parentId is ignored. When it is
        // false, the list is reported to the view together with parentId.
        if (isFromSucess) {
            success(result.toString().generateList(type))
        } else {
            presenter.mvpView.proCategorySuccess(result.toString().generateList(type), parentId)
        }
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        // The PosCashPresenter path gets only the base error handling here.
        if (presenter == null) return
        presenter.mvpView.proCategorySuccessError()
    }

    override fun fail(t: Throwable?) {
        super.fail(t)
        if (presenter == null) return
        // dismiss runs after the base fail and before the view hears of the failure.
        dismiss()
        presenter.mvpView.proCategoryFail()
    }


}
