/*
 * Lets the user pick one of three business systems, showing a tile per system unless the stored
 * count for it in shared preferences is "0". When the tapped system's stored count is exactly "1",
 * its stored id is selected silently through SelectDeptPresenter and the app goes straight to that
 * system's main screen; otherwise StoreBeActivity opens so the user can choose. Systems "1" and
 * "3" also need BeAllPresenter to load a user menu first. Before leaving, the
 * "clearAllLoginActivity" broadcast closes the login screens, this one included through receive.
 */
package com.erp.aiqin.aiqin.activity

import android.os.Bundle
import android.view.View
import com.velvevo.business.common.SelectDeptPresenter
import com.velvevo.business.common.SelectDeptView
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.clearAllActivity
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.putSharedPreString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.getQueryType
import kotlinx.android.synthetic.main.activity_store_role_select.*

class StoreRoleSelectActivity : BaseActivity(), SelectDeptView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_role_select)

        toolbarStyle(0, "请选择业务系统", null, null, null, true)
        // Both presenters are attached before the listeners are set, so a tap always finds a view
        // to report back to.
        selectDeptPresenter.attachView(this)
        beAllPresenter.attachView(this)

        initListener()
        initData()
    }

    // Property initializers run when the object is built, even though this is declared below
    // onCreate, so attachView in onCreate never sees an unset presenter.
    private val selectDeptPresenter = SelectDeptPresenter()
    val beAllPresenter = BeAllPresenter()

    private fun initData() {
        // Only the exact string "0" hides a tile; an empty or missing value leaves it visible.
        val businessSize = getSharedPreString("businessSize", "")
        val storeSize = getSharedPreString("storeSize", "")
        val dcSize = getSharedPreString("dcSize","")
        LogUtil_d("dcSize","======dcSize:${getSharedPreString("dcSize", "")}")
        if (businessSize == "0") {
            business_cl.visibility = View.GONE
        }
        if (storeSize == "0") {
            store_cl.visibility = View.GONE
        }

        // The warehouse tile is set in both branches, so its visibility never depends on the
        // layout default.
        if (dcSize == "0"){
            wms_cl.visibility = View.GONE
        } else {
            wms_cl.visibility = View.VISIBLE
        }

    }

    private fun initListener() {

        // Role codes "1", "2" and "3" match the business, store and dc preference keys used in
        // checkAndStartMainActivity.
        business_cl.setOnClickListener {
            checkAndStartMainActivity("1")
        }

        store_cl.setOnClickListener {
            checkAndStartMainActivity("2")
        }

        wms_cl.setOnClickListener {
            checkAndStartMainActivity("3")
        }
    }

    private fun checkAndStartMainActivity(roleType: String) {
        val businessSize = getSharedPreString("businessSize", "")
        val storeSize = getSharedPreString("storeSize", "")
        val dcSize = getSharedPreString("dcSize","")
        val businessId = getSharedPreString("businessId", "")
        val storeId = getSharedPreString("storeId", "")
        val dcId = getSharedPreString("dcId", "")
        // && binds tighter than ||, so each role is checked only against its own count; for
        // example, role "2" with storeSize "1" takes the direct path even if businessSize is "5".
        // Any other count, empty included, opens the picker.
        if (roleType == "1" && businessSize == "1" || roleType == "2" && storeSize == "1" || (roleType == "3" && dcSize == "1")) {
            // The else branch covers role "3", the only other code passed in.
            val dataDeptId = when (roleType) {
                "1" -> {
                    businessId
                }
                "2" -> {
                    storeId
                }
                else -> {
                    dcId
                }
            }
            // The trailing lambda holds the navigation to run after the department selection.
            selectDeptPresenter.silentSelectDept("https://android.app.example/api/auth/bizdept", dataDeptId!!, getQueryType(roleType)) {
                // Only roles "1" and "3" load a menu; role "2" goes on without one.
                if (roleType == "1" || roleType == "3") {
                    val url = if (roleType == "1") {
                        "https://android.app.example/api/besapp/user/menu"
                    } else {
                        "https://android.app.example/api/wmsapp/user/menu"
                    }
                    // When the returned menu list is empty, nothing happens and the user stays on
                    // this screen.
                    beAllPresenter.loadUserMenu(url, { menuBeans ->
                        if (menuBeans.size > 0) {
                            notifyReceivers("clearAllLoginActivity")
                            clearAllActivity()
                            if (roleType == "1") {
                                // The chosen system's name is copied to sp_store_name for later
                                // screens to read.
                                putSharedPreString("sp_store_name", getSharedPreString("businessName", ""))
                                jumpNewPageAndFinish(this@StoreRoleSelectActivity, MainBEActivity::class.java)
                            } else {
                                putSharedPreString("sp_store_name", getSharedPreString("dcName", ""))
                                jumpNewPageAndFinish(this@StoreRoleSelectActivity, MainDCActivity::class.java)
                            }
                        }
                    })
                } else {
                    notifyReceivers("clearAllLoginActivity")
                    clearAllActivity()
                    startMainActivity()
                }
            }
        } else {
            // The roleType tells StoreBeActivity which system's list to show.
            val bundle = Bundle()
            bundle.putString("roleType", roleType)
            jumpNewPage(this, StoreBeActivity::class.java, bundle)
        }
    }

    fun startMainActivity() {
        // Both flags must be true for the sales home; the current intent extras go along, with an
        // empty Bundle when there are none.
        val isSelling = getSharedPreBoolean("isSelling", false)
        val isSOAdmin = getSharedPreBoolean("isSOAdmin", false)
        //拥有进入销售app的权限就进入销售app的首页，否则进入数据+
        if (isSelling && isSOAdmin) {
            jumpNewPageAndFinish(this,MainActivity::class.java,if (intent.extras != null) intent.extras!! else Bundle())
        } else {
            jumpNewPageAndFinish(this, DataMinAppActivity::class.java)
        }
    }

    // Only "clearAllLoginActivity" is handled, so every other broadcast type is ignored.
    override fun receive(type: String, labels: MutableList<String>?, action: String, code: Int, `object`: Any?) {
        when (type) {
            "clearAllLoginActivity" -> {
                finish()
            }
        }
    }

}
