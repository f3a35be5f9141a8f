/*
 * Shows the signed-in user's name, duty and saved store name, and opens other screens when their
 * rows are tapped. The presenter is attached in onAttach. onActivityCreated then fills the store
 * name, wires the listeners and asks the presenter for user data. The presenter answers through
 * loadUserMsgSuccess, which writes the name and duty and stops any pull-to-refresh.
 * Pull-to-refresh and change() reload the data without a dialog.
 */
package com.erp.aiqin.aiqin.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.velvevo.business.erp.UserCenterPresenter
import com.velvevo.business.erp.UserCenterView
import com.velvevo.business.erp.UserMsgBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.home.preorder.PreAllMainActivity
import com.erp.aiqin.aiqin.activity.mine.SettingActivity
import com.erp.aiqin.aiqin.activity.mine.train.TrainMainActivity
import com.erp.aiqin.aiqin.util.startSelectStoreActivity
import kotlinx.android.synthetic.main.fragment_all_mine.view.*

class MineAllFragment : VelveVoFragment(), UserCenterView {

    private val userCenterPresenter = UserCenterPresenter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching here, before any load is requested, lets the presenter's callbacks reach this
        // view.
        userCenterPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_all_mine, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These steps run after onCreateView, so view!! is set; the first load comes last, once
        // the listeners are wired.
        initData()
        initListeners()
        loadUserMsg()
    }

    // The first load shows a dialog by default, while later reloads pass false.
    private fun loadUserMsg(isShowDialog: Boolean = true) {
        userCenterPresenter.loadUserMsg("https://android.shop.example/api/user/center/", isShowDialog)
    }

    override fun loadUserMsgSuccess(userMsgBean: UserMsgBean) {
        // Only a load started by pulling leaves the spinner running, so it is cleared only then.
        if (view!!.swipe_refresh.isRefreshing) {
            view!!.swipe_refresh.isRefreshing = false
        }
        view!!.user_name.text = userMsgBean.empName
        view!!.user_rank.text = userMsgBean.dutyName
    }

    private fun initData() {
        // If no store name is saved, the field shows an empty string.
        view!!.store_name.text = getSharedPreString("sp_store_name", "")
    }

    private fun initListeners() {
        view!!.rl_train?.setOnClickListener {
            jumpNewPage(activity, TrainMainActivity::class.java)
        }
        view!!.rl_setting?.setOnClickListener {
            jumpNewPage(activity, SettingActivity::class.java)
        }
        view!!.swipe_refresh.setColorSchemeResources(R.color.customer_blue)
        view!!.swipe_refresh.setOnRefreshListener {
            loadUserMsg(false)
        }
        view!!.store_name.setOnClickListener {
            startSelectStoreActivity(activity)
        }
        view!!.pre_manager_rl.setOnClickListener {
            jumpNewPage(activity, PreAllMainActivity::class.java)
        }

    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {

    }

    override fun change() {
        activity.changeTransparent()
        // Reloads quietly, the same way a pull-to-refresh does.
        loadUserMsg(false)
    }
}
