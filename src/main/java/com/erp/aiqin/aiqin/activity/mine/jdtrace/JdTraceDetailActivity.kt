/*
 * Shows one JD delivery order. On start it reads the record id and status from the intent, loads
 * the order detail, and then loads the order's tracking events into a timeline. The detail
 * callback fills the labels and caches the phone numbers, the order and waybill codes and the
 * receiver address in fields that the copy buttons and the timeline read later. checkStatus
 * chooses the toolbar action and whether the amount row shows. It runs once with the intent's
 * status and again with the loaded status, and only the second call fetches the trace.
 */
package com.erp.aiqin.aiqin.activity.mine.jdtrace

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.velvevo.business.erp.JdTracePresenter
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.clipboardUtil
import com.erp.aiqin.aiqin.util.createInputOptionDialog1
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.activity_jd_trace_detail.*
import kotlinx.android.synthetic.main.layout_item_trace_jd_first.view.*

class JdTraceDetailActivity:BaseActivity(){
    private var pageIndex = 0
    var mJdTracePresenter: JdTracePresenter = JdTracePresenter()
    // Record id sent to the detail, trace and cancel endpoints. It is set in doTimeTask, so a
    // request made before that would send an empty id.
    private var id_2=""
    private var status=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jd_trace_detail)
        toolbarStyle(0, "京东快递")
        initListeners()
    }

    // These stay empty until the detail callback fills them. The copy listeners skip empty values,
    // so tapping copy before the detail arrives does nothing.
    private var senderMobile = ""
    private var receiveMobile = ""
    private var code = ""
    private var deliveryCode = ""
    private var receiveFullAddress =""

    private fun initListeners() {
        trace_send_copy.setOnClickListener {
            if (senderMobile.isNotEmpty()) {
                clipboardUtil(senderMobile)
                showToast("已复制手机号")
            }
        }

        trace_receive_copy.setOnClickListener {
            if (receiveMobile.isNotEmpty()) {
                clipboardUtil(receiveMobile)
                showToast("已复制手机号")
            }
        }

        order_code_copy.setOnClickListener {
            if (code.isNotEmpty()) {
                clipboardUtil(code)
                showToast("已复制订单号")
            }
        }

        trace_code_copy.setOnClickListener {
            if (deliveryCode.isNotEmpty()) {
                clipboardUtil(deliveryCode)
                showToast("已复制运单号")
            }
        }

    }

    // Both extras must be present, because the !! throws if either is missing. attachView comes
    // before any request. checkStatus runs here with the intent's status so the toolbar is set
    // before the detail returns, and it passes no trace flag, so the trace is not fetched yet.
    override fun doTimeTask() {
      id_2 =intent.getStringExtra("id")!!
        status = intent.getStringExtra("status")!!
        mJdTracePresenter.attachView(this)
        getTraceDetail()
        checkStatus(status)



    }

    // Called only through checkStatus with isRequestTrace true, which happens inside the detail
    // callback, so receiveFullAddress is already set when the top row is built. An empty list
    // hides the timeline container and adds no rows.
    private fun gettTransportTrace() {
         mJdTracePresenter.getJdDeliveryTrace("https://api.shop.example/api/jd/delivery/deliverytrace",id_2) {
             if (it.size==0){
                 layout_trace_detail.visibility=View.GONE
                 return@getJdDeliveryTrace
             }else{
                 layout_trace_detail.visibility=View.VISIBLE
             }
             //第一个
            val view3 =LayoutInflater.from(this).inflate(R.layout.layout_item_trace_jd_first, null)
            view3.order_msg.text=receiveFullAddress
            layout_trace_detail.addView(view3)

             var view4: View
               // Picks a row layout by position: index 0 uses the second layout, the last index
               // uses the last layout, and the rest use the center layout. With three events the
               // layouts run second, center, last. With one event, index 0 equals lastIndex and
               // the first branch wins, so that event gets the second layout.
               it.forEachIndexed { index, jdDeliveryTraceBean ->
                  if (index ==0 ){
                       view4 =LayoutInflater.from(this).inflate(R.layout.layout_item_trace_jd_second, null)
                      val tvMessage = view4.order_msg
                      val orderTime = view4.order_time
                      jdDeliveryTraceBean.run {
                          // When requireAppend is 1, msg is a format template and code, or "" if
                          // null, fills its placeholder. Otherwise msg is shown as it is.
                          if (requireAppend==1) {
                              tvMessage.text =java.lang.String.format(msg,code?:"")
                          } else {
                              tvMessage.text = msg
                          }
                          orderTime.text = traceTime
                      }
                      layout_trace_detail.addView(view4)
                  }else if(index == it.lastIndex){
                       view4 =LayoutInflater.from(this).inflate(R.layout.layout_item_trace_jd_last, null)

                      val tvMessage = view4.order_msg
                      val orderTime = view4.order_time
                      jdDeliveryTraceBean.run {
                          if (requireAppend==1) {
                              tvMessage.text =java.lang.String.format(msg,code?:"")
                          } else {
                              tvMessage.text = msg
                          }
                          orderTime.text = traceTime
                      }
                      layout_trace_detail.addView(view4)
                  }else{
                       view4 =LayoutInflater.from(this).inflate(R.layout.layout_item_trace_jd_center, null)

                      val tvMessage = view4.order_msg
                      val orderTime = view4.order_time
                      jdDeliveryTraceBean.run {
                          if (requireAppend==1) {
                              tvMessage.text =java.lang.String.format(msg,code?:"")
                          } else {
                              tvMessage.text = msg
                          }
                          orderTime.text = traceTime
                      }
                      layout_trace_detail.addView(view4)
                  }

               }

         }
    }

    private fun getTraceDetail() {
        mJdTracePresenter.getJdTraceDetail("https://api.shop.example/api/jd/delivery/info",id_2) {
            it.run {
                trace_status_name.text = statusName ?: ""
                // A pickMethod of "0" shows door pickup. Any other value, null included, shows the
                // self-delivery service point text.
                trace_get_type.text = "取件方式：" + if (pickMethod == "0") "上门取件" else "自送服务点"
                // Copies the values into the activity's fields, with null stored as "", for the
                // copy buttons; receiveFullAddress is copied the same way further down for the
                // timeline's top row.
                this@JdTraceDetailActivity.senderMobile = this.senderMobile ?: ""
                this@JdTraceDetailActivity.receiveMobile = this.receiveMobile ?: ""
                this@JdTraceDetailActivity.code = this.code ?: ""
                this@JdTraceDetailActivity.deliveryCode = this.deliveryCode ?: ""
                jd_trace_send_info.text = (this.senderName ?: "") + "    " + (this.senderMobile ?: "")
                jd_trace_receive_info.text = (this.receiveName ?: "") + "    " + (this.receiveMobile ?: "")
                jd_trace_send_address.text = this.senderFullAddress ?: ""
                jd_trace_receive_address.text = this.receiveFullAddress ?: ""
                trace_num.text = (packageCount?:"") + "件"
                trace_weigh.text = (weight?:"")+ "kg"
                trace_volume.text = (vloumn ?:"")+ "m³"
                order_code.text = this.code?:""
                trace_code.text = deliveryCode ?: ""
                trace_creat_time.text = createTime ?: ""
                trace_guarantee_value_amount.text = "￥"+this.guaranteeValueAmount
                trace_pro_description.text = productDescription ?: ""
                // A non-empty amount goes through formatMoney, and a null or empty one shows as an
                // empty string.
                jd_trace_amount.text =
                    if (!deductionsAccountAmount.isNullOrEmpty()) formatMoney(
                        this@JdTraceDetailActivity,
                        deductionsAccountAmount ?: ""
                    ) else deductionsAccountAmount ?: ""
                this@JdTraceDetailActivity.receiveFullAddress = this.receiveFullAddress ?:""
                // Called last, so for status "11" its "-" replaces the amount set above. The true
                // flag starts the trace request.
                checkStatus(this.status,true)

            }
        }
    }

    // Statuses "1" and "12" hide the amount row: "1" shows a cancel-waybill action and "12" hides
    // the toolbar text. Any other status, null included, shows the amount row and hides and clears
    // the toolbar text, and "11" also sets the amount to "-".
    private fun checkStatus(status: String?, isRequestTrace: Boolean = false) {
          if (isRequestTrace){
              gettTransportTrace()
          }
        if (status=="1"|| status=="12"){
            toolbar_text.visibility = View.VISIBLE
            jd_trace_amount_cl.visibility = View.GONE
            if (status == "1") {
                toolbar_text.text = "取消运单"
                toolbar_text.setOnClickListener {
                    // Returns early when isDoubleClick reports a repeated tap.
                    if (isDoubleClick()) return@setOnClickListener
                    createInputOptionDialog1(this,"取消运单原因",null,object : InputClickListener{
                        override fun onClick(msg: String) {
                            super.onClick(msg)
                            // Runs only after the user submits a reason in the dialog, and sends
                            // that reason with the record id. On success it broadcasts the refresh
                            // name to list screens, closes this screen and shows a confirmation
                            // toast.
                            mJdTracePresenter.cancelJdTrace("https://api.shop.example/api/jd/delivery/cancel",id_2,msg) {
                                //通知列表页面刷新
                                notifyReceivers("NOTIFY_REFRESH_JD_LIST")

                                clickBack()
                                showToast("取消成功！")
                            }
                        }

                    })


                }
            } else {
                toolbar_text.visibility = View.GONE
            }
        }else {
            //状态不是上面两个状态时，显示运单金额行
            jd_trace_amount_cl.visibility = View.VISIBLE
            if (status=="11"){
                jd_trace_amount.text  = "-"
            }
            toolbar_text.visibility = View.GONE
            toolbar_text.text = ""
        }
    }



}
