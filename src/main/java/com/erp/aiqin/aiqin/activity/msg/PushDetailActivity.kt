/*
 * Shows one pushed message: the id and type from the launching intent drive an optional mark-read
 * request and a detail request to the presenter, whose callback fills in the title, the content
 * and the formatted send time.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.business.erp.MessagePresenter
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.changeDate

class PushDetailActivity : BaseActivity() {
    private val mMessagePresenter =  MessagePresenter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_detail)
        toolbarStyle(0, "消息详情")
        mMessagePresenter.attachView(this)
        // The !! throws a null-pointer exception if the launcher leaves out either extra.
        val pushMessageId = intent.getStringExtra("push_message_id")!!
        val messageType = intent.getStringExtra("message_type")!!
        // A missing message_status extra counts as true, so the read-status request is sent unless
        // the launcher passes false.
        if(intent.getBooleanExtra("message_status",true)){
            mMessagePresenter.changeMsgReadStatus(pushMessageId = pushMessageId, messageType = messageType)
        }
        mMessagePresenter.msgDetail(true, pushMessageId, messageType) {
                // The layout becomes visible only once the detail arrives.
                findViewById<ConstraintLayout>(R.id.layout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.msg_title).text = it.title
                findViewById<TextView>(R.id.msg_content).text = it.content
                findViewById<TextView>(R.id.msg_date).text = it.sendTime.changeDate()
        }

    }


}
