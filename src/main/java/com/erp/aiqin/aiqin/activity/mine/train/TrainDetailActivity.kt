/*
 * Shows one training courseware item, either playing it as video or offering its PDF for download,
 * and reports viewing spans as study records. onCreate reads ids, names and type from intent
 * extras; doTimeTask attaches the presenter, builds the two tabs and requests the detail, whose
 * success callback sets up the player or PDF controls and fills both fragments. beginTime is the
 * shared span state: video play or opening a downloaded PDF sets it, and uploadRecordLog sends and
 * clears it. loadData stops current playback or download and requests another item.
 */
package com.erp.aiqin.aiqin.activity.mine.train

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.velvevo.application.pdf.VelveVoPDFActivity
import com.velvevo.business.erp.CoursewareBean
import com.velvevo.business.erp.TrainPresenter
import com.velvevo.business.erp.TrainView
import com.velvevo.pub.NetworkProgressListener
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import kotlinx.android.synthetic.main.activity_train_content.*

/**
 * Description:我的培训之页面详情
 */
class TrainDetailActivity : BaseActivity(),TrainView {

    // Both fragments are created once with the activity and reused; each detail response refills
    // them through initResume and initCourseware instead of replacing them.
    private val tcResumeFragment = TCResumeFragment()
    private val tcCoursewareFragment = TCCoursewareFragment()
    private lateinit var parentId: String
    private lateinit var parentName: String
    // Assigned only in trainCoursewareDetailSuccess, so loadData and clickPdf read it after a
    // detail response has arrived.
    private lateinit var url: String
    // Starts as the intent extra and is overwritten by each detail response, so later record
    // uploads send the id returned by the server.
    private lateinit var coursewareId: String
    private lateinit var coursewareName: String
    private lateinit var place: String
    //课件类型 1是pdf,0是视频
    private lateinit var type: String
    // Attached in doTimeTask and detached in onDestroy; its results come back through
    // trainCoursewareDetailSuccess and trainDownloadPdfSuccess.
    private val trainPresenter = TrainPresenter()
    // An empty string means no viewing span is open; uploadRecordLog sends a record only when this
    // is non-empty.
    var beginTime = ""
    var endTime = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(com.erp.aiqin.aiqin.R.color.black)
        }
        setContentView(R.layout.activity_train_content)
//        唯一ID
        parentId = intent.getStringExtra("parentId")!!
        parentName = intent.getStringExtra("grandParentName")!!
//        课件唯一id
        coursewareId = intent.getStringExtra("courseCategoryId")!!
//        课件名称
        coursewareName = intent.getStringExtra("name")!!
//        跳转来源
        place = intent.getStringExtra("place")!!
