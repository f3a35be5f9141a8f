/*
 * Runs the settings screen: it wires each row of the settings layout to an action, loads the
 * user's details through a presenter, and keeps the O2O order-message switch in step with shared
 * preferences. Both presenters are attached in initData, which onCreate calls once the layout is
 * set, and they are detached in onDestroy. Their results come back through the UserCenterView and
 * BaseView callbacks on this activity. loadUserMsgSuccess writes the two flags "o2oMsgOrder" and
 * "o2oMsgSwitch", and updateOtoOrderNotification reads them to show and set the switch row. The
 * cache-clear, switch and logout listeners are bound in doTimeTask, so they exist only once that
 * override has run.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View

import com.velvevo.application.base.task.VelveVoAsyncTask
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.common.LogoutPresenter
import com.velvevo.business.erp.UserCenterPresenter
import com.velvevo.business.erp.UserCenterView
import com.velvevo.business.erp.UserMsgBean
import com.velvevo.pub.BaseView
import com.velvevo.pub.util.PUBLIC_APPLICATION
import com.velvevo.pub.util.PUBLIC_DOWNLOAD_PATH
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.getSharedPreInt
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.putSharedPreBoolean
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.home.shangjia.LogoutMainActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.ErpApplication
import com.erp.aiqin.aiqin.helper.checkOToNotificationPermission
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.checkTimeIsUp
import com.erp.aiqin.aiqin.util.startSelectStoreActivity

import kotlinx.android.synthetic.main.activity_setting.*

import java.io.File

class SettingActivity : BaseActivity(),BaseView,UserCenterView{
    val userCenterPresenter=UserCenterPresenter()
    private val logoutPresenter=LogoutPresenter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        toolbarStyle(0, "设置", null, null, null, true)
        initData()
    }
    /**
     * The presenters are attached before loadUserMsg runs, so the user-centre result can be
     * delivered back to this activity.
     */
    private fun initData(){
        userCenterPresenter.attachView(this)
        logoutPresenter.attachView(this)
        val isFromBeMine=intent.getBooleanExtra("isFromBeMine",false)
        val isSelling = getSharedPreBoolean("isSelling", false)
        val isSOAdmin = getSharedPreBoolean("isSOAdmin", false)
        // The header card is hidden in both branches. Only the else branch fills in the store
        // name, and it makes the name tappable only when the stored store count is above 1; a
        // count of 1 or the default of -1 adds no listener.
        if (isSelling && isSOAdmin) {
            user_info_cl.visibility = View.GONE
        }else {
            user_info_cl.visibility = View.GONE
            store_name.text = getSharedPreString("sp_store_name", "")
            val storeNum = getSharedPreInt("sp_store_num", -1)
            if (storeNum > 1) {
                store_name.setOnClickListener {
                    startSelectStoreActivity(this)
                }
            }
        }
        // When the screen is opened with isFromBeMine set, nothing is fetched, and the switch row
        // keeps the visibility the layout gives it.
        if (!isFromBeMine){
            loadUserMsg()
            updateOtoOrderNotification()
        }
        //隐私政策
        rl_policy_rl.setOnClickListener {
            gotoWebviewActivity(this,"http://docs.example/distributionBrand/qiyuPrivacyPolicy.html")
        }

        //用户协议
        rl_protocol_rl.setOnClickListener {
            gotoWebviewActivity(this,"http://docs.example/distributionBrand/qiyuUserAgreement.html")
        }

        // Exactly one of the two rows is shown: the AI assistant row when checkTimeIsUp returns
        // true, the logout-account row otherwise.
        if (checkTimeIsUp()){
            rl_logout_rl.visibility=View.GONE
            rl_ai_service.visibility= View.VISIBLE
        }else{
            rl_logout_rl.visibility=View.VISIBLE
            rl_ai_service.visibility= View.GONE
        }

        rl_logout_rl.setOnClickListener {
            jumpNewPage(this, LogoutMainActivity::class.java)
        }

        rl_ai_service.setOnClickListener {

            // Settings.canDrawOverlays exists only from API 23, so older devices skip the overlay
            // check and go straight to the microphone request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    createMsgDialog(this,"温馨提示",
                        "企语AI助手需要“悬浮窗”权限才能正常显示浮动按钮。请按照以下步骤操作：\n" +
                                "1. 点击“确定”按钮。\n" +
                                "2. 在设置页面中找到并启用“企语”应用的“允许显示在其他应用的上层”选项。"
                        ){
                        // This opens the system overlay-permission page for this package. Request
                        // code 110 is the one onActivityResult matches.
                        val intent = Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:$packageName")
                        )
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivityForResult(intent, 110)
                    }
                }else{
                    startAIActivity()
                }
            } else {
                startAIActivity()
            }
        }

        toolbar_title.setOnClickListener {
            Log.d("onStartCommand", "==========toolbar_title")
        }
    }

    /**
     * The app asks for RECORD_AUDIO here. Only a grant opens the assistant web page; a denial
     * shows a toast and opens nothing.
     */
    fun startAIActivity(){
        checkPermission(this,
        arrayOf( Manifest.permission.RECORD_AUDIO),
        object : PermissionCallback() {
            override fun onGranted() {
                super.onGranted()
                gotoWebviewActivity(this@SettingActivity,"https://agent.dingtalk.com/copilot?code=YOUR_AGENT_CODE")
            }

            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("拒绝了麦克风权限，将无法使用AI助手语音说话功能")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // The overlay permission is read again rather than trusting resultCode, because the
        // settings page does not report the grant. On success the application's floating button
        // service is started, not startAIActivity.
        if (requestCode == 110) {
            // 权限请求返回后重新尝试启动悬浮窗
            if (Settings.canDrawOverlays(this)) {
                val erpApplication = PUBLIC_APPLICATION as ErpApplication
                erpApplication.startFloatingButtonService()
            } else {
                showToast("权限未开启，无法显示悬浮窗")
            }
        }
    }


    /**
     * Both flags default to false, so before any user message has loaded, the row stays hidden and
     * the switch stays unchecked.
     */
    private fun updateOtoOrderNotification(){
        if (getSharedPreBoolean("o2oMsgOrder", false)){
            rl_oto_swtich.visibility=View.VISIBLE
            oto_switch.setCheck(getSharedPreBoolean("o2oMsgSwitch", false))
        }else{
            rl_oto_swtich.visibility=View.GONE
        }
    }

    override fun doTimeTask() {
        rl_clear_cache.setOnClickListener {
            // The steps run in order: an explanation dialog, then the runtime storage permission,
            // then a background task that does the deleting off the main thread.
            checkPermissionDialog(this,Manifest.permission.WRITE_EXTERNAL_STORAGE,"清除缓存，需要开启您的存储权限。"){
                checkPermission(this,
                    arrayOf( Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    object : PermissionCallback() {
                        override fun onGranted() {
                            super.onGranted()
                            VelveVoAsyncTask(object : VelveVoAsyncTask.Task<Any, Any, Any> {
                                override fun doInBackground(vararg params: Any) {
                                    // Below Android 10 the whole public download directory is
                                    // deleted recursively. On 10 and above, only the image
                                    // loader's disk cache is cleared.
                                    if (Build.VERSION.SDK_INT <Build.VERSION_CODES.Q) {
                                        val file = File(PUBLIC_DOWNLOAD_PATH)
                                        if (file.exists()) {
                                            deleteDir(file)
                                        }
                                    }
                                    PUBLIC_IMAGE_LOADER.clearDiskCache(this@SettingActivity)
                                }

                                override fun onPostExecute(result: Any) {
                                    showToast("缓存清除完成")
                                }
                            }).execute()
                        }

                        override fun onDenied(result: Int) {
                            super.onDenied(result)
                            showToast("未授予读写权限")
                        }
                    })
            }

        }
        // Turning the switch on first needs notification permission. Without it, the switch is
        // flipped back and the server is never called. Turning it off always goes to the server.
        // On success, receivers listening for "o2oMsgSwitchRefresh" are notified; on failure, the
        // switch is reverted to its previous state.
        oto_switch.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(element: Boolean) {
                if (element){
                    if (!checkOToNotificationPermission(this@SettingActivity)) {
                        oto_switch.setCheck(!element)
                        return
                    }
                }
                userCenterPresenter.setOtoSwitch("https://android.erp.example/api/user/upate/switch/",element,{
                    notifyReceivers("o2oMsgSwitchRefresh")
                },{
                    oto_switch.setCheck(!element)
                })
            }
        })
        btn_logout.setOnClickListener {
            logoutPresenter.logout("https://android.erp.example/api/auth/logout")
        }
    }
    /**
     * The only caller uses the default, so the loading dialog is always shown.
     */
    private fun loadUserMsg(isShowDialog:Boolean=true){
        userCenterPresenter.loadUserMsg("https://android.erp.example/api/user/center/",isShowDialog)
    }

    override fun loadUserMsgSuccess(userMsgBean: UserMsgBean) {
        user_name.text=userMsgBean.empName
        user_rank.text=userMsgBean.dutyName
        userMsgBean.o2oOrderMessage
        putSharedPreBoolean("o2oMsgOrder",userMsgBean.o2oOrderMessage)
        // The switch counts as on only when the server value is exactly "0". A null, "1" or any
        // other string is stored as false.
        putSharedPreBoolean("o2oMsgSwitch",userMsgBean.o2oOrderMessageSwitch!=null&&userMsgBean.o2oOrderMessageSwitch=="0")
        // The notification permission check runs only when the order-message feature is offered
        // and its switch is on.
        if (getSharedPreBoolean("o2oMsgOrder", false)){
            if (getSharedPreBoolean("o2oMsgSwitch", false)){
                checkOToNotificationPermission(this)
            }
        }
        updateOtoOrderNotification()

    }

    /**
     * The walk is depth-first: each child is deleted before its parent, because File.delete fails
     * on a non-empty directory. For dir/sub/b.txt, b.txt goes first, then sub, then dir. The first
     * failure returns false at once and leaves the remaining entries in place. A plain file skips
     * the loop and is deleted directly.
     */
    fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (aChildren in children) {
                val success = deleteDir(File(dir, aChildren))
                if (!success) {
                    return false
                }
            }
        }
        return dir!!.delete()
    }

    /**
     * Detaching both presenters stops late network callbacks from touching the views of a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        logoutPresenter.detachView()
        userCenterPresenter.detachView()
    }
}
