/*
 * Runs a store registration form that checks the phone, store name, contact name and agreement
 * checkbox before showing a timed success message. A region picker is started for request code 20.
 * Three photo slots (licence, door front, interior) are filled by camera or gallery once
 * permission is granted. The shared uploadFlag is set by an upload tap and read when the picture
 * returns in onActivityResult, so the picture goes to the slot that was tapped. imageUri likewise
 * carries the camera output location from checkCameraPermission to onActivityResult. A Handler
 * runs a once-per-second countdown on the code button while mHandlerWork is true.
 */
package com.erp.aiqin.aiqin.activity.home.shangjia

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.business.erp.CustomerPresenter
import com.velvevo.business.erp.CustomerView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.WebviewStretchActivity
import com.erp.aiqin.aiqin.activity.mine.gotoWebviewActivity
import com.erp.aiqin.aiqin.activity.mine.jdtrace.ProvinceCityActivity1
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.checkBitmapSize
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.createCartDialog
import com.erp.aiqin.aiqin.util.getBitmapForUri
import com.erp.aiqin.aiqin.util.openCamera
import com.erp.aiqin.aiqin.util.openPhoto
import com.erp.aiqin.aiqin.util.CAMERA_REQUEST_CODE
import com.erp.aiqin.aiqin.util.IMAGE_REQUEST_CODE
import kotlinx.android.synthetic.main.activity_register2.*

