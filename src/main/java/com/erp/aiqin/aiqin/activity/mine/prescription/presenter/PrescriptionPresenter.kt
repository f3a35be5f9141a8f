/*
 * Wraps the prescription ("recipe") endpoints: list, detail, cancel, send, signer list,
 * preliminary diagnoses, two image uploads, and registration detail and submit. Every method
 * follows the same path. It builds a parameter map (or takes a bean), passes itself to
 * PUBLIC_NETWORK_MANAGER, and supplies an anonymous DaogoNetworkCallbackImpl built from the
 * inherited activity (and, for most calls, loadingView). On success that callback turns the JSON
 * into a bean through a Gson TypeToken and hands it to the caller's lambda. The class holds no
 * state of its own, so calls are independent and can be made in any order.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.presenter

import android.app.Dialog
import com.velvevo.pub.UploadFileType
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.generateList
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.DoctorBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.IllnessBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.PrescriptionBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.PrescriptionDetailBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.PrescriptionRegistrationBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.PrescriptionRegistrationDetailBean
import com.erp.aiqin.aiqin.activity.mine.prescription.http.DaogoNetworkCallbackImpl
import com.erp.aiqin.aiqin.base.hjk_pda.DaogoPresenter2
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Caller lambdas run only from the success overrides, so a failed request never reaches them;
 * failure handling is left to the DaogoNetworkCallbackImpl base.
 */
class PrescriptionPresenter : DaogoPresenter2() {


    /**
     * 处方列表
     */
    fun prescriptionList(isShowDialog: Boolean = true, status: Int,
                         pageIndex: Int, successCallback: ((PageBean<PrescriptionBean>) -> Unit)) {
        // For status, 0 or below means no status key is sent at all, rather than a status value of
        // 0.
        val params = mutableMapOf<String, Any>()
        if (status > 0) {
            params["status"] = status
        }
        params["pageIndex"] = pageIndex
        // Page size is fixed here, so callers only choose the page; for example, pageIndex 2 asks
        // the server for the second block of 20 records in its own indexing.
        params["pageSize"] = 20
        PUBLIC_NETWORK_MANAGER.get(this,
                "https://shop.example/api/recipe/list",
                params,
                object : DaogoNetworkCallbackImpl(isShowDialog, activity, loadingView) {
                    override fun successAny(result: JSONObject) {
                        // The base handling runs first, and the caller's lambda fires after it.
                        super.successAny(result)
                        // The anonymous TypeToken subclass keeps the generic argument
                        // PageBean<PrescriptionBean> at runtime; a plain class reference would
                        // lose it to erasure and Gson could not build the inner beans.
                        val type = object : TypeToken<PageBean<PrescriptionBean>>() {}.type
                        // The received JSONObject is turned back into a string so the shared Gson
                        // helper can map it onto the bean.
                        successCallback.invoke(result.toString().generateEntity(type))
                    }
                }
        )

    }

    /**
     * 处方开具详情
     */
    fun prescriptionDetail(isShowDialog: Boolean = true,
                           recipeId:String,
                           successCallback: ((PrescriptionDetailBean) -> Unit)) {
        val params = mutableMapOf<String, Any>()
        params["recipeId"] = recipeId

        PUBLIC_NETWORK_MANAGER.get(this,
                "https://shop.example/api/recipe/detail",
                params,
                object : DaogoNetworkCallbackImpl(isShowDialog, activity, loadingView) {
                    override fun successAny(result: JSONObject) {
                        super.successAny(result)
                        val type = object : TypeToken<PrescriptionDetailBean>() {}.type
                        successCallback.invoke(result.toString().generateEntity(type))
                    }
                }
        )

    }

    /**
     *取消处方
     */
    fun deletePrescription(isShowDialog: Boolean = true,
                           recipeId:String,
                           successCallback: () -> Unit) {
        val params = mutableMapOf<String, Any>()
        params["recipeId"] = recipeId

        // This endpoint changes server state, so it uses post; the read calls above use get.
        PUBLIC_NETWORK_MANAGER.post(this,
                "https://shop.example/api/recipe/cancel",
                params,
                object : DaogoNetworkCallbackImpl(isShowDialog, activity, loadingView) {
                    // Only the no-payload success hook is overridden, because the caller needs
                    // confirmation and no data.
                    override fun success() {
                        super.success()
                        successCallback.invoke()
                    }
                }
        )

    }
    /**
     *发送处方
     */
    fun sendPrescription(isShowDialog: Boolean = true,
                           recipeId:String,
                           successCallback: () -> Unit) {
        val params = mutableMapOf<String, Any>()
        params["recipeId"] = recipeId

        PUBLIC_NETWORK_MANAGER.post(this,
                "https://shop.example/api/recipe/send",
                params,
                object : DaogoNetworkCallbackImpl(isShowDialog, activity, loadingView) {
                    // Same flow as cancelling, against the send endpoint; the lambda receives
                    // nothing.
                    override fun success() {
                        super.success()
                        successCallback.invoke()
                    }
                }
        )

    }
    /**
     *医师签名列表
     */
    fun getDoctorList(isShowDialog: Boolean = true,
                      pageIndex: Int,
                      recipeType: Int,
                      isPhysician: Boolean = false,
                      isPharmacist: Boolean = false,
                      successCallback: ((PageBean<DoctorBean>) -> Unit)) {
        val params = mutableMapOf<String, Any>()
        params["pageIndex"] = pageIndex
        params["recipeType"] = recipeType
        // Each role flag is added only when true, so false is expressed by omitting the key rather
        // than sending false.
        if(isPhysician){
            params["isPhysician"] = isPhysician
        }
        if(isPharmacist){
            params["isPharmacist"] = isPharmacist
        }
        PUBLIC_NETWORK_MANAGER.get(this,
                "https://shop.example/api/medicaluser/manager/list",
                params,
                object : DaogoNetworkCallbackImpl(isShowDialog, activity, loadingView) {
                    override fun successAny(result: JSONObject) {
                        super.successAny(result)
                        val type = object : TypeToken<PageBean<DoctorBean>>() {}.type
                        successCallback.invoke(result.toString().generateEntity(type))
                    }
                }
        )

    }

