/*
 * Shows a paged list of physicians or pharmacists and returns the chosen one to the caller. The
 * doctorType extra sets the title, the confirmation text and which role flag is sent to the
 * presenter. Paging goes from the recycler's load request to loadData, then to the presenter's
 * getDoctorList, then to processPagingData, which merges each page into mList. Tapping a row opens
 * a confirmation dialog. If confirmed, the row's id, name and code are set as the result with
 * RESULT_OK and the page closes.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.DoctorBean
import com.erp.aiqin.aiqin.activity.mine.prescription.extension.initRecyclerView
import com.erp.aiqin.aiqin.activity.mine.prescription.presenter.PrescriptionPresenter
import com.erp.aiqin.aiqin.activity.mine.prescription.util.createHint3Dialog
import com.erp.aiqin.aiqin.activity.mine.prescription.util.isNull
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadActivity

class PrescriptionDoctorListActivity : PreloadActivity() {

  /**
   * Extra keys under which the selected entry's id, name and code go back to the caller.
   */
  companion object {
    const val BUNDLE_ID = "id"
    const val BUNDLE_NAME = "name"
    const val BUNDLE_CODE = "code"
  }

  /**
   * Lazy, so the intent is read only on first use; a missing extra gives 0.
   */
  private val mRecipeType: Int by lazy {
    intent.getIntExtra("recipeType", 0)
  }
  /**
   * 0 means the physician list and any other value the pharmacist list, so a missing extra falls
   * back to physicians.
   */
  private val mDoctorType: Int by lazy {
    intent.getIntExtra("doctorType", 0)
  }
  /**
   * Backing list shared by the adapter and processPagingData, which fills it page by page.
   */
  private val mList = ArrayList<DoctorBean>()

  private val mPrescriptionPresenter = PrescriptionPresenter()

  override fun initView(savedInstanceState: Bundle?) {
    toolbar(2, if (mDoctorType == 0) "医师列表" else "药师列表", null, true)

    // Attached before the recycler can trigger a load, so presenter callbacks have a view.
    mPrescriptionPresenter.attachView(this)

    val adapter = object : CommonAdapter<DoctorBean>(this, R.layout.recycler_item_prescription_doctor_list, null, mList) {
      override fun convert(holder: ViewHolder?, item: DoctorBean?, position: Int) {
        holder!!
            .setText(R.id.tv_doctor_name, item!!.name)
            .setText(R.id.tv_status, item.status)
            .setText(R.id.tv_doctor_phone, item.mobilePhone)
            .setText(R.id.tv_doctor_resume, item.resume)
            .setItemOnClickListener {
              createHint3Dialog(
                  this@PrescriptionDoctorListActivity,
                  "您选择${item.name}为${if (mDoctorType == 0) "开方医师" else "审方药师"}？"
              ) {
                // Inside apply, setResult is the activity's method with this intent as its data.
                Intent().apply {
                  putExtra(BUNDLE_ID, item.id)
                  putExtra(BUNDLE_NAME, item.name)
                  putExtra(BUNDLE_CODE, item.code)
                  setResult(RESULT_OK, this)
                }
                // Runs after setResult, so the caller receives the chosen entry when the page
                // closes.
                clickBack()
              }
            }

        // Only these two status strings change the color; any other status keeps whatever color
        // the view already has.
        if ("在线" == item.status) {
          holder.setTextColorRes(R.id.tv_status,R.color.color_6fc0c1)
        }else if ("离线" == item.status) {
          holder.setTextColorRes(R.id.tv_status, android.R.color.darker_gray)
        }
        // A missing or empty image URL shows the default icon, which is also the loader's
        // placeholder and error image.
        if (!item.image.isNull() && item.image.isNotEmpty()) {
          PUBLIC_IMAGE_LOADER.showImage(
              this@PrescriptionDoctorListActivity,
              holder.getView<ImageView>(R.id.iv_doctor),
              item.image,
              R.drawable.icon_doctor_0,
              R.drawable.icon_doctor_0
          )
        } else {
          holder.getView<ImageView>(R.id.iv_doctor).setImageResource(R.drawable.icon_doctor_0)
        }
      }
    }

    findViewById<VelveVoRecyclerView>(R.id.recycler).initRecyclerView(
        adapter = adapter,
        loadRequest = { isShowDialog, _ -> loadData(isShowDialog) }
    )
  }

  override fun loadData(isShowDialog: Boolean) {
    super.loadData(isShowDialog)
    // Requests the page after the current pageIndex; exactly one of isPhysician and isPharmacist
    // is true.
    mPrescriptionPresenter.getDoctorList(
        isShowDialog = isShowDialog,
        pageIndex = pageIndex + 1,
        recipeType = mRecipeType,
        isPhysician = mDoctorType == 0,
        isPharmacist = mDoctorType != 0
    ) {
      processPagingData(it, mList, findViewById<VelveVoRecyclerView>(R.id.recycler))
    }
  }

  override fun getLayoutId(): Int = R.layout.activity_prescription_doctor_list

}