//        课件类型 1是pdf,0是视频
        type = intent.getStringExtra("courseware_type")!!
        // This only shows the PDF controls early; the detail response later recomputes type from
        // the file URL and sets visibility again.
        when (type) {
            "1" -> {
                findViewById<ImageView>(R.id.pdf_icon).visibility = View.VISIBLE
                findViewById<TextView>(R.id.pdf_click).visibility = View.VISIBLE
            }
        }
    }

    // Tab 0 is the resume and tab 1 the related courseware list; the detail request uses the ids
    // read in onCreate.
    override fun doTimeTask() {
        trainPresenter.attachView(this)
        val titles = arrayListOf("简介", "相关课件")
        val frags = arrayListOf<Fragment>(tcResumeFragment, tcCoursewareFragment)
        viewPager.initViewPager(supportFragmentManager, frags, titles)
        viewPager.viewPager.setCurrentItem(0)
        trainPresenter.trainCoursewareDetail("https://app.training.example/api/tcPlay/playCourse/", parentId, coursewareId)
    }

    override fun onPause() {
        super.onPause()
        // The player is visible only for video courseware, so PDF items skip the pause.
        if (playerView.visibility == View.VISIBLE) {
            playerView.pause()
        }
    }

    /**
     * 跳转课程重新刷新数据
     */
    fun loadData(coursewareId: String) {
        // Stops and releases the current video so the next detail response can initialize the
        // player for the new item.
        if (playerView.visibility == View.VISIBLE) {
            playerView.pause()
            playerView.releasePlayer()
        }
        // Any visible PDF control means the current item is a PDF, so its download for the old url
        // is cancelled.
        if (pdf_click.visibility == View.VISIBLE || pdf_icon.visibility == View.VISIBLE || pdf_progress.visibility == View.VISIBLE) {
            trainPresenter.cancelDownloading(url)
        }
        // Clearing both times drops any open span without uploading it.
        beginTime = ""
        endTime = ""
        viewPager.viewPager.setCurrentItem(0)
        // The parameter is sent here; the coursewareId field is updated only when the response
        // arrives.
        trainPresenter.trainCoursewareDetail("https://app.training.example/api/tcPlay/playCourse/", parentId, coursewareId)
    }

    /**
     * 上传学习记录
     */
    private fun uploadRecordLog() {
        // With beginTime empty nothing is sent, so repeated calls after one upload do nothing
        // until a new span begins.
        if (beginTime.isNotEmpty()) {
            endTime = getCurrentDate("yyyy-MM-dd HH:mm:ss")
            trainPresenter.uploadRecordLog("https://app.training.example/api/tcPlay/recordLog/", coursewareId, beginTime, endTime)
            // Resetting closes the span so a later pause, result or destroy does not upload it a
            // second time.
            beginTime = ""
        }
    }

    //    课件信息查询成功
    override fun trainCoursewareDetailSuccess(coursewareBean: CoursewareBean) {
        // The type is re-derived from the file URL, replacing the intent extra. For example,
        // ".../a.pdf" and ".../a.PDF" both give "1", because the extension check ignores case.
        type = if (coursewareBean.oSSFileUrl.endsWith(".pdf", ignoreCase = true)) {
            "1"
        } else {
            "0"
        }
        // The URL is kept in a field for clickPdf and loadData; the id and name below are likewise
        // taken from the response.
        url = coursewareBean.oSSFileUrl
        coursewareId = coursewareBean.coursewareId
        coursewareName = coursewareBean.coursewareName
        when (type) {
            "0" -> {// 视频
                playerView.visibility = View.VISIBLE
                changePDFGone()
                // The listener opens and closes the study span from the player's state changes.
                playerView.initPlayer(url, coursewareName, object : com.google.android.exoplayer2.Player.EventListener {
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        super.onPlayerStateChanged(playWhenReady, playbackState)
                        LogUtil_d("initPlayer", "========playWhenReady:" + playWhenReady)
                        LogUtil_d("initPlayer", "========playbackState:" + playbackState)
                        //1是没准备好的状态，2时缓存中，3时准备就绪，可以播放了，4是已经播放完了
                        if (playWhenReady) {
                            // State 4 means playback ended, so the open viewing span is uploaded.
                            // Any other state while playing starts a span only when none is open,
                            // so a buffering or ready callback keeps the span start.
                            if (playbackState == 4) {
                                uploadRecordLog()
                            } else if (beginTime.isEmpty()) {
                                beginTime = getCurrentDate("yyyy-MM-dd HH:mm:ss")
                            }
                        } else {
                            // A pause while a span is open uploads it; the emptiness check repeats
                            // the one inside uploadRecordLog.
                            if (beginTime.isNotEmpty()) {
                                uploadRecordLog()
                            }
                        }
                    }
                })
            }
            else -> {// PDF
                // INVISIBLE rather than GONE keeps the player's layout space while the PDF
                // controls show.
                playerView.visibility = View.INVISIBLE
                changePDFVisible()
                // Label and icon both start the same permission check and download.
                pdf_click.setOnClickListener {
                    checkMyPermission(coursewareBean)
                }
                pdf_icon.setOnClickListener {
                    checkMyPermission(coursewareBean)
                }
            }
        }
        tcResumeFragment.initResume(parentName, coursewareName, coursewareBean)
        tcCoursewareFragment.initCourseware(coursewareId, place, coursewareBean.relatedCourseList)
    }

    /**
     * 检查权限
     */
    private fun checkMyPermission(coursewareBean: CoursewareBean) {
        // The trailing block calls clickPdf, which requests the permission again through
        // checkPermission before downloading.
        checkPermissionDialog(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "打开浏览pdf文件，要将文件缓存到本地，需要开启您的存储权限。") {
            clickPdf(coursewareBean)
        }
    }

    /**
     * 点击pdf标签后下载pdf文件
     */
    private fun clickPdf(coursewareBean: CoursewareBean) {
        checkPermission(this, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionCallback() {
            override fun onGranted() {
                super.onGranted()
                trainPresenter.trainDownloadPdf(url, coursewareName, coursewareId, coursewareBean.makeDate, coursewareBean.fileSize, object : NetworkProgressListener {
                    override fun onProgress(currentProgress: Int) {
                        // Progress from a download whose courseware is no longer current is
                        // ignored, because url changes with each detail response; for example,
                        // after switching from a PDF to a video, updates for the old PDF leave the
                        // bar alone.
                        if (url == coursewareBean.oSSFileUrl) {
                            if (pdf_click.visibility == View.VISIBLE) {
                                pdf_click.visibility = View.GONE
                            }
                            if (pdf_progress.visibility == View.GONE) {
                                pdf_progress.visibility = View.VISIBLE
                            }
                            pdf_progress.progress = currentProgress
                        }
                    }

                    // Restores the label and icon and hides the bar with its progress reset to 0.
                    override fun onSuccess() {
                        changePDFVisible()
                    }

                    override fun onFail() {
                        showToast("加载失败")
                        changePDFVisible()
                    }

                })
            }

            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("未授予读写权限")
            }
        })
    }

    /**
     * 点击或下载完毕改变pdf标签和图标可见
     */
    fun changePDFVisible() {
        // Shared by the detail callback and by both download outcomes.
        pdf_icon.visibility = View.VISIBLE
        pdf_click.visibility = View.VISIBLE
        pdf_progress.visibility = View.GONE
        pdf_progress.progress = 0
    }

    /**
     * 课件不可见
     */
    private fun changePDFGone() {
        pdf_icon.visibility = View.GONE
        pdf_click.visibility = View.GONE
        pdf_progress.visibility = View.GONE
        pdf_progress.progress = 0
    }

    /**
     * 跳转到pdf页面浏览
     */
    override fun trainDownloadPdfSuccess(path: String) {
        // Opening the PDF page starts a span; onActivityResult closes it when that page returns.
        beginTime = getCurrentDate("yyyy-MM-dd HH:mm:ss")
        val bundle = Bundle()
        bundle.putString("pdf_file", path)
        jumpNewPageForResult(this@TrainDetailActivity, VelveVoPDFActivity::class.java, bundle)
    }

    /**
     * 重写返回键
     */
    override fun clickBack() {
        // In full screen, back restores the normal player layout instead of leaving the page.
        if (playerView.visibility == View.VISIBLE && playerView.isFullScreen()) {
            playerView.returnOldState()
        } else {
            super.clickBack()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uploads any span still open before the player is released.
        uploadRecordLog()
        if (playerView.visibility == View.VISIBLE) {
            playerView.pause()
            playerView.releasePlayer()
        }
        trainPresenter.detachView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closes the span begun in trainDownloadPdfSuccess; requestCode is not checked, so any
        // result closes an open span.
        uploadRecordLog()
    }
}