    /**
     * 初步诊断接口
     */
    fun getIllnessList(
            isShowDialog: Boolean = true,
            successCallback: ((List<IllnessBean>) -> Unit)) {
        // No query parameters are sent, and no loadingView is given to the callback, unlike the
        // paged calls.
        PUBLIC_NETWORK_MANAGER.get(this,
                "https://shop.example/api/recipe/illness",
                null,
                object : DaogoNetworkCallbackImpl(isShowDialog, activity) {
                    // This response is a JSON array, so the array hook is overridden and
                    // generateList is used instead of generateEntity.
                    override fun successArray(result: JSONArray) {
                        super.successArray(result)
                        val type = object : TypeToken<List<IllnessBean>>() {}.type
                        successCallback.invoke(result.toString().generateList(type))
                    }
                }
        )

    }
    /**
     * 上传图片接口
     */
    fun uploadImage(
            isShowDialog: Boolean = true,
            file: File,
            uploadId: String,
            successCallback: ((String, String) -> Unit)) {
        val params = mutableMapOf<String, Any>()
        // The caller supplies the upload identifier, which goes out as the upload_id form field
        // next to the file.
        params["upload_id"] = uploadId
        PUBLIC_NETWORK_MANAGER.uploadFile(this,
                "https://shop.example/api/recipe/upload",
                params,
                UploadFileType.JPG,
                Pair("file", file),
                object : DaogoNetworkCallbackImpl(isShowDialog, activity) {
                    override fun successAny(result: JSONObject) {
                        super.successAny(result)
                        // optString yields an empty string when a key is absent, so the lambda can
                        // receive "" for name or url instead of an exception.
                        val name = result.optString("name")
                        val url = result.optString("url")
                        successCallback.invoke(name, url)
                    }
                }
        )

    }

    /**
     * 上传电子签名图片接口
     */
    fun uploadElectronicImage(
            isShowDialog: Boolean = false,
            dialog: Dialog?=null,
            file: File,
            recipeId:String,
            successCallback: (() -> Unit)) {
        val params = mutableMapOf<String, Any>()
        params["recipeId"] = recipeId
        // The upload identifier comes from the current time in milliseconds, so two uploads in the
        // same millisecond would share it.
        params["upload_id"] = System.currentTimeMillis().toString()
        PUBLIC_NETWORK_MANAGER.uploadFile(this,
                "https://shop.example/api/recipe/img",
                params,
                UploadFileType.JPG,
                Pair("file", file),
                object : DaogoNetworkCallbackImpl(isShowDialog, activity) {
                    override fun success() {
                        super.success()
                        // The optional dialog is dismissed before the caller is told, so the
                        // caller's code runs with the dialog already closed.
                        dialog?.dismiss()
                        successCallback.invoke()
                    }
                    // The transport-failure path also dismisses the dialog, so it cannot stay open
                    // when the request never completes.
                    override fun fail(t: Throwable?) {
                        dialog?.dismiss()
                        super.fail(t)
                    }
                    // A reply carrying a server error status takes this path; the dialog is
                    // dismissed here too, so success, failure and error all close it.
                    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                        dialog?.dismiss()
                        super.successError(result, errorMsg, status)
                    }
                }
        )

    }



    /**
     * 处方登记详情
     */
    fun registerPrescriptionDetail(isShowDialog: Boolean = true,
                           recipeId:String,
                           successCallback: ((PrescriptionRegistrationBean) -> Unit)) {
        val params = mutableMapOf<String, Any>()
        params["recipeId"] = recipeId

        PUBLIC_NETWORK_MANAGER.get(this,
                "https://shop.example/api/recipe/register/detail",
                params,
                object : DaogoNetworkCallbackImpl(isShowDialog, activity, loadingView) {
                    // Same parsing as the prescription detail, but the result maps onto the
                    // registration bean.
                    override fun successAny(result: JSONObject) {
                        super.successAny(result)
                        val type = object : TypeToken<PrescriptionRegistrationBean>() {}.type
                        successCallback.invoke(result.toString().generateEntity(type))
                    }
                }
        )

    }


    /**
     * 处方登记提交
     */
    fun registerPrescription(isShowDialog: Boolean = true,
                             params: PrescriptionRegistrationDetailBean,
                             successCallback: (() -> Unit)) {

        // postJson takes the whole registration bean as the request payload instead of a parameter
        // map, so the bean's fields decide what the server receives.
        PUBLIC_NETWORK_MANAGER.postJson(this,
                "https://shop.example/api/recipe/register",
                params,
                object : DaogoNetworkCallbackImpl(isShowDialog, activity, loadingView) {
                    override fun success() {
                        super.success()
                        successCallback.invoke()
                    }
                }
        )

    }



}
