/*
 * Takes the reply to a product category request and delivers the parsed category list either to
 * the caller's lambda or to the ProductPresenter's view. When it goes to the view, it is tagged
 * with the parentId given at construction. With a ProductPresenter, error replies and failures
 * also reach the view with that parentId. Without one, only the base handling applies.
 */
package com.velvevo.business.erp

import android.app.Activity
import android.util.Log
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parses a category array reply into ProCategoryBean items and routes them by isFromSucess.
 * The BeAllPresenter form (secondary constructor) has no presenter here: its list always goes to
 * success, and errors get only the base handling.
 */
class ProCategoryCallback(private val presenter: ProductPresenter?,
                          private val isFromSucess:Boolean,
                          private val success: (List<ProCategoryBean>) -> Unit,
                          private val parentId: String,
                          private val isShowDialog: Boolean,
                          showDialog: Boolean, activity: Activity) : NetworkCallbackImpl(showDialog, activity) {

    /**
     * The presenter argument is not stored. The empty parentId is never read, because every use of
     * parentId below sits behind a non-null presenter check.
     */
    constructor(presenter: BeAllPresenter, success: (List<ProCategoryBean>) -> Unit,
                isShowDialog: Boolean, showLoading: Boolean, activity: Activity)
            : this(null, true, success, "", isShowDialog, showLoading, activity)

    /**
     * With a presenter, isFromSucess picks the target: true sends the list to success, false sends
     * it to proCategorySuccess along with parentId. Example: isFromSucess false and parentId "12"
     * give the view the parsed list and "12".
     */
    override fun successArray(result: JSONArray) {
        super.successArray(result)
        if (presenter == null) {
            val type = ProCategoryListTypeToken().type
            success(result.toString().generateList(type))
            return
        }
        Log.d("proCategory", "===result:" + result)
        // The anonymous TypeToken gives the same List<ProCategoryBean> type as
        // ProCategoryListTypeToken.
        val type: Type = object : TypeToken<List<ProCategoryBean>>() {}.type
        if (isFromSucess) {
            success(result.toString().generateList(type))
        } else {
            presenter.mvpView.proCategorySuccess(result.toString().generateList(type), parentId)
        }
    }

    /**
     * The base error handling runs in both forms. Only the presenter form then reports parentId to
     * proCategorySuccessError.
     */
    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        super.successError(result, errorMsg, status)
        if (presenter == null) return
        presenter.mvpView.proCategorySuccessError(parentId)
    }

    /**
     * Without a presenter the base failure handling runs. With one, that handling is skipped: only
     * dismiss() is called before the view is told through proCategoryFail.
     */
    override fun fail(t: Throwable?) {
        if (presenter == null) {
            super.fail(t)
            return
        }
        dismiss()
        presenter.mvpView.proCategoryFail(parentId)
    }


}
