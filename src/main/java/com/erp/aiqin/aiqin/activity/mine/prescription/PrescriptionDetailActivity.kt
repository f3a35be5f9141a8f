/*
 * Shows one prescription's details: header, diagnosis, medicine rows, opinions, and a signature
 * image or name for each role. loadData makes a single detail request and fills every view in its
 * callback, which also enables actions by status. Status 1 offers delete and send; status 5 offers
 * capturing ll_capture as an image. Delete and send broadcast "prescription_list_refresh" with the
 * prescription's status so the matching list tab reloads, then close the page. Capture draws the
 * laid-out view into a bitmap, writes it as a JPEG to the external cache and uploads it through
 * the presenter.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.extension.sexToString
import com.erp.aiqin.aiqin.activity.mine.prescription.presenter.PrescriptionPresenter
import com.erp.aiqin.aiqin.activity.mine.prescription.util.getPrescriptionStatusName
import com.erp.aiqin.aiqin.activity.mine.prescription.util.isNull
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadActivity
import kotlinx.android.synthetic.main.activity_prescription_detail.*
import kotlinx.android.synthetic.main.layout_medicine_detail.view.*
import java.io.BufferedOutputStream
import java.io.File

fun gotoPrescriptionDetailActivity(
        context: Context,
        recipeId: String
) {
    // Stores the id under "recipeId", which mRecipeId reads; if the extra is missing, every !! use
    // of mRecipeId throws.
    val bundle = Bundle()
    bundle.putString("recipeId", recipeId)
    jumpNewPage(context, PrescriptionDetailActivity::class.java, bundle)
}

/**
 * 处方详情页面
 */
class PrescriptionDetailActivity : PreloadActivity() {

    private val mRecipeId by lazy { intent.getStringExtra("recipeId") }

    private val mPrescriptionPresenter = PrescriptionPresenter()

