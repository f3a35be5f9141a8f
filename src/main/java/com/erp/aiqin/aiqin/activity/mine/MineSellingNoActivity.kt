/*
 * Shows the personal center: tiles that open the inventory, commission, price-label printing and
 * trace pages, plus the user's name, title and store. Clicks for the tiles are bound in onCreate.
 * doTimeTask attaches the presenter and requests the user data. loadUserMsgSuccess then fills the
 * header and binds the store, training, settings and service-phone rows, which do nothing until
 * that first success.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.velvevo.business.erp.UserCenterPresenter
import com.velvevo.business.erp.UserCenterView
import com.velvevo.business.erp.UserMsgBean
import com.velvevo.pub.util.getSharedPreInt
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.StoreActivity
import com.erp.aiqin.aiqin.activity.data.salerCommission.SalerCommissionListActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.InventoryActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.ProCodeEnterActivity
import com.erp.aiqin.aiqin.activity.mine.jdtrace.JdTraceListActivity
import com.erp.aiqin.aiqin.activity.mine.train.TrainMainActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_mine_selling.*

//我的卖货网
class MineSellingNoActivity : BaseActivity(), UserCenterView {
    private val userCenterPresenter = UserCenterPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_selling)
        initListeners()
    }

    // The tiles are bound once at creation. The header rows wired in loadUserMsgSuccess wait until
    // the user data arrives.
    private fun initListeners() {
        inventory_ll?.setOnClickListener {
            jumpNewPage(this, InventoryActivity::class.java)
        }
        saler_commission_ll.setOnClickListener {
            jumpNewPage(this, SalerCommissionListActivity::class.java)
        }
        price_tab_print_ll.setOnClickListener {
            jumpNewPage(this, ProCodeEnterActivity::class.java)
        }
        jd_trace_ll.setOnClickListener {
            jumpNewPage(this, JdTraceListActivity::class.java)
        }
        saler_commission_ll.visibility = View.VISIBLE
        price_tab_print_ll.visibility = View.VISIBLE
        jd_trace_ll.visibility = View.VISIBLE
        if ("qiyu" == "mbs") {
            saler_commission_ll.visibility = View.INVISIBLE
            price_tab_print_ll.visibility = View.INVISIBLE
            jd_trace_ll.visibility = View.INVISIBLE
        }
    }

    // The presenter is attached before the request so that the success callback has a view to
    // deliver to.
    override fun doTimeTask() {
        userCenterPresenter.attachView(this)
        loadUserMsg()
    }

    // isShowDialog defaults to true, so this load shows the presenter's progress dialog.
    private fun loadUserMsg(isShowDialog: Boolean = true) {
        userCenterPresenter.loadUserMsg(
                "https://android.erp.example/api/user/center/",
                isShowDialog
        )
    }

    //个人中心数据返回成功
    override fun loadUserMsgSuccess(userMsgBean: UserMsgBean) {
        //是否是TC账户
        var isHaveTcAuth = false
        // Training access is granted only when the flag is exactly "0". A null, empty or other
        // value makes the training row show a toast instead.
        if (!userMsgBean.isHaveTcAuth.isNullOrEmpty() && userMsgBean.isHaveTcAuth == "0") {
            isHaveTcAuth = true
        }
        user_name.text = userMsgBean.empName
        user_rank.text = userMsgBean.dutyName
        store_name.text = getSharedPreString("sp_store_name", "")
        // The store name links to StoreActivity only when there is more than one store. With the
        // default -1 or a single store it stays plain text.
        if (getSharedPreInt("sp_store_num", -1) > 1) {
            store_name.setOnClickListener {
                jumpNewPage(this, StoreActivity::class.java)
            }
        }
        // These listeners are set on each successful load. A repeated load replaces them with ones
        // that capture the newest isHaveTcAuth.
        rl_train?.setOnClickListener {
            if (isHaveTcAuth) {
                jumpNewPage(this, TrainMainActivity::class.java)
            } else {
                showToast("您没有TC培训系统的使用权限!")
            }
        }
        rl_setting?.setOnClickListener {
            jumpNewPage(this, SettingActivity::class.java)
        }
        //客服电话
        rl_service?.setOnClickListener {
            var phone = getSharedPreString("customerServiceTelephone", "")
            if ("qiyu" == "jms" || "qiyu" == "jmsBate" || "qiyu" == "mbs") {
                phone = "4000000000"
            }
            // An empty stored number only shows a toast. Otherwise ACTION_DIAL opens the dialer
            // with the number filled in, without placing the call.
            if (phone.isNullOrEmpty()) {
                showToast("客服电话暂未设置")
                return@setOnClickListener
            }
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
            startActivity(intent)
        }
    }
}
