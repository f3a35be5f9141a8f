/*
 * Shows the user centre screen: the store name from shared preferences, plus the employee name and
 * duty from the presenter's user-centre request. It adds pull-to-refresh, a settings link and
 * store selection. The presenter is attached in onAttach, so it already has its view when
 * onActivityCreated makes the first request. The views are synthetic properties of the inflated
 * layout, so initData, initListeners and loadUserMsg only run from onActivityCreated onward.
 * receive rereads the store name when it gets "change_all_store".
 */
package com.erp.aiqin.aiqin.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.UserCenterView
import com.velvevo.business.erp.UserMenuBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.SettingActivity
import com.erp.aiqin.aiqin.util.startSelectStoreActivity
import kotlinx.android.synthetic.main.fragment_be_all_mine.*

class BeMineAllFragment : VelveVoFragment(), UserCenterView {

    private val beAllPresenter: BeAllPresenter = BeAllPresenter()

    private val menuMap = ArrayMap<Int, UserMenuBean>()


    override fun onAttach(context: Context) {
        super.onAttach(context)
        beAllPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent means the layout's root layout params are not applied from
        // a container.
        return inflater.inflate(R.layout.fragment_be_all_mine, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initListeners()
        activity.changeTransparent()
        // The first load passes false, so no dialog is shown. The parameter defaults to true when
        // it is left out.
        loadUserMsg(false)
    }


    private fun loadUserMsg(isShowDialog:Boolean = true) {

        // The callback stops the refresh spinner first, so a pull-to-refresh ends once the user
        // data arrives.
        beAllPresenter.loadUserMsg("https://api.shop.example/api/besapp/user/center",isShowDialog) { it ->
            if (swipe_refresh.isRefreshing) {
                swipe_refresh.isRefreshing = false
            }

            user_name.text = (it.empName)

            user_rank.text = (it.dutyName)

        }

    }

    private fun initData() {
        val storeNameStr = getSharedPreString("sp_store_name", "")
        Log.d("store_name","========storeName:$storeNameStr")
        store_name.text = storeNameStr
    }

    private fun initListeners() {
        swipe_refresh.setColorSchemeResources(R.color.customer_blue)
        swipe_refresh.setOnRefreshListener {
            // A pull-to-refresh also passes false, so only the spinner shows progress.
            loadUserMsg(false)
        }

        rl_setting.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("isFromBeMine",true)
            jumpNewPage(activity, SettingActivity::class.java, bundle)
        }

        store_name.setOnClickListener {
            activity.startSelectStoreActivity()
        }
    }



    // Only "change_all_store" is handled. It re-runs initData to show the newly stored store name,
    // and every other type is ignored.
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int,object_data:Any?) {
        when (type) {
            "change_all_store" -> {
                initData()
            }
        }
    }
}