    override fun getLayoutId(): Int {
        return R.layout.activity_prescription_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(2, "处方详情", null, true)
        mPrescriptionPresenter.attachView(this)
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        mPrescriptionPresenter.prescriptionDetail(isShowDialog, mRecipeId!!) { prescriptionDetailBean ->
            tv_hospital_name.text = prescriptionDetailBean.medicalOrgName
            tv_category.text = prescriptionDetailBean.recipeCategoryShortName
            tv_date.text = prescriptionDetailBean.recipeTime
            tv_name.text = prescriptionDetailBean.patientName
            tv_sex.text = prescriptionDetailBean.sex.sexToString()
            tv_age.text = prescriptionDetailBean.patientAge.toString()
            tv_division.text = prescriptionDetailBean.medicalCategoryName
            tv_diagnosis.text = prescriptionDetailBean.content
            // One row is inflated per medicine, e.g. qty 3 shows "x3". The usage line joins the
            // usage description and the dosage with a full-width comma.
            prescriptionDetailBean.recipeDetails.forEachIndexed { index, medicineBean ->
                val v = LayoutInflater.from(this).inflate(R.layout.layout_medicine_detail, null)
                v.tv_medicine_number.text = "x${medicineBean.qty}"
                v.tv_medicine_name.text = medicineBean.productName
                v.tv_medicine_specifications.text = "规格:${medicineBean.spec}"
                v.tv_medicine_use.text = "${medicineBean.usageDesc}，${medicineBean.dosage}"
                ll_medicine.addView(v)
                // 取消最后一个分割线
                if (index == prescriptionDetailBean.recipeDetails.lastIndex) {
                    v.tv_divider.visibility = View.GONE
                }
            }
            // Opinions are written only when present; otherwise the layout's own text stays.
            if (!prescriptionDetailBean.physicianOpinion.isNull()) {
                tv_doctor_opinion.text = "医师意见：${prescriptionDetailBean.physicianOpinion}"
            }
            if (!prescriptionDetailBean.pharmacistOpinion.isNull()) {
                tv_pharmacist_opinion.text = "药师意见：${prescriptionDetailBean.pharmacistOpinion}"
            }

            // A non-empty URL shows the signature image and hides the name. Otherwise the name is
            // shown, falling back to "", and the image is made INVISIBLE, so it still keeps its
            // space. The pharmacist and reviewer blocks below follow the same pattern.
            if (!prescriptionDetailBean.physicianSignUrl.isNull()
                && prescriptionDetailBean.physicianSignUrl!!.isNotEmpty()
            ) {
                PUBLIC_IMAGE_LOADER.showImage(this, iv_prescribing, prescriptionDetailBean.physicianSignUrl)
                tv_prescribing.visibility = View.GONE
                iv_prescribing.visibility = View.VISIBLE
            } else {
                tv_prescribing.text = prescriptionDetailBean.physicianName ?: ""
                tv_prescribing.visibility = View.VISIBLE
                iv_prescribing.visibility = View.INVISIBLE
            }
            if (!prescriptionDetailBean.pharmacistSignUrl.isNull()
                && prescriptionDetailBean.pharmacistSignUrl!!.isNotEmpty()
            ) {
                PUBLIC_IMAGE_LOADER.showImage(this, iv_checking_prescription, prescriptionDetailBean.pharmacistSignUrl)
                iv_checking_prescription.visibility = View.VISIBLE
                tv_checking_prescription.visibility = View.GONE
            } else {
                iv_checking_prescription.visibility = View.INVISIBLE
                tv_checking_prescription.visibility = View.VISIBLE
                tv_checking_prescription.text = prescriptionDetailBean.pharmacistName ?: ""
            }
            // The deployer has no name fallback: the image is loaded only when there is a URL, and
            // its visibility is not changed here.
            if (!prescriptionDetailBean.deployerSignUrl.isNull()
                && prescriptionDetailBean.deployerSignUrl!!.isNotEmpty()
            ) {
                PUBLIC_IMAGE_LOADER.showImage(this, iv_deployment_people, prescriptionDetailBean.deployerSignUrl)
            }
            if (!prescriptionDetailBean.reviewerSignUrl.isNull()
                && prescriptionDetailBean.reviewerSignUrl!!.isNotEmpty()
            ) {
                iv_review.visibility = View.VISIBLE
                tv_review.visibility = View.GONE
                PUBLIC_IMAGE_LOADER.showImage(this, iv_review, prescriptionDetailBean.reviewerSignUrl)
            } else {
                iv_review.visibility = View.INVISIBLE
                tv_review.visibility = View.VISIBLE
                tv_review.text = prescriptionDetailBean.reviewerName ?: ""
            }
            tv_status.text = "处方状态：" + getPrescriptionStatusName(prescriptionDetailBean.status)
            // The broadcast payload is this prescription's status before deletion or sending, so
            // it reaches the list tab that showed it.
            if (prescriptionDetailBean.status == 1) {
                cl_status_save.visibility = View.VISIBLE
                tv_delete.setOnClickListener {
                    mPrescriptionPresenter.deletePrescription(recipeId = mRecipeId!!) {
                        showToast("删除成功")
                        notifyReceivers("prescription_list_refresh", any = prescriptionDetailBean.status)
                        clickBack()
                    }
                }
                tv_send.setOnClickListener {
                    mPrescriptionPresenter.sendPrescription(recipeId = mRecipeId!!) {
                        showToast("发送成功")
                        notifyReceivers("prescription_list_refresh", any = prescriptionDetailBean.status)
                        clickBack()
                    }
                }
            } else if (prescriptionDetailBean.status == 5) {
                tv_status_used.visibility = View.VISIBLE
                tv_status_used.setOnClickListener {
                    // 生成图片
                    captureImage()
                }
            }
        }
    }

    /**
     * 生成长截图
     */
    private fun captureImage() {
        // The dialog stays open through the upload, because it is handed to uploadImage and then
        // to the presenter.
        val dialog = createNetworkDialog(this)
        dialog.show()
        // 生成图片
        val width = ll_capture.width
        val height = ll_capture.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        ll_capture.draw(canvas)
        uploadImage(bitmap, dialog)
    }

    private fun uploadImage(bitmap: Bitmap, dialog: Dialog) {
        // The file is named after the current time in milliseconds, so each capture gets a new
        // file.
        val path = this.externalCacheDir?.absolutePath + File.separator + "${System.currentTimeMillis()}.jpg"
        val file = File(path)
        if (!file.exists()) file.createNewFile()
        val bufferedOutputStream = BufferedOutputStream(file.outputStream())
        // Quality 100 is the highest JPEG setting. Flushing before close pushes the buffered bytes
        // into the file before the presenter uploads it.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream)
        bufferedOutputStream.flush()
        bufferedOutputStream.close()

        // Only success shows a toast here.
        mPrescriptionPresenter.uploadElectronicImage(dialog = dialog, file = file, recipeId = mRecipeId!!) {
            showToast("上传处方单电子照片成功")
        }
    }

}
