/*
 * An Android screen for adding, editing or deleting one receiver or sender address. Its fields can
 * be filled from intent extras, from a record the presenter fetches, from pasted text run through
 * smartAddressParse, or from the region picker. receiveRegionId and id_2 are shared state that
 * these paths set and that the save handler reads. On a successful save, the entered values go
 * back to the caller in result extras whose keys match the extras the order-detail path reads.
 */
package com.erp.aiqin.aiqin.activity.mine.jdtrace

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.business.erp.JdTracePresenter
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import com.erp.aiqin.aiqin.util.converAddress.replaceAddressInfo
import com.erp.aiqin.aiqin.util.converAddress.smartAddressParse
import com.erp.aiqin.aiqin.view.CustomerEditText

//收件信息-寄件信息
class AddressReceiveActivity : BaseActivity() {

  val mJdTracePresenter = JdTracePresenter()
  /**
   * Address record id. Empty or "0" makes save use the add endpoint, and any other value uses
   * update. The delete handler sends it as the only id.
   */
  var id_2 = ""
  private var isFromOrderDetail = false
  private var receiveMobile = ""
  /**
   * Region code the backend needs. Save refuses to proceed while it is empty, so every path that
   * changes the region text must also set it.
   */
  var receiveRegionId = ""
  private var receiveRegionDescription = ""
  private var receiveAddress = ""
  private var isReceive = false
  /**
   * Default-address flag. It is seeded from the intent, flipped by the default row and sent with
   * add or update.
   */
  var isDefault = false


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_address_receive)
    // isReceive is read before toolbarStyle and initData because both choose receiver or sender
    // wording from it.
    isReceive = intent.getBooleanExtra("isReceive", false)
    isDefault = intent.getBooleanExtra("isDefault", false)
    toolbarStyle(0, "编辑" + if (isReceive) "收件人信息" else "寄件人信息")
    initData()
    initListeners()
  }

  override fun doTimeTask() {
    // The presenter is attached before any request below is issued.
    mJdTracePresenter.attachView(this)
    // The caller must pass an "id" extra, because a missing one makes !! throw. An empty string is
    // allowed and means a new address.
    id_2 = intent.getStringExtra("id")!!
    isFromOrderDetail = intent.getBooleanExtra("isFromOrderDetail", false)
    // The order-detail path fills the form from the caller's extras instead of waiting for the
    // fetched record. It returns early, so the delete button stays hidden there.
    if (isFromOrderDetail) {
      if (id_2.isNotEmpty()) {
        // The fetch passes true here and false in the edit path below. Its second callback clears
        // id_2, which makes a later save go to the add endpoint instead of update.
        mJdTracePresenter.getAddressReceiveInfo("https://android.erp.example/api/jd/delivery/receive/address/info", id_2,
          true, {}, {
            id_2 = ""
          })
        this.findViewById<CustomerEditText>(R.id.address_receiver).editText.setText(
          intent.getStringExtra("receiveName"))
        this.findViewById<CustomerEditText>(R.id.address_mobile_phone).editText.setText(
          intent.getStringExtra("receiveMobile"))
        this.findViewById<TextView>(R.id.order_address).setText(
          intent.getStringExtra("receiveRegionDescription"))
        this.findViewById<EditText>(R.id.order_address_info_et).setText(
          intent.getStringExtra("receiveAddress"))
        // receiveRegionId must also come in as an extra on this path, or !! throws.
        receiveRegionId = intent.getStringExtra("receiveRegionId")!!
        return
      }
    }
    if (id_2.isNotEmpty()) {
      // Delete is offered only when editing an existing record outside the order-detail flow.
      this.findViewById<TextView>(R.id.address_delet).visibility = View.VISIBLE
      mJdTracePresenter.getAddressReceiveInfo("https://android.erp.example/api/jd/delivery/receive/address/info", id_2,
        false, {
          this.findViewById<CustomerEditText>(R.id.address_receiver).editText.setText(
            it.name)
          this.findViewById<CustomerEditText>(R.id.address_mobile_phone).editText.setText(
            it.mobilePhone)
          this.findViewById<TextView>(R.id.order_address).setText(
            "${it.regionProvice ?: ""}${it.regionCity ?: ""}${it.regionArea ?: ""}")
          this.findViewById<EditText>(R.id.order_address_info_et).setText(it.address)
          receiveRegionId = it.regionId
        })
    } else {
      val title = if (isReceive) {
        "新增收件人信息"
      } else {
        "新增寄件人信息"
      }
      this.findViewById<TextView>(R.id.toolbar_title).text = title
    }
  }

  private fun initData() {
    // Sender mode relabels the name and address rows and keeps the default toggle. Receiver mode
    // hides that toggle, so isDefault can only be changed in sender mode.
    if (!isReceive) {
      this.findViewById<TextView>(R.id.address_receiver_tv).text = "寄件人"
      this.findViewById<TextView>(R.id.order_address_tv).text = "寄件地址"
      this.findViewById<CustomerEditText>(R.id.address_receiver).editText.hint =
        "寄件人姓名不小于2个字"
    } else {
      this.findViewById<ConstraintLayout>(R.id.address_default_cl).visibility =
        View.GONE
    }
    // Sets the checkbox image from the isDefault value taken from the intent.
    updateIsDefault()
  }

  private fun initListeners() {
    // The convert button and the paste-clear row are usable only while the paste box holds text.
    this.findViewById<EditText>(R.id.conver_address_tv)
      .addTextChangedListener(
        DefaultTextWatcher { editable ->
          if (editable.toString().isEmpty()) {
            updateConverButton(false)
          } else {
            updateConverButton(true)
          }
        })

    this.findViewById<TextView>(R.id.conver_address)
      .setOnClickListener(object : View.OnClickListener {
        override fun onClick(p0: View?) {
          val orderAddressInfo = smartAddressParse(this@AddressReceiveActivity,
            this@AddressReceiveActivity.findViewById<EditText>(R.id.conver_address_tv).text.toString())
          // A null parse result does nothing, so the form keeps its previous values.
          if (orderAddressInfo != null) {//都能解析
            this@AddressReceiveActivity.findViewById<CustomerEditText>(R.id.address_receiver).editText.setText(
              orderAddressInfo.name ?: "")
            this@AddressReceiveActivity.findViewById<CustomerEditText>(R.id.address_mobile_phone).editText.setText(
              orderAddressInfo.phone ?: "")
            if (orderAddressInfo.province != null
              && orderAddressInfo.city != null
              && orderAddressInfo.area != null) {//地址完全解析
              var orderAddressProvince = orderAddressInfo.province ?: ""
              // Municipality names lose their last character before display and lookup. For
              // example "上海市" has length 3, substring(0, 2) gives "上海", and the region then reads
              // "上海" + city + area.
              if (orderAddressProvince == "北京市"
                || orderAddressProvince == "天津市"
                || orderAddressProvince == "上海市"
                || orderAddressProvince == "重庆市"
              ) {
                orderAddressProvince =
                  orderAddressProvince.substring(0, orderAddressProvince.length - 1)
              }
              this@AddressReceiveActivity.findViewById<TextView>(R.id.order_address).setText(
                "${orderAddressProvince}${orderAddressInfo.city ?: ""}${orderAddressInfo.area
                  ?: ""}"
              )
              this@AddressReceiveActivity.findViewById<EditText>(R.id.order_address_info_et).setText(
                orderAddressInfo.addr ?: "")
              // The lookup is asynchronous. receiveRegionId is cleared first and is set only when
              // it succeeds, so saving is blocked until then.
              receiveRegionId = ""
              mJdTracePresenter.getReceiveRegionId("https://android.erp.example/api/jd/delivery/getregionid",
                orderAddressProvince, orderAddressInfo.city!!, orderAddressInfo.area!!,
                {
                  receiveRegionId = it
                })
            } else {
              // On a partial parse the region text is cleared, so save stops at the empty-region
              // check until a region is picked. The raw parsed text, minus name and phone, goes
              // into the detail field.
              this@AddressReceiveActivity.findViewById<TextView>(R.id.order_address).text =
                ""
              val noReplaceInfo = orderAddressInfo.dataList.toString()
              //去掉收件人，电话号码
              this@AddressReceiveActivity.findViewById<EditText>(R.id.order_address_info_et).setText(
                replaceAddressInfo(noReplaceInfo, orderAddressInfo.name ?: "",
                  orderAddressInfo.phone ?: ""))
            }
          }
        }
      })
    this.findViewById<ConstraintLayout>(R.id.address_copy_clear)
      .setOnClickListener(object : View.OnClickListener {
        override fun onClick(p0: View?) {
          this@AddressReceiveActivity.findViewById<EditText>(R.id.conver_address_tv).setText(
            "")
        }
      })
    this.findViewById<ConstraintLayout>(R.id.address_default_cl)
      .setOnClickListener(object : View.OnClickListener {
        override fun onClick(p0: View?) {
          isDefault = !isDefault
          updateIsDefault()
        }
      })
    // The clear icon shows only while the detail field has focus and is non-empty. The text
    // watcher below keeps it in step as the text changes.
    this.findViewById<EditText>(R.id.order_address_info_et)
      .setOnFocusChangeListener { v, hasFocus ->
        if (hasFocus) {
          if (TextUtils.isEmpty(
              this@AddressReceiveActivity.findViewById<EditText>(R.id.order_address_info_et).text)) {
            this@AddressReceiveActivity.findViewById<ImageView>(R.id.address_clear).visibility =
              View.INVISIBLE
          } else {
            this@AddressReceiveActivity.findViewById<ImageView>(R.id.address_clear).visibility =
              View.VISIBLE
          }
        } else {
          this@AddressReceiveActivity.findViewById<ImageView>(R.id.address_clear).visibility =
            View.INVISIBLE
        }
      }

    // Returns true only for Enter key events, which consumes them. A null event returns false.
    this.findViewById<EditText>(R.id.order_address_info_et)
      .setOnEditorActionListener { v, actionId, event ->
        return@setOnEditorActionListener event?.keyCode == KeyEvent.KEYCODE_ENTER
      }

    this.findViewById<EditText>(R.id.order_address_info_et)
      .addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
          if (TextUtils.isEmpty(
              this@AddressReceiveActivity.findViewById<EditText>(R.id.order_address_info_et).text.toString())) {
            this@AddressReceiveActivity.findViewById<ImageView>(R.id.address_clear).visibility =
              View.INVISIBLE
          } else {
            this@AddressReceiveActivity.findViewById<ImageView>(R.id.address_clear).visibility =
              View.VISIBLE
          }
        }


        override fun beforeTextChanged(
          s: CharSequence,
          start: Int,
          count: Int,
          after: Int
        ) {
        }

        override fun onTextChanged(
          s: CharSequence,
          start: Int,
          before: Int,
          count: Int
        ) {
        }
      })
    this.findViewById<ImageView>(R.id.address_clear)
      .setOnClickListener(object : View.OnClickListener {
        override fun onClick(p0: View?) {
          this@AddressReceiveActivity.findViewById<EditText>(R.id.order_address_info_et).setText(
            "")
        }
      })

    // The checks run in a fixed order: name, mobile, region text, detail text, region code. The
    // first failure shows a toast and stops. Only the name is trimmed.
    this.findViewById<TextView>(R.id.add_address).setOnClickListener(object :
      View.OnClickListener {
      override fun onClick(p0: View?) {
        val receiverName = this@AddressReceiveActivity.findViewById<CustomerEditText>(R.id.address_receiver).editText.text.toString().trim()
        // For example, "  张 " trims to "张", length 1, so it is rejected.
        if (receiverName.length < 2) {
          showToast("收件人姓名不小于2个字！")
          return
        }
        val receiverMobile =
          this@AddressReceiveActivity.findViewById<CustomerEditText>(R.id.address_mobile_phone).editText.text.toString()
        if (receiverMobile.isEmpty()) {
          showToast("手机号不能为空！")
          return
        }
        val orderAddressRegion =
          this@AddressReceiveActivity.findViewById<TextView>(R.id.order_address).text.toString()
        if (orderAddressRegion.isEmpty()) {
          showToast("请选择收件地址！")
          return
        }
        val orderAddressInfo =
          this@AddressReceiveActivity.findViewById<EditText>(R.id.order_address_info_et).text.toString()
        if (orderAddressInfo.isEmpty()) {
          showToast("详细地址不能为空！")
          return
        }
        // This catches a region shown on screen whose code is not known yet, such as a smart parse
        // whose region lookup has not returned.
        if (receiveRegionId.isEmpty()) {
          showToast("地址存在问题，你重新选择地址！")
          return
        }
        val url = if (id_2.isEmpty() || id_2 == "0") {
          "https://android.erp.example/api/jd/delivery/receive/address/add"
        } else {
          "https://android.erp.example/api/jd/delivery/receive/address/update"
        }
        // The success callback's argument becomes the "id" result extra. Other screens are
        // notified through "change_address_list" before this one closes with RESULT_OK.
        mJdTracePresenter.AddAddressOrUpdate(url, id_2, receiverName, receiverMobile,
          receiveRegionId,
          this@AddressReceiveActivity.findViewById<EditText>(R.id.order_address_info_et).text.toString(),
          isDefault, {
            notifyReceivers("change_address_list")
            val intent = Intent()
            intent.putExtra("receiveName", receiverName)
            intent.putExtra("receiveMobile", receiverMobile)
            intent.putExtra("receiveRegionId", receiveRegionId)
            intent.putExtra("receiveRegionDescription", orderAddressRegion)
            intent.putExtra("receiveAddress", orderAddressInfo)
            intent.putExtra("id", it)
            intent.putExtra("isDefault", isDefault)
            setResult(RESULT_OK, intent)
            finishAndAnimation(this@AddressReceiveActivity)
          })
      }
    })
    this.findViewById<TextView>(R.id.address_delet)
      .setOnClickListener(object : View.OnClickListener {
        override fun onClick(p0: View?) {
          // Deletion happens only after the user confirms the dialog. It uses the batch endpoint
          // with a one-element list.
          createMsgDialog(this@AddressReceiveActivity, "温馨提示", "确认删除吗？") {
            val ids = ArrayList<String>()
            ids.add(id_2)
            mJdTracePresenter.deletAddress("https://android.erp.example/api/jd/delivery/receive/address/batchdelete", ids) {
              notifyReceivers("change_address_list")
              clickBack()
            }
          }
        }
      })
    // Opens the region picker with PFA_REQUEST_RECEIVE_ADDRESS. Its answer is handled in
    // onActivityResult.
    this.findViewById<ConstraintLayout>(R.id.order_address_cl)
      .setOnClickListener(object : View.OnClickListener {
        override fun onClick(p0: View?) {
          val data = Bundle()
          data.putString("provinceCityUrl", "https://android.erp.example/api/tree/region/")
          jumpNewPageForResult(this@AddressReceiveActivity,
            ProvinceCityActivity1::class.java, data, PFA_REQUEST_RECEIVE_ADDRESS)
        }
      })
  }

  /**
   * Switches the convert button between its enabled red look and its disabled grey look. The
   * paste-clear row is shown or removed along with it.
   */
  private fun updateConverButton(isClick: Boolean) {
    if (isClick) {
      this.findViewById<TextView>(R.id.conver_address)
        .setBackgroundResource(R.color.color_E61E10)
      this.findViewById<TextView>(R.id.conver_address).isEnabled = true
      this.findViewById<ConstraintLayout>(R.id.address_copy_clear).visibility =
        View.VISIBLE
    } else {
      this.findViewById<TextView>(R.id.conver_address)
        .setBackgroundResource(R.color.color_dddddd)
      this.findViewById<TextView>(R.id.conver_address).isEnabled = false
      this.findViewById<ConstraintLayout>(R.id.address_copy_clear).visibility =
        View.GONE
    }
  }

  /**
   * Reflects isDefault in the checkbox image. Call it after every change to the flag.
   */
  private fun updateIsDefault() {
    if (isDefault) {
      this.findViewById<ImageView>(R.id.address_default)
        .setImageResource(R.mipmap.coupon_manager_select)
    } else {
      this.findViewById<ImageView>(R.id.address_default)
        .setImageResource(R.mipmap.coupon_manager_default)
    }
  }


  override fun onActivityResult(requestCode: Int, resultCode: Int,
    data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // resultCode is not checked, so any non-null data under this request code replaces both the
    // region text and the region code. The picker must supply "provinceCityCode", or !! throws.
    if (data != null && requestCode == PFA_REQUEST_RECEIVE_ADDRESS) {
      val result =
        data.getStringExtra("provinceCityName")
      receiveRegionId = data.getStringExtra("provinceCityCode")!!
      this@AddressReceiveActivity.findViewById<TextView>(R.id.order_address).setText(result)
    }
  }
}
