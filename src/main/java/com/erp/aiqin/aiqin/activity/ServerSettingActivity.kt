/*
 * Lets the user type, pick or scan a server host and save it. initView fills the dd_host field
 * with the current host, links the save button's enabled state to that field, and builds the
 * dropdown from a cached JSON list of UrlBean stored under "server". save stores the trimmed host,
 * adds it to both lists and rewrites the cache when it is new, then returns RESULT_OK and closes.
 * mHostList holds the host of each mDataList entry, and addHost changes both together.
 */
package com.erp.aiqin.aiqin.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.util.TypedValue
import android.widget.Button
import android.widget.EditText
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.generateList
import com.velvevo.pub.util.mapToString
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.helper.UrlBean
import com.erp.aiqin.aiqin.helper.getHost
import com.erp.aiqin.aiqin.helper.readCacheFile
import com.erp.aiqin.aiqin.helper.saveHost
import com.erp.aiqin.aiqin.helper.writeCacheFile
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.impl.TextWatcherImpl
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_server_setting.*
import java.lang.reflect.Type

class ServerSettingActivity : BaseActivity() {
    /**
     * Entries parsed from the "server" cache; every cache write serializes the whole list.
     */
    private val mDataList = ArrayList<UrlBean>()
    private val mHostList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_server_setting)

        toolbarStyle(0, "设置", isShadow = true)

        initView()
    }

    fun initView() {

        getHost {
            dd_host.editText.setText(it)
        }

        // Only the host field controls whether save is enabled.
        val editTextList = arrayListOf<EditText>(dd_host.editText)

        changeBtnEnable(editTextList, btn_save)
        btn_save.setOnClickListener { save() }

        // The camera permission is requested before the scanner opens; a denial only shows a
        // toast, and the scanned value comes back in onActivityResult.
        host_scan.setOnClickListener {
            checkPermission(
                this,
                arrayOf(Manifest.permission.CAMERA),
                object : PermissionCallback() {
                    override fun onDenied(result: Int) {
                        super.onDenied(result)
                        showToast("请先到设置中授予应用相机权限")
                    }

                    override fun onGranted() {
                        super.onGranted()
                        ScanActivity.newInstance(this@ServerSettingActivity)
                    }
                })
        }

        // An empty cache string skips parsing, so the dropdown starts with an empty list.
        readCacheFile("server") { s: String ->
            if (s.isNotEmpty()) {
                val type: Type = object : TypeToken<List<UrlBean>>() {}.type
                mDataList.addAll(generateList(s, type))
                mDataList.forEach {
                    mHostList.add(it.host)
                }
            }

            dd_host.initDataList(mHostList, "14", {
                dd_host.editText.setText(it)
            })
            dd_host.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
    }

    private fun save() {
        val text = dd_host.editText.text.toString()
        // Trimming means "  a.com " is saved and compared as "a.com".
        val host = text.trim()
        saveHost(host)

        // Shared by the empty-history and new-host branches so both append and persist the same
        // way.
        fun addHost() {
            //添加记录到缓存
            mHostList.add(host)
            mDataList.add(UrlBean(host))
            writeCacheFile(mapToString(mDataList),"server")

            //刷新下拉列表
            dd_host.update()
        }


        // A host already in mHostList is never appended again, so this path adds no duplicates.
        if (mHostList.isEmpty()) {
            addHost()
        } else if (mHostList.contains(host)) {
            // The cache is rewritten only when mHostList has the host but no mDataList entry does.
            var isContain = false
            for (value in mDataList) {
                if (value.host == host) {
                    isContain = true
                    break
                }
            }
            //列表已经有此地址，且地址需要更新
            if (!isContain) {
                writeCacheFile(mapToString(mDataList), "server")
            }
        } else {
            addHost()
        }
        // Every branch reaches this, so the caller always gets RESULT_OK with an empty Intent.
        showToast("保存成功")
        val intent = Intent()
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Enables btn only while every EditText in viewList is non-empty; one shared watcher re-checks
     * after each edit.
     */
    fun changeBtnEnable(viewList: ArrayList<EditText>, btn: Button) {
        //改变按钮逻辑
        fun changeBtn() {
            var isBtnOk = true//按钮是否enable
            for (value in viewList) {
                // The loop stops at the first empty field, so for ["a.com", "", "b"] it ends false
                // at the second entry.
                isBtnOk = if (isBtnOk) {
                    !TextUtils.isEmpty(value.text.toString())
                } else {
                    break
                }
            }
            btn.isEnabled = isBtnOk

        }

        //监听输入框内的内容，修改按钮是否enable
        val textWatcherImpl = object : TextWatcherImpl() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                changeBtn()
            }
        }
        for (value in viewList) {
            value.addTextChangedListener(textWatcherImpl)
        }
        // Sets the starting state before any typing, e.g. disabled when the field starts empty.
        changeBtn()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other result codes or a null data Intent leave the field unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PFA_REQUEST_SCAN -> {
                    data?.apply {
                        val code = getStringExtra("code")
                        // Replacing the text fires the watcher, so the save button state is
                        // checked again.
                        dd_host.editText.setText(code)
                    }
                }
            }
        }
    }
}
