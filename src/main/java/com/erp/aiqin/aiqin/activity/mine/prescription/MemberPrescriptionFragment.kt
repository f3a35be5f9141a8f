/*
 * Shows one status tab of a member's prescriptions as a paged list, with one card per prescription
 * listing its medicines and, for some statuses, the doctor or pharmacist with voice and video
 * buttons. initView builds the adapter over mList and wires the recycler's load-more and refresh
 * callbacks to request. request asks the presenter for the next page filtered by mStatus and hands
 * the result, mList and the recycler to processPagingData. loadData fetches only while mList is
 * empty, so a filled tab is just redrawn. A "prescription_list_refresh" broadcast whose payload
 * equals mStatus restarts the list from the first page.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.PrescriptionBean
import com.erp.aiqin.aiqin.activity.mine.prescription.extension.initRecyclerView
import com.erp.aiqin.aiqin.activity.mine.prescription.presenter.PrescriptionPresenter
import com.erp.aiqin.aiqin.activity.mine.prescription.util.getPrescriptionStatusName
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadFragment
import com.erp.aiqin.aiqin.view.CircleImageView

class MemberPrescriptionFragment : PreloadFragment() {

    /**
     * Read once, on first use; the fragment must be created with an Int "status" argument, or the
     * !! throws. The value is both the list filter sent to the server and the key compared in
     * receive.
     */
    private val mStatus by lazy {
        arguments!!.getInt("status")
    }

    private val mPrescriptionPresenter = PrescriptionPresenter()

    /**
     * Shared backing list: the adapter shows it directly and processPagingData fills it. Its
     * emptiness decides between the loading view and content in initView, and between fetching and
     * redrawing in loadData.
     */
    private val mList = arrayListOf<PrescriptionBean>()

    override fun initView(savedInstanceState: Bundle?) {
        if (mList.isEmpty())
            showLoadingView()
        else
            showContent()
        mPrescriptionPresenter.attachView(this)
        val adapter = object : CommonAdapter<PrescriptionBean>(
                activity,
                R.layout.recycler_item_member_prescription_type_doctor, null, mList) {
            override fun convert(holder: ViewHolder, item: PrescriptionBean, position: Int) {
                holder
                        .setText(R.id.tv_name, item.medicalOrgName)
                        .setText(R.id.tv_status, getPrescriptionStatusName(item.status))
                        .setText(R.id.tv_patient, "患者:${item.patientName}")
                        .setText(R.id.tv_date, item.recipeTime)
                        .setItemOnClickListener(View.OnClickListener {
                            // Tapping anywhere on the card opens the detail page for this
                            // prescription's id.
                            gotoPrescriptionDetailActivity(
                                    activity!!,
                                    item.id
                            )
                        })

                val llMedicine = holder.getView<LinearLayout>(R.id.ll_medicine)
                // Holders are recycled, so medicine rows left from a previous item are cleared
                // before this item's rows are added; without this, rows would pile up while
                // scrolling.
                llMedicine.removeAllViews()
                item.recipeDetails.forEach {
                    // One row is added per medicine; the quantity gets an "x" prefix, e.g. qty 2
                    // shows "x2".
                    val view = LayoutInflater.from(activity!!).inflate(R.layout.layout_medicine, null)
                    view.findViewById<TextView>(R.id.tv_medicine_name).text = it.productName
                    view.findViewById<TextView>(R.id.tv_specifications).text = it.spec
                    view.findViewById<TextView>(R.id.tv_medicine_number).text = "x${it.qty}"

                    llMedicine.addView(view)
                }

                // Only statuses 2 and 3 show the doctor group: status 2 shows the physician's
                // name, status 3 the pharmacist's, and any other status hides the whole group.
                when (item.status) {
                    2, 3 -> {
                        holder.setVisible(R.id.group, true)
                        val imageView = holder.getView<CircleImageView>(R.id.iv_doctor)
                        // A null or empty image URL skips the loader and sets the default doctor
                        // icon directly, which also replaces any image left on a recycled holder.
                        if (!item.physicianImg.isNullOrEmpty())
                            PUBLIC_IMAGE_LOADER.showImage(
                                    activity!!,
                                    imageView,
                                    item.physicianImg,
                                    R.drawable.icon_doctor_0,
                                    R.drawable.icon_doctor_0
                            )
                        else
                            imageView.setImageResource(R.drawable.icon_doctor_0)
                        holder.setText(
                                R.id.tv_doctor_name,
                                if (item.status == 2) item.physicianName else item.pharmacistName
                        )
                        holder.setVisible(R.id.tv_audio, item.isAudio)
                        holder.setVisible(R.id.tv_video, item.isVideo)
                        if (item.isVideo)
                            // The listener is set only when the item has video. A null code stops
                            // at a toast before any permission prompt; otherwise camera,
                            // phone-state and microphone permissions are requested, and both the
                            // granted and the denied outcome end in a toast.
                            holder.setOnClickListener(R.id.tv_video, View.OnClickListener {
                                if (item.code == null)
                                    showToast("未找到医师或药师的编号")
                                else
                                    checkPermission(
                                            activity!!,
                                            arrayOf(
                                                    Manifest.permission.CAMERA,
                                                    Manifest.permission.READ_PHONE_STATE,
                                                    Manifest.permission.RECORD_AUDIO
                                            ),
                                            object : PermissionCallback() {
                                                override fun onGranted() {
                                                    super.onGranted()
                                                    showToast("暂不支持视频功能！")
                                                }

                                                override fun onDenied(result: Int) {
                                                    super.onDenied(result)
                                                    showToast("未授予视频语音权限")
                                                }
                                            }
                                    )
                            })

                        if (item.isAudio)
                            holder.setOnClickListener(R.id.tv_audio, View.OnClickListener {
                                if (item.code == null)
                                    showToast("未找到医师或药师的编号")
                                else
                                    showToast("暂不支持语音功能！")
                            })
                    }
                    else -> holder.setVisible(R.id.group, false)
                }
            }
        }

        // The two trailing lambdas are the recycler's paging hooks. The first loads the next page
        // using the current pageIndex; the second is a refresh that resets pageIndex to 0, so the
        // following request asks for page 1.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler)
                .initRecyclerView(
                        GridLayoutManager(activity, 1),
                        SpaceGridLayoutDecoration(0F, false, false, false, false),
                        false,
                        true,
                        false,
                        null,
                        adapter,
                        { isShowDialog, _ ->
                            request(isShowDialog)
                        },
                        {
                            pageIndex = 0
                            request(it)
                        }
                )
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)

        if (mList.isEmpty())
            request(isShowDialog)
        else
            requireView().findViewById<VelveVoRecyclerView>(R.id.recycler)
                    .notifyDataSetChanged(totalPage, pageIndex)
    }

    /**
     * Requests page pageIndex + 1, so pageIndex counts the pages already loaded; e.g. after a
     * reset to 0 it asks for page 1. How the result is merged into mList is left to
     * processPagingData.
     */
    private fun request(isShowDialog: Boolean) {
        mPrescriptionPresenter.prescriptionList(
                isShowDialog,
                mStatus,
                pageIndex + 1
        ) {
            processPagingData(it, mList, requireView().findViewById<VelveVoRecyclerView>(R.id.recycler))
        }
    }

    override fun receive(type: String, any: Any?) {
        super.receive(type, any)
        when (type) {
            "prescription_list_refresh" ->
                any?.let {
                    // Every status tab receives the same broadcast, and only the tab whose mStatus
                    // equals the Int payload reloads; e.g. a payload of 1 reloads just the
                    // status-1 tab, with a loading dialog. A payload that is not an Int is
                    // ignored.
                    if (it is Int && it == mStatus) {
                        pageIndex = 0
                        request(true)
                    }
                }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_member_prescription
}
