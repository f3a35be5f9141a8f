/*
 * Fills in and submits a prescription registration record that arrives in the intent under "data".
 * initView wires up the form: the two source radio buttons, the physician and pharmacist pickers
 * (handled in onActivityResult under codes 0 and 1), a date picker and three photo slots. Each
 * slot checks camera permission, records its slot index and a fresh cache path, then opens a photo
 * dialog; onActivityResult handles codes 100 and 102 by compressing the image and uploading it
 * through the presenter. The upload callback adds an attachment bean to mImageList and shows the
 * photo in the slot named by mCurrentIndex. mCurrentIndex, mCurrentPath and mCurrentId are shared
 * by the slot click, the activity result and the upload callback, so uploadIndex must run before
 * the dialog opens. commit copies the form into mData, numbers the attachments and registers the
 * record with status 1, 2 or 3.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.PrescriptionRegistrationDetailBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.RecipeAttachBean
import com.erp.aiqin.aiqin.activity.mine.prescription.extension.rightOrCenterVertical
import com.erp.aiqin.aiqin.activity.mine.prescription.presenter.PrescriptionPresenter
import com.erp.aiqin.aiqin.activity.mine.prescription.util.compress
import com.erp.aiqin.aiqin.activity.mine.prescription.util.createChangeHeadDialog
import com.erp.aiqin.aiqin.activity.mine.prescription.util.isNull
import com.erp.aiqin.aiqin.activity.mine.prescription.util.uriToPath
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadActivity
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import kotlinx.android.synthetic.main.activity_prescription_sheet_info.*
import java.io.File

/**
 * 处方信息
 */

class PrescriptionSheetInfoActivity : PreloadActivity() {

    /**
     * Read from the intent on first access; the !! throws if the intent has no "data" extra. The
     * same object is changed in place by the picker results and by commit, then sent to the
     * presenter.
     */
    private val mData: PrescriptionRegistrationDetailBean by lazy {
        intent.getParcelableExtra<PrescriptionRegistrationDetailBean>("data")!!
    }
    private val mPrescriptionPresenter = PrescriptionPresenter()
    /**
     * Attachments uploaded so far, in upload order; the order numbers given at upload are only
     * provisional until commit renumbers them.
     */
    private val mImageList = ArrayList<RecipeAttachBean>()
    /**
     * Slot (0, 1 or 2) that the next upload result is shown in; any value other than 0 or 1 falls
     * through to slot 2.
     */
    private var mCurrentIndex = 0
    /**
     * Holds the camera target path set by createPath, then the compressed file's path; it is
     * lateinit, so reading it before createPath runs throws.
     */
    private lateinit var mCurrentPath: String
    /**
     * Millisecond timestamp that is used both as the file name and as the id passed to the upload
     * call.
     */
    private lateinit var mCurrentId: String

    override fun getLayoutId(): Int = R.layout.activity_prescription_sheet_info