class Register2Activity : BaseActivity(), CustomerView{
    // Progress dialog built in initData and shown during submit; the submit path dereferences it
    // with !!, so initData must run first.
    private var dialog: Dialog? = null
    // Output location returned by openCamera, kept until the camera result arrives in
    // onActivityResult.
    private var imageUri: Uri?=null
    private val customerPresenter = CustomerPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register2)
        toolbarStyle(0, "注册", null, null, null, true, null, 0, false, false)
        initGravity()
        initData()
        initListener()
        // Attaches this activity as the presenter's view.
        customerPresenter.attachView(this)
        setIS_AUTO_HIDE_SOFT_INPUT(false)

        // Countdown ticker: each message either shows the remaining seconds and reposts itself one
        // second later, or, at zero, restores the button. Starting from 60 it shows "60s" through
        // "1s" and then resets, which is 61 messages about one second apart.
        mMsgHandler = object : Handler() {

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Stops a delayed message that arrives after destruction from touching views.
                if (isDestroyed) {
                    return
                }
                if (mHandlerWork) {
                    if (mMsgCountDown == 0) {
                        tv_customer_mobile_code.isEnabled = true
                        tv_customer_mobile_code.text = "重新获取"
                        // Resets the counter to 60 so the next countdown starts fresh.
                        mMsgCountDown = 60
                        mHandlerWork = false
                    } else {
                        tv_customer_mobile_code.text = mMsgCountDown.toString() + "s后重新获取"
                        mMsgCountDown -= 1
                        sendEmptyMessageDelayed(0, 1000)
                    }
                }
            }
        }
    }

    // Every input row. clearFocus walks this list, so the address row is included there even
    // though initGravity adds it after the alignment loop.
    private var mList = ArrayList<VelveVoEditText>()
    private fun initGravity(){
        mList.add(customer_mobile_phone)
        mList.add(customer_mobile_code)
        mList.add(customer_name)
        mList.add(customer_contact_name)
        mList.add(rl_service_manager_name)
        mList.forEach {
            it.editText.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
        // The address row is top-aligned instead, and is added to mList only after the loop so the
        // loop does not overwrite this gravity.
        customer_address.editText.gravity = Gravity.TOP or Gravity.END
        mList.add(customer_address)
    }
    private fun initData() {
        dialog = createNetworkDialog(this)
        // Loads the three sample pictures from their fixed URLs into the example image views.
        PUBLIC_IMAGE_LOADER.showImage(this,license_img_example, licenseExampleUrl,-1, -1)
        PUBLIC_IMAGE_LOADER.showImage(this,door_head_example,doorHeadExampleUrl,-1, -1)
        PUBLIC_IMAGE_LOADER.showImage(this,store_internal_example,lstoreInternalExampleUrl,-1, -1)
    }

    private fun initListener() {
        tv_customer_mobile_code.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
            }

        })
        //区域
        cl_customer_area.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                closeKeyboard(this@Register2Activity)
                val bundle = Bundle()
                // ProvinceCityActivity1 receives the region tree URL. Request code 20 is the one
                // onActivityResult matches for the region result.
                bundle.putString("provinceCityUrl", "https://api.example/api/tree/region/")
                jumpNewPageForResult(this@Register2Activity, ProvinceCityActivity1::class.java, bundle, 20)
            }

        })
        //示例图片
        license_img_example.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                gotoWebviewStretchActivity(licenseExampleUrl)
            }
        })
        door_head_example.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                gotoWebviewStretchActivity(doorHeadExampleUrl)
            }
        })
        store_internal_example.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                gotoWebviewStretchActivity(lstoreInternalExampleUrl)
            }
        })
        //上传图片:uploadFlag，1、营业执照，2、门头照，3、店内照
        license_img_upload.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Records which slot the picked photo belongs to. showBitmapAndUpload reads this
                // after the picker returns.
                uploadFlag = "1"
                // Clears focus from the form fields before opening the picker.
                clearFocus()
                showPhotoDialog()
            }
        })
        door_head_upload.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                uploadFlag = "2"
                clearFocus()
                showPhotoDialog()
            }
        })
        store_internal_upload.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                uploadFlag = "3"
                clearFocus()
                showPhotoDialog()
            }
        })
        //查看图片
        license_img_show.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                gotoWebviewStretchActivity(licenseImgUrl)
            }
        })
        door_head_show.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                gotoWebviewStretchActivity(doorHeadImgUrl)
            }
        })
        store_internal_show.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                gotoWebviewStretchActivity(storeInternalImgUrl)
            }
        })
        //删除图片
        photo_delet.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Clearing the URL makes the preview click a no-op, because
                // gotoWebviewStretchActivity ignores empty URLs. The views return to the upload
                // placeholder.
                licenseImgUrl = ""
                clearFocus()
                group_license.visibility = View.GONE
                license_upload_ll.visibility = View.VISIBLE
                license_show_rl.visibility = View.GONE
            }
        })
        door_head_delet.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                doorHeadImgUrl = ""
                clearFocus()
                group_door.visibility = View.GONE
                door_head_upload_ll.visibility = View.VISIBLE
                door_head_show_rl.visibility = View.GONE
            }
        })
        store_internal_delet.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                storeInternalImgUrl = ""
                clearFocus()
                group_store.visibility = View.GONE
                store_internal_upload_ll.visibility = View.VISIBLE
                store_internal_show_rl.visibility = View.GONE
            }
        })
        //隐私政策
        tv_policy.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                gotoWebviewActivity(this@Register2Activity,"http://web.example/distributionBrand/privacyPolicy.html")
            }
        })
        //用户协议
        tv_protocol.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                gotoWebviewActivity(this@Register2Activity,"http://web.example/distributionBrand/userAgreement.html")
            }
        })

        customer_commit.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                closeKeyboard(this@Register2Activity)

                val customerMobilePhone = customer_mobile_phone.editText.text.toString().trim()
                val customerMobileCode = customer_mobile_code.editText.text.toString().trim()
                val customerName = customer_name.editText.text.toString().trim()
                val customerContactName = customer_contact_name.editText.text.toString().trim()
                val customerAddress = customer_address.editText.text.toString().trim()
                val rlServiceManagerName = rl_service_manager_name.editText.text.toString().trim()

                // Checks run in order and the first failure wins. For example, a filled phone with
                // an empty store name yields the store name message. Only the phone, store name,
                // contact name and agreement checkbox decide the outcome; the code, address and
                // manager values do not.
                var errorMsg = "请输入联系人姓名！"
                if (customerMobilePhone.isEmpty()){
                    errorMsg = "请输入手机号码！"
                }else if (customerName.isEmpty()){
                    errorMsg = "请输入门店名称！"
                }else if (customerContactName.isEmpty()||customerName.isEmpty()){
                    errorMsg = "请输入联系人姓名！"
                }else if (!aqis_agree_protocol.isIsCheck){
                    errorMsg = "请先阅读《示例隐私政策》，并在同意协议文件内容之后，勾选“我已阅读并同意”，再点击“提交”按钮提交信息进行注册！"
                }else{
                    errorMsg = ""
                }
                // Any message shows a single-button tip whose click does nothing. An empty message
                // means the form passed.
                if (errorMsg.isNotEmpty()){
                    createMsgDialog(this@Register2Activity, "温馨提示", errorMsg,false, null, object : View.OnClickListener {
                        override fun onClick(view: View) {

                        }
                    })
                }else{
                        dialog!!.show()
                        // Keeps the progress dialog up for 1500 ms, then shows the final message,
                        // whose button calls clickBack.
                        Handler().postDelayed(object :Runnable{
                            override fun run() {
                                // The runnable can fire after the user has left, so it stops
                                // before touching the dialog or showing a new one.
                                if (isFinishing || isDestroyed) {
                                    return
                                }
                                dialog!!.dismiss()
                                createMsgDialog(this@Register2Activity, "温馨提示", "您已注册成功！我们这边需要审核您提交的门店信息，审核成功后会把登录账号和密码发送到您的手机。",false, null, object : View.OnClickListener {
                                    override fun onClick(view: View) {
                                        clickBack()
                                    }
                                })
                            }
                        },1500)
                }

            }

        })
        //拦截回车键
        customer_address.editText.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                // Returns true, consuming the action, only when an Enter key event is delivered.
                // IME actions sent without a key event return false and fall through.
                return p2?.keyCode == KeyEvent.KEYCODE_ENTER
            }

        })

        customer_address.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Shows the row's image view only while the address has text.
                if (TextUtils.isEmpty(customer_address.editText.text.toString())) {
                    customer_address.imageView.visibility = View.INVISIBLE
                } else {
                    customer_address.imageView.visibility = View.VISIBLE
                }
                // A wrapped address (more than one line) drops the right alignment so the lines
                // read from the left edge. A single line stays right-aligned like the other
                // fields.
                if (customer_address.editText.lineCount > 1) {
                    customer_address.editText.gravity = Gravity.CENTER_VERTICAL
                } else {
                    customer_address.editText.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    //上传图片:uploadFlag，1、营业执照，2、门头照，3、店内照
    private var licenseImgUrl = ""
    // Viewing URLs for the door front and interior slots. Empty means there is nothing to preview.
    private var doorHeadImgUrl = ""
    private var storeInternalImgUrl = ""

    // Fixed sample-image addresses with percent-encoded file names, used both for the example
    // thumbnails and their enlarged views.
    private var licenseExampleUrl = "https://oss.example/attachment/xyapp/%E8%90%A5%E4%B8%9A%E6%89%A7%E7%85%A7.jpg"
    private var doorHeadExampleUrl = "https://oss.example/attachment/xyapp/%E9%97%A8%E5%A4%B4%E7%85%A7.png"
    private var lstoreInternalExampleUrl = "https://oss.example/attachment/xyapp/%E5%BA%97%E5%86%85%E7%85%A7.png"
    //查看图片
    private fun gotoWebviewStretchActivity(imageUrl :String){
        // An empty URL does nothing, so a cleared slot opens no page.
        if (imageUrl.isNotEmpty()){
            val bundle = Bundle()
            // Appends an x-oss-process resize using m_lfit at width 820, so the viewer loads a
            // scaled copy rather than the full image.
            bundle.putString("imageUrl", imageUrl + "?x-oss-process=image/resize,m_lfit,w_820")
            jumpNewPage(this, WebviewStretchActivity::class.java, bundle)
        }
    }

    // "1", "2" or "3" for licence, door front and interior; empty when no pick is pending.
    private var uploadFlag = ""
    //选择图片
    private fun showPhotoDialog() {
        // Each option first goes through checkPermissionDialog with an explanatory message. Only
        // then does it call the matching check method, which requests the permission itself.
        createCartDialog(this,"拍照", "从相册选择照片", View.OnClickListener {
            checkPermissionDialog(this@Register2Activity, Manifest.permission.CAMERA, "拍照上传照片，需要开启您的相机权限和存储权限。") { checkCameraPermission() }
        }, View.OnClickListener {
            checkPermissionDialog(this@Register2Activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "从相册选择照片，需要开启您的存储权限。") { checkPhotoPermission() }
        })
    }

    fun checkPhotoPermission() {
        // Gallery access needs only storage permission. A denial shows a toast and opens nothing.
        checkPermission(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionCallback(){
            override fun onGranted() {
                super.onGranted()
                openPhoto(this@Register2Activity)//跳转到相册
            }

            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("未授予图片权限")
            }
        })
    }
    // Ticker created in onCreate; onDestroy removes its pending messages.
    private lateinit var mMsgHandler: Handler
    // Gate for the countdown: the handler only ticks while this is true, and onDestroy sets it
    // false.
    private var mHandlerWork = false
    fun checkCameraPermission() {
        // The camera needs both camera and storage permission. The returned uri is kept so the
        // camera result can be read back from it.
        checkPermission(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionCallback(){
            override fun onGranted() {
                super.onGranted()
                imageUri = openCamera(this@Register2Activity)     //启动相机程序
            }

            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("未授予图片权限")
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Needs both a data intent and request code 20. The two extras are dereferenced with !!,
        // so a result without them throws here.
        if (null != data && 20 == requestCode) {
            val provinceCityName = data.getStringExtra("provinceCityName")!!
            val provinceCityCode = data.getStringExtra("provinceCityCode")!!
            receiveRegionId = provinceCityCode
            tv_customer_area.text = provinceCityName
            // Clears the address because it belonged to the previously chosen region.
            customer_address.editText.setText("")//重选省市后地址清空
        }

        when (requestCode) {
            // The camera result is read from the stored imageUri; the gallery result comes from
            // data.data. Any exception is printed and the slot stays unchanged.
            CAMERA_REQUEST_CODE -> try {
                showImgAndUpload(imageUri)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            IMAGE_REQUEST_CODE -> try {
                if (null != data) {
                    showImgAndUpload(data.data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    // Holds the region code from the picker.
    private var receiveRegionId : String = ""
    private fun showImgAndUpload(imageUri: Uri?) {
        // A null uri throws at the !!, which the try blocks in onActivityResult catch.
        showBitmapAndUpload(getBitmapForUri(imageUri!!, this), imageUri)
    }

    private fun showBitmapAndUpload(bitmap: Bitmap?, imageUri: Uri) {
        // The slot is filled only when a bitmap was decoded and passes checkBitmapSize with the
        // limit 1024 * 100 = 102400. Otherwise nothing is shown.
        if (bitmap != null && checkBitmapSize(bitmap, 1024 * 100)) {
            if (uploadFlag .equals("1")){
                photo_delet.visibility = View.VISIBLE
                license_upload_ll.visibility = View.GONE
                license_show_rl.visibility = View.VISIBLE
                license_img_show.setImageBitmap(bitmap)
            }else if (uploadFlag .equals("2")){
                door_head_delet.visibility = View.VISIBLE
                door_head_upload_ll.visibility = View.GONE
                door_head_show_rl.visibility = View.VISIBLE
                door_head_show.setImageBitmap(bitmap)
            }else if (uploadFlag .equals("3")){
                store_internal_delet.visibility = View.VISIBLE
                store_internal_upload_ll.visibility = View.GONE
                store_internal_show_rl.visibility = View.VISIBLE
                store_internal_show.setImageBitmap(bitmap)
            }
        }
        // Resets the flag in every case, so a later picker result without a new upload tap matches
        // no slot.
        uploadFlag = ""
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown and removes pending tick messages (what = 0), so no tick runs after
        // destruction.
        mHandlerWork = false
        mMsgHandler.removeMessages(0)
    }

    private var mMsgCountDown = 60
    // Removes focus from every form field, the address included, before a picture dialog opens or
    // a slot is cleared.
    private fun clearFocus(){
        mList.forEach {
            it.editText.clearFocus()
        }
    }
}
