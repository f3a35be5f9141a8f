/*
 * Shows the detail of one pending work message. The fragment reads an id, url and timestamp from
 * its arguments, asks MessagePresenter for the detail, then fills a web view with the HTML body,
 * fills the header fields and builds one row per attachment. The presenter is attached in
 * onAttach. onActivityCreated wires the listeners before loading data, so the synthetic view
 * references already exist when the callback fills them. A touch listener shares the x and y
 * fields across events to decide whether the outer scroll view or the web view handles a drag.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import com.velvevo.business.erp.MessagePresenter
import com.velvevo.business.erp.attachmentBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.msg.tbs.checkFileIsExists
import com.erp.aiqin.aiqin.activity.msg.tbs.checkPermissionOpenTbsFile
import com.erp.aiqin.aiqin.activity.msg.tbs.getFileSuffix
import com.erp.aiqin.aiqin.util.AddSpanStr
import kotlinx.android.synthetic.main.fragment_wait_work_content.*

import java.util.Timer
import java.util.TimerTask

class WaitWorkContentFragment : VelveVoFragment() {

    /**
     * Created with the fragment. onAttach binds it to this fragment so that load callbacks can
     * reach the views.
     */
    private val mMsgPresenter = MessagePresenter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mMsgPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wait_work_content, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initListeners()

        initData()
    }


    private fun initListeners() {

        content_title_show.setOnClickListener {
            // The label text holds the toggle state. While it reads "详情" the content is collapsed,
            // so a tap removes the shade, shows content_open and switches the label to "隐藏". A
            // second tap reverses all three.
            if (content_title_show.text.toString() == "详情") {
                content_title_show.text = "隐藏"
                content_shade.visibility = View.GONE
                content_open.visibility = View.VISIBLE
            } else {
                content_title_show.text = "详情"
                content_shade.visibility = View.VISIBLE
                content_open.visibility = View.GONE
            }
        }

        // Captured by the touch lambda so the ACTION_DOWN position survives into later ACTION_MOVE
        // events. ACTION_UP resets both to zero.
        var x = 0f
        var y = 0f

        // Keep the outer scroll view from stealing horizontal drags and multi-touch gestures meant for the web view
        webview.setOnTouchListener { _, event ->
            if (event.pointerCount >= 2) {
                // With two or more pointers, such as a pinch, the scroll view may not intercept,
                // so the whole gesture stays with the web view.
                scrollview.requestDisallowInterceptTouchEvent(true)
            } else {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        x = event.x
                        y = event.y
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val curX = event.x
                        val curY = event.y
                        // Example: a down at (100,100) and a move to (130,110) gives dx 30 and dy
                        // 10, a horizontal drag, so the web view keeps it. A move to (105,140)
                        // gives dy 40 against dx 5, so the scroll view may take over and scroll
                        // vertically. An unchanged x also counts as vertical.
                        if (curX == x || Math.abs(curY - y) > Math.abs(curX - x)) {
                            scrollview.requestDisallowInterceptTouchEvent(false)
                        } else {
                            scrollview.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        x = 0f
                        y = 0f
                    }
                }
            }
            // Returning false leaves the event to the web view's own handling; the listener only
            // adjusts interception.
            false
        }

        content_title_attach.setOnClickListener {
            // Both the attachment header and the summary line jump to the bottom, where initAttach
            // places the attachment rows.
            scrollview.fullScroll(ScrollView.FOCUS_DOWN) //滑动到底端
        }

        content_attach.setOnClickListener {
            scrollview.fullScroll(ScrollView.FOCUS_DOWN) //滑动到底端
        }

    }

    private fun initData() {
        // Starts hidden to match the collapsed state that the label toggle expects.
        content_open.visibility = View.GONE
        initWeb()
        // All three argument strings are required; a missing one throws at the !! operator.
        val mid = arguments!!.getString("id")!!
        val listUrl = arguments!!.getString("url")!!
        val timestamp = arguments!!.getString("timestamp")!!
        // On success, receivers registered for NOTIFY_REFRESH_WAIT_WORK_LIST are told to reload
        // the list before the detail is shown.
        mMsgPresenter.loadMsgWaitDetail(listUrl, mid, timestamp) { it ->
            notifyReceivers("NOTIFY_REFRESH_WAIT_WORK_LIST")

            // initWeb has already run, so this HTML body renders with JavaScript and file access
            // turned off.
            webview.loadDataWithBaseURL(null, it.content, "text/html", "UTF-8", null)

            if (it.attachmentList != null && it.attachmentList!!.size > 0) {
                content_title_attach.visibility = View.VISIBLE
                content_attach_tv.visibility = View.VISIBLE
                content_attach.visibility = View.VISIBLE
                AddSpanStr(activity, content_title_attach, R.mipmap.msg_attachment, "", it.attachmentList!!.size.toString())
                // One attachment shows its file name, and more show a count. For example, three
                // attachments give "3个".
                if (it.attachmentList!!.size == 1) {
                    content_attach.text = it.attachmentList!!.get(0).fileName.toString()
                } else {
                    content_attach.text = it.attachmentList!!.size.toString() + "个"
                }

                initAttach(it.attachmentList!!)
            } else {
                // The header turns INVISIBLE, which keeps its layout space, while the other
                // attachment views are removed from layout.
                content_title_attach.visibility = View.INVISIBLE
                content_attach_tv.visibility = View.GONE
                content_attach.visibility = View.GONE
                bottom_attach_title.visibility = View.GONE
                container.visibility = View.GONE
            }

            // A null field becomes an empty string instead of the text "null".
            content_title.text = it.subject ?: ""
            content_title_sender.text = it.senderName ?: ""
            content_sender.text = it.senderName ?: ""
            content_time.text = it.sendTime ?: ""

        }
    }

    /**
     * Appends one inflated row per attachment to container and never clears it, so a second call
     * would duplicate the rows.
     */
    private fun initAttach(attachmentList: List<attachmentBean>) {
        for (attach in attachmentList) {
            val attachTitle =
                    LayoutInflater.from(activity).inflate(R.layout.layout_msg_attach, null)
            val download_attach = attachTitle.findViewById<TextView>(R.id.download_attach)
            val progressBar = attachTitle.findViewById<ProgressBar>(R.id.progressBar)
            val ivCheck = attachTitle.findViewById<ImageView>(R.id.msg_attach_check)
            val imageView = attachTitle.findViewById<ImageView>(R.id.msg_attach_iv)
            val divider1 = attachTitle.findViewById<TextView>(R.id.divider1)
            val attachName = attachTitle.findViewById<TextView>(R.id.msg_attach_title)


            attachName.text = attach.fileName ?: ""

            when {
                // Matches fileType ignoring case. A null or unlisted type falls through to the
                // default icon.
                attach.fileType.equals("jpg", true) || attach.fileType.equals("png", true) || attach.fileType.equals("png", true)
                        || attach.fileType.equals("jpeg", true) ->
                    imageView.setImageResource(R.mipmap.msg_attach_jpg)
                attach.fileType.equals("pdf", true) ->
                    imageView.setImageResource(R.mipmap.msg_attach_pdf)
                attach.fileType.equals("rar", true) || attach.fileType.equals("zip", true) ->
                    imageView.setImageResource(R.mipmap.msg_attach_rar)
                attach.fileType.equals("DOC", true) || attach.fileType.equals("DOCX", true) ->  // word
                    imageView.setImageResource(R.mipmap.msg_attach_word)
                else -> // default
                    imageView.setImageResource(R.mipmap.msg_attach_default)
            }

            // The label shows whether the file is already on disk, judged by its url and the
            // suffix that getFileSuffix derives.
            if (checkFileIsExists(attach.url, getFileSuffix(attach.url, attach.fileType ?: ""))) {
                download_attach.text = "已下载"
            } else {
                download_attach.text = "下载"
            }

            // Tapping the name opens the file only when it is already downloaded. The download
            // label always calls checkPermissionOpenTbsFile, and its completion callback marks the
            // row as downloaded.
            attachName.setOnClickListener {
                if (checkFileIsExists(attach.url, getFileSuffix(attach.url, attach.fileType ?: ""))) {
                    checkPermissionOpenTbsFile(activity, attach.url
                            , attach.fileType, progressBar) {
                        download_attach.text = "已下载"
                    }
                }
            }

            download_attach.setOnClickListener {
                checkPermissionOpenTbsFile(activity, attach.url
                        , attach.fileType, progressBar) {
                    download_attach.text = "已下载"
                }
            }

            container.addView(attachTitle)
        }

    }

    /**
     * Shared with initTimer. Each call to initTimer replaces the timer and restarts count from
     * zero.
     */
    var timer: Timer? = null
    var count = 0
    private fun initTimer(progressBar: ProgressBar, ivCheck: ImageView) {
        progressBar.visibility = View.VISIBLE
        timer = Timer()
        count = 0
        // The first tick comes after 1 ms, then one per second. Each tick runs on the UI thread
        // and adds 10 to the progress. The tenth tick, about 9 s in, reaches 100, shows the check
        // icon, and cancels and clears the timer.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                activity.runOnUiThread {
                    count++
                    progressBar.progress = count * 10
                    if (timer != null && count == 10) {

                        ivCheck.visibility = View.VISIBLE
                        timer!!.cancel()
                        timer!!.purge()
                        timer = null
                    }
                }
            }
        }, 1, 1000)
    }

    private fun initWeb() {
        // Single column layout fits the content to the view width. The default cache policy, DOM
        // storage and the database are enabled for the loaded page.
        webview.settings.run {
            setSupportZoom(false)
            javaScriptEnabled = false
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN// 支持内容适配到webView大小
            allowFileAccess = false// 不允许访问文件
            allowContentAccess = false
            builtInZoomControls = true// 支持变焦
            useWideViewPort = false
            setSupportMultipleWindows(true)// 多窗口
            cacheMode = WebSettings.LOAD_DEFAULT
            setAppCacheEnabled(true)
            domStorageEnabled = true
            databaseEnabled = true
        }
    }
}