    override fun initView(savedInstanceState: Bundle?) {

        toolbar(2, "处方单信息")

        mPrescriptionPresenter.attachView(this)
        et_prescriptions_physicians.rightOrCenterVertical()
        et_division.rightOrCenterVertical()
        et_medical_institution.rightOrCenterVertical()
        et_diagnosis.rightOrCenterVertical()
        // Keeps the outside physician name to 20 characters by deleting only the last character
        // when the length goes over, e.g. a 21st typed character is removed, leaving 20.
        et_prescriptions_physicians.editText.addTextChangedListener(DefaultTextWatcher { s ->
            if (!s.isNullOrEmpty() && s.isNotEmpty() && s.length > 20) {
                s.delete(s.lastIndex, s.lastIndex + 1)
                showToast("开方医师名称最大长度为20")
            }
        })

        // A record that already has a physician shows that name and disables the picker; commit
        // later checks this enabled flag to decide whether to finish.
        if (mData.physicianId.isNotEmpty()) {
            tv_prescriptions_physicians.text = mData.physicianName
            tv_prescriptions_physicians.isEnabled = false
        }

        if (mData.pharmacistId.isNotEmpty()) {
            tv_prescriptions_pharmacists.text = mData.pharmacistName
            tv_prescriptions_pharmacists.isEnabled = false
        }

        // Switching to an outside prescription shows the manual entry fields and discards all
        // uploaded photos, because each attachment's source value is taken from this radio at
        // upload time.
        rb_source_out.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                tv_upload_image_hint.text = "上传纸质处方照片"
                changeVisibility(true)
                resetUploadState()
            }
        }

        rb_source_system.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                tv_upload_image_hint.text = "上传检查单照片"
                changeVisibility(false)
                resetUploadState()
            }
        }

        // The chosen physician is applied in onActivityResult under request code 0.
        tv_prescriptions_physicians.setOnClickListener {
            //开方医生
            gotoPrescriptionDoctorListActivityForResult(
                this@PrescriptionSheetInfoActivity,
                mData.recipeType, 0, 0
            )
        }
        // The dialog opens on the field's current text, or on today when the field is empty; the
        // chosen string is written to the field as is and later copied into outsidePhysicianTime.
        tv_prescribing_time.setOnClickListener {
            //开方时间
            createDatePickerDialog(
                this@PrescriptionSheetInfoActivity,
                "开方时间",
                true,
                getCurrentDate(),
                false,
                null,
                if (tv_prescribing_time.text.toString().isEmpty()) getCurrentDate() else tv_prescribing_time.text.toString(),
                null,
                object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        tv_prescribing_time.text = msg
                    }

                })

        }

        // The chosen pharmacist is applied in onActivityResult under request code 1.
        tv_prescriptions_pharmacists.setOnClickListener {
            //审方药师
            gotoPrescriptionDoctorListActivityForResult(
                this@PrescriptionSheetInfoActivity,
                mData.recipeType, 1, 1
            )
        }

        // Each slot runs the same flow and differs only in the index it passes to uploadIndex.
        iv_upload_image_0.setOnClickListener {
            checkPermission(
                this,
                arrayOf(Manifest.permission.CAMERA),
                object : PermissionCallback() {
                    override fun onDenied(result: Int) {
                        super.onDenied(result)
                        showToast("未授予相机权限，无法使用拍照功能！")
                    }

                    override fun onGranted() {
                        super.onGranted()
                        // Must come before the dialog, which is given mCurrentPath, and this call
                        // is what sets that path.
                        uploadIndex(0)
                        createChangeHeadDialog(this@PrescriptionSheetInfoActivity, mCurrentPath)
                    }
                })
        }

        iv_upload_image_1.setOnClickListener {
            checkPermission(
                this,
                arrayOf(Manifest.permission.CAMERA),
                object : PermissionCallback() {
                    override fun onDenied(result: Int) {
                        super.onDenied(result)
                        showToast("未授予相机权限，无法使用拍照功能！")
                    }

                    override fun onGranted() {
                        super.onGranted()
                        uploadIndex(1)
                        createChangeHeadDialog(this@PrescriptionSheetInfoActivity, mCurrentPath)
                    }
                })
        }

        iv_upload_image_2.setOnClickListener {
            checkPermission(
                this,
                arrayOf(Manifest.permission.CAMERA),
                object : PermissionCallback() {
                    override fun onDenied(result: Int) {
                        super.onDenied(result)
                        showToast("未授予相机权限，无法使用拍照功能！")
                    }

                    override fun onGranted() {
                        super.onGranted()
                        uploadIndex(2)
                        createChangeHeadDialog(this@PrescriptionSheetInfoActivity, mCurrentPath)
                    }
                })

        }

        // Resets the slot to the add image and removes the bean stored in the clear button's tag
        // by the upload callback; commit renumbers the beans that are left.
        iv_clear_0.setOnClickListener {
            iv_upload_image_0.setImageResource(R.drawable.bg_add_image)
            iv_upload_image_0.isEnabled = true
            iv_clear_0.visibility = View.GONE
            mImageList.remove(iv_clear_0.tag)
        }

        iv_clear_1.setOnClickListener {
            iv_upload_image_1.setImageResource(R.drawable.bg_add_image)
            iv_upload_image_1.isEnabled = true
            iv_clear_1.visibility = View.GONE
            mImageList.remove(iv_clear_1.tag)
        }

        iv_clear_2.setOnClickListener {
            iv_upload_image_2.setImageResource(R.drawable.bg_add_image)
            iv_upload_image_2.isEnabled = true
            iv_clear_2.visibility = View.GONE
            mImageList.remove(iv_clear_2.tag)
        }

        // Status 1 stores the record as a save, and the toast says saved.
        tv_save.setOnClickListener {
            commit(1)
        }

        // Sending uses status 3 for an outside prescription and 2 for a system one; commit
        // branches on these values after success.
        tv_send.setOnClickListener {
            if (rb_source_out.isChecked)
                commit(3)
            else
                commit(2)
        }

    }


    /**
     * Picker results are applied whenever an intent comes back, whatever the result code; each !!
     * throws if the id, name or code extra is missing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            when (requestCode) {
                0 -> {
                    //开方医师
                    mData.physicianId = data.getStringExtra("id")!!
                    mData.physicianName = data.getStringExtra("name")!!
                    mData.physicianCode = data.getStringExtra("code")!!
                    tv_prescriptions_physicians.text = mData.physicianName

                }
                1 -> {
                    //审方药师
                    mData.pharmacistId = data.getStringExtra("id")!!
                    mData.pharmacistName = data.getStringExtra("name")!!
                    mData.pharmacistCode = data.getStringExtra("code")!!
                    tv_prescriptions_pharmacists.text = mData.pharmacistName
                }
            }
        }

        // Image results are only processed when the result is RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100 -> {
                    // The camera wrote to the old path. createPath makes a new id and path, and
                    // compress reads from the old path and returns the compressed file's path, so
                    // the upload uses the new id.
                    val oldPath = mCurrentPath
                    createPath()
                    mCurrentPath = compress(oldPath, mCurrentPath)
                    uploadImage(File(mCurrentPath))
                }
                // For a gallery pick, the path set by uploadIndex serves only as the compression
                // target, and mCurrentId keeps the value createPath gave it.
                102 -> {
                    if (data != null && data.data != null) {
                        val uri = data.data!!
                        val path = uriToPath(this, uri)
                        // A path that is null or empty skips the upload.
                        if (!isNull(path) && path!!.isNotEmpty()) {
                            mCurrentPath = compress(path, mCurrentPath)
                            uploadImage(File(mCurrentPath))
                        }

                    }
                }
            }
        }
    }


    /**
     * When flag is true (outside source), the manual physician field, time, division, institution,
     * diagnosis rows and their separators are shown and the physician picker is hidden; when
     * false, the reverse.
     */
    private fun changeVisibility(flag: Boolean) {
        et_prescriptions_physicians.visibility = if (flag) View.VISIBLE else View.GONE
        tv_prescriptions_physicians.visibility = if (flag) View.GONE else View.VISIBLE
        ll_prescribing_time.visibility = if (flag) View.VISIBLE else View.GONE
        ll_division.visibility = if (flag) View.VISIBLE else View.GONE
        ll_medical_institution.visibility = if (flag) View.VISIBLE else View.GONE
        ll_diagnosis.visibility = if (flag) View.VISIBLE else View.GONE
        tv_line_1.visibility = if (flag) View.VISIBLE else View.GONE
        tv_line_2.visibility = if (flag) View.VISIBLE else View.GONE
        tv_line_3.visibility = if (flag) View.VISIBLE else View.GONE
        tv_line_4.visibility = if (flag) View.VISIBLE else View.GONE
    }

    /**
     * Sets the target slot, then a new id and path, so a later upload result lands in this slot.
     */
    fun uploadIndex(index: Int) {
        mCurrentIndex = index
        createPath()
    }

    private fun createPath() {
        // Two calls within the same millisecond give the same id and file name.
        mCurrentId = System.currentTimeMillis().toString()
        mCurrentPath =
            getExternalCacheDir()?.absolutePath + File.separator + this.mCurrentId + ".jpg"
    }

    private fun uploadImage(file: File) {
        // The callback receives the server-side name and url of the uploaded file.
        mPrescriptionPresenter.uploadImage(true, file, mCurrentId) { name, url ->
            val index = (mImageList.size + 1).toString()
            // Source is 1 for an outside prescription and 2 for a system one, unlike fromType in
            // commit, which uses 1 and 0.
            val source = if (rb_source_out.isChecked) 1 else 2
            val bean = RecipeAttachBean(name, index, source, url)
            mImageList.add(bean)
            // Stores the bean on the slot's clear button and disables the slot, so tapping it
            // again does nothing until the photo is cleared.
            val imageView = when (mCurrentIndex) {
                0 -> {
                    iv_clear_0.visibility = View.VISIBLE
                    iv_clear_0.tag = bean
                    iv_upload_image_0.isEnabled = false
                    iv_upload_image_0
                }
                1 -> {
                    iv_clear_1.visibility = View.VISIBLE
                    iv_clear_1.tag = bean
                    iv_upload_image_1.isEnabled = false
                    iv_upload_image_1
                }
                else -> {
                    iv_clear_2.visibility = View.VISIBLE
                    iv_clear_2.tag = bean
                    iv_upload_image_2.isEnabled = false
                    iv_upload_image_2
                }
            }

            // Shows the local compressed file rather than the url, using the add image as
            // placeholder and as error image.
            PUBLIC_IMAGE_LOADER.showImage(
                this,
                imageView,
                File(mCurrentPath),
                R.drawable.bg_add_image,
                R.drawable.bg_add_image
            )
        }
    }

    /**
     * Empties the attachment list and returns all three slots to their empty, enabled state
     * without a clear button.
     */
    private fun resetUploadState() {
        mImageList.clear()
        iv_upload_image_0.setImageResource(R.drawable.bg_add_image)
        iv_upload_image_1.setImageResource(R.drawable.bg_add_image)
        iv_upload_image_2.setImageResource(R.drawable.bg_add_image)
        iv_upload_image_0.isEnabled = true
        iv_upload_image_1.isEnabled = true
        iv_upload_image_2.isEnabled = true
        iv_clear_0.visibility = View.GONE
        iv_clear_1.visibility = View.GONE
        iv_clear_2.visibility = View.GONE
    }

    /**
     * status is 1 for save, 2 for a system send and 3 for an outside send.
     */
    private fun commit(status: Int) {
        mData.fromType = if (rb_source_out.isChecked) 1 else 0
        // If no category radio is checked, recipeCategoryId keeps the value it already had.
        if (rb_category_narcotic_drugs.isChecked)
            mData.recipeCategoryId = 1
        else if (rb_category_emergency_department.isChecked)
            mData.recipeCategoryId = 2
        else if (rb_category_pediatric.isChecked)
            mData.recipeCategoryId = 3
        else if (rb_category_ordinary.isChecked)
            mData.recipeCategoryId = 4
        // The outside fields are copied only for an outside prescription; for a system one they
        // keep their earlier values.
        if (rb_source_out.isChecked) {
            mData.outsidePhysicianName = et_prescriptions_physicians.editText.text.toString().trim()
            mData.outsidePhysicianTime = tv_prescribing_time.text.toString()
            mData.outsideMedicalCategoryName = et_division.editText.text.toString().trim()
            mData.outsideMedicalOrgName = et_medical_institution.editText.text.toString().trim()
            mData.outsideContent = et_diagnosis.editText.text.toString().trim()
        }
        // Renumbers the orders 1..n by list position, e.g. after slot 0 of three photos is
        // cleared, the two beans left become "1" and "2".
        for ((index, bean) in mImageList.withIndex()) {
            bean.recipeAttachOrder = (index + 1).toString()
        }
        // Assigns the list itself, so later changes to mImageList are visible through mData.
        mData.recipeAttachList = mImageList
        mData.recipeStatus = status
        mPrescriptionPresenter.registerPrescription(true, mData) {
            showToast(if (status == 1) "保存成功" else "发送成功")
            // After a successful send, the record only finishes when the relevant person was
            // preset: an outside send with the pharmacist picker still enabled, or a system send
            // with the physician picker still enabled, goes to creatVideoAudioDialog instead. A
            // save always finishes.
            if (status == 3 && tv_prescriptions_pharmacists.isEnabled) {
                creatVideoAudioDialog(status)
            } else if (status == 2 && tv_prescriptions_physicians.isEnabled) {
                creatVideoAudioDialog(status)
            } else {
                finishPrescriptionActivity()
            }
        }
    }

    private fun creatVideoAudioDialog(status: Int) {
        showToast("此功能暂未开通！")
    }

    private fun finishPrescriptionActivity() {
        // Broadcasts "prescription_finish" through notifyReceivers, then calls clickBack.
        notifyReceivers("prescription_finish")
        clickBack()
    }
}
