/*
 * Shows one notice or news item, chosen by the "id" and "isNews" intent extras. onCreate sets the
 * toolbar, the listeners and the WebView settings. doTimeTask then attaches the presenter and
 * requests the detail. The callback posts NOTIFY_REFRESH_NOTICE_NEWS, renders the HTML body in the
 * web view, fills in the header fields and adds one row per attachment. Each attachment row picks
 * an icon from the file type and shows whether the file is already stored locally. It opens or
 * downloads the file through checkPermissionOpenTbsFile. A touch listener splits gestures between
 * the web view and the enclosing NestedScrollView.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.velvevo.business.erp.MessagePresenter
import com.velvevo.business.erp.attachmentBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.msg.tbs.checkFileIsExists
import com.erp.aiqin.aiqin.activity.msg.tbs.checkPermissionOpenTbsFile
import com.erp.aiqin.aiqin.activity.msg.tbs.getFileSuffix
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.AddSpanStr
import kotlinx.android.synthetic.main.activity_notice_news_content.*
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs

const val NOTIFY_REFRESH_NOTICE_NEWS ="NOTIFY_REFRESH_NOTICE_NEWS"

class NoticeNewsInfoActivity : BaseActivity(){
    /**
     * Filled from the required "id" extra in doTimeTask; a missing extra makes the !! throw.
     */
    private var id_2:String = ""

    private val mMsgPresenter = MessagePresenter()

    val titleList = arrayListOf("内容","处理结果","流程")

    private var isNews = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_news_content)
        // isNews must be read before initListeners, which hides the source and author rows for
        // notices.
        isNews = intent.getBooleanExtra("isNews",false)
        toolbarStyle(0,if(isNews)"新闻" else "公告")
        initListeners()
        initData()
    }

    private var selectItem = 0

    private fun initListeners() {
        // The button's own text stores the state. "详情" means collapsed, with the shade shown and
        // content_open gone; tapping swaps both the text and the two views.
        content_title_show.setOnClickListener {
            if(content_title_show.text.toString() == "详情"){
                content_title_show.text = "隐藏"
                content_shade.visibility = View.GONE
                content_open.visibility = View.VISIBLE
            }else{
                content_title_show.text = "详情"
                content_shade.visibility = View.VISIBLE
                content_open.visibility = View.GONE
            }
        }

        // The listener closure captures these; they hold the ACTION_DOWN point and are reset to 0
        // on ACTION_UP.
        var x1 = 0f
        var y1 = 0f
        // Horizontal drags stay in the web view, vertical ones go to the scroll view
        webview.setOnTouchListener { _, event ->

            when(event.pointerCount){
                in 2..Int.MAX_VALUE ->{
                    scrollview.requestDisallowInterceptTouchEvent(true)
                }
                else ->{
                    when (event.action) {
                        MotionEvent.ACTION_DOWN ->{
                            x1 = event.x
                            y1 = event.y
                        }

                        MotionEvent.ACTION_MOVE ->{
                            val x2 = event.x
                            val y2 = event.y

                            // Example: a touch going down at (100,100) and moving to (110,140) has
                            // |40| > |10|, so it counts as vertical and the scroll view may take
                            // it. A move to (140,110) keeps it in the web view. A move with no x
                            // change is treated as vertical.
                            if(x2 == x1){
                                scrollview.requestDisallowInterceptTouchEvent(false);
                            }else{
                                if (abs(y2 - y1) > abs(x2 - x1)) {
                                    scrollview.requestDisallowInterceptTouchEvent(false);
                                } else {
                                    scrollview.requestDisallowInterceptTouchEvent(true);
                                }
                            }
                        }

                        MotionEvent.ACTION_UP ->{
                            x1 = 0f
                            y1 = 0f
                        }
                    }
                }
            }

            // The listener returns the activity's onTouchEvent result; when that is false, the web
            // view still handles the event itself.
            super.onTouchEvent(event)
        }

        // The attachment title and the attachment label both scroll the page to its end.
        content_title_attach.setOnClickListener {
            scrollview.fullScroll(NestedScrollView.FOCUS_DOWN)
        }
        content_attach.setOnClickListener {
            scrollview.fullScroll(NestedScrollView.FOCUS_DOWN)
        }

        // Notices have no source or author, so both label/value pairs are removed from the layout.
        if(!isNews){
            origin_name_tv.visibility = View.GONE
            origin_name.visibility = View.GONE
            author_name_tv.visibility = View.GONE
            author_name.visibility = View.GONE
        }
    }

    /**
     * The presenter attach and the id read happen here, so they are in place before the detail
     * request goes out.
     */
    override fun doTimeTask() {
        super.doTimeTask()
        mMsgPresenter.attachView(this)
        id_2 = intent.getStringExtra("id")!!
        mMsgPresenter.loadMsgNoticeNewsDetail("https://erp-api.example/api/oa/publicinfo/${if(isNews)"news" else "notice"}",id_2){
            // The broadcast is sent before rendering, so the list side is told as soon as the
            // detail arrives.
            notifyReceivers("NOTIFY_REFRESH_NOTICE_NEWS")
            webview.loadDataWithBaseURL(null, it.content, "text/html", "UTF-8", null)
            // Example: one attachment shows its file name, and three attachments show "3个"; in
            // both cases a row is built for each attachment.
            if(it.attachmentList != null && it.attachmentList.size > 0){
                content_title_attach.visibility = View.VISIBLE
                content_attach_tv.visibility = View.VISIBLE
                content_attach.visibility = View.VISIBLE
                AddSpanStr(this@NoticeNewsInfoActivity,content_title_attach,R.mipmap.msg_attachment,"",it.attachmentList.size.toString())
                if(it.attachmentList.size == 1)content_attach.text = "${it.attachmentList[0].fileName}"
                else content_attach.text = "${it.attachmentList.size}个"
                initAttach(it.attachmentList)
            }else{
                // INVISIBLE keeps the header attachment slot's space, while the body attachment
                // views are removed with GONE.
                content_title_attach.visibility = View.INVISIBLE
                content_attach_tv.visibility = View.GONE
                content_attach.visibility = View.GONE
                container.visibility = View.GONE
                bottom_attach_title.visibility = View.GONE
            }
            // Fields that come back null are shown as empty text.
            content_title.text = it.subject ?: ""
            content_title_sender.text = it.createEmpName ?: ""
            content_sender.text = it.createEmpName ?: ""
            content_time.text = it.createTime ?: ""
            origin_name.text = it.source ?: ""
            author_name.text = it.author ?: ""
            send_limit.text = it.trackStr ?: ""
            notice_kind.text = it.categoryName ?: ""
            // Only news changes this label; notices keep the layout's default text.
            if(isNews)notice_kind_name.text = "新闻类型："
            AddSpanStr(this@NoticeNewsInfoActivity,click_count,R.mipmap.msg_wait_content_click_eyese,"","${it.clickCount}人点击")
        }
    }

    private fun initAttach(attachmentList: List<attachmentBean>){
        attachmentList.forEach {
            // Each attachment gets its own inflated row, added to container in list order.
            val view = LayoutInflater.from(this).inflate(R.layout.layout_msg_attach, null)
            val downloadView = view.findViewById<TextView>(R.id.download_attach)
            val progressBar = view.findViewById<ProgressBar>(com.velvevo.oss.R.id.progressBar)
            val check = view.findViewById<ImageView>(R.id.msg_attach_check)
            val iv = view.findViewById<ImageView>(R.id.msg_attach_iv)
            val divider = view.findViewById<TextView>(R.id.divider1)
            val title = view.findViewById<TextView>(R.id.msg_attach_title)
            title.text = it.fileName ?: ""

            // The icon is chosen by a case-insensitive match on fileType; any other type,
            // including a missing one, gets the default icon.
            if(it.fileType.equals("jpg",true) || it.fileType.equals("png",true) || it.fileType.equals("png",true) || it.fileType.equals("jpeg",true)){
                iv.setImageResource(R.mipmap.msg_attach_jpg)
            }else if(it.fileType.equals("pdf",true)){
                iv.setImageResource(R.mipmap.msg_attach_pdf)
            }else if(it.fileType.equals("rar",true) || it.fileType.equals("zip",true)){
                iv.setImageResource(R.mipmap.msg_attach_rar)
            }else if(it.fileType.equals("DOC",true) || it.fileType.equals("DOCX",true)){
                iv.setImageResource(R.mipmap.msg_attach_word)
            }else{
                iv.setImageResource(R.mipmap.msg_attach_default)
            }

            // The label shows "已下载" when a local file already exists for the path built from the
            // url and suffix.
            downloadView.text = (if(checkFileIsExists(it.url,getFileSuffix(it.url,it.fileType ?: "")))"已下载" else "下载")

            // Tapping the title opens the file only when it is already stored locally; otherwise
            // the tap does nothing.
            title.setOnClickListener { _ ->
                checkFileIsExists(it.url,getFileSuffix(it.url,it.fileType ?: "")).apply {
                    if(this)checkPermissionOpenTbsFile(this@NoticeNewsInfoActivity,it.url,it.fileType,progressBar){
                        downloadView.text = "已下载"
                    }
                }
            }

            // The download button always goes through checkPermissionOpenTbsFile, and its callback
            // switches the label to "已下载".
            downloadView.setOnClickListener { _ ->
                checkPermissionOpenTbsFile(this,it.url,it.fileType,progressBar){
                    downloadView.text = "已下载"
                }
            }

            LogUtil_d("initAttach","==========it.fileType:${it.fileType}")

            container.addView(view)
        }


    }

    private fun initData() {
        // The expanded section starts hidden, which matches the collapsed "详情" state that the
        // toggle expects.
        content_open.visibility = View.GONE
        initWeb()
    }

    private fun initWeb() {
        // Renders the HTML as a single column without a wide viewport, with JavaScript, file
        // access, DOM storage, database and app cache enabled and the default cache mode.
        val cs = webview.settings
        cs.setSupportZoom(false);
        cs.setJavaScriptEnabled(true);
        cs.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        cs.setAllowFileAccess(true);
        cs.setBuiltInZoomControls(true);
        cs.setUseWideViewPort(false);
        cs.setSupportMultipleWindows(true);
        //缓存
        cs.setCacheMode(WebSettings.LOAD_DEFAULT);
        cs.setAppCacheEnabled(true);
        cs.setDomStorageEnabled(true);
        cs.setDatabaseEnabled(true);
    }

    var count:Int = 0
    var timer: Timer? = null

    private fun initTimer(progressBar:ProgressBar,imageView: ImageView) {
        progressBar.visibility = View.VISIBLE
        //首先初始化Timer
        timer = Timer()
        //其次重置标识
        count = 0
        timer?.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    count++
                    progressBar.progress = count *10
                    if (timer != null && count == 10) {
                        imageView.visibility = View.VISIBLE
                        timer?.cancel()
                        timer?.purge()
                        timer = null
                    }
                }
            }
        }, 1L, 1000L)
    }

}
