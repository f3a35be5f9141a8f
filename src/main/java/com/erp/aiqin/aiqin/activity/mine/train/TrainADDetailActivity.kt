/*
 * Shows one training courseware, requests its details through the presenter and then sets the
 * screen up either as a video player or as a PDF download entry, depending on the file URL. The
 * presenter is attached in doTimeTask and detached in onDestroy. Its callbacks arrive in
 * trainCoursewareDetailSuccess and trainDownloadPdfSuccess. Viewing time is reported as begin/end
 * pairs through uploadRecordLog. For video, a pair is one play-to-pause span. For PDF, a pair runs
 * from the finished download to the return from the viewer page. The fields url, coursewareId,
 * beginTime and endTime carry state between these callbacks.
 */
package com.erp.aiqin.aiqin.activity.mine.train

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import com.velvevo.application.pdf.VelveVoPDFActivity
import com.velvevo.business.erp.CoursewareBean
import com.velvevo.business.erp.TrainPresenter
import com.velvevo.business.erp.TrainView
import com.velvevo.pub.NetworkProgressListener
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.google.android.exoplayer2.Player
import kotlinx.android.synthetic.main.activity_train_ad_detail.*

class TrainADDetailActivity : BaseActivity(), TrainView {

    // Attached in doTimeTask and detached in onDestroy, so requests and uploads only go out in
    // between.
    private val trainPresenter = TrainPresenter()
    // Set in trainCoursewareDetailSuccess; the download and the progress filter read it later.
    private lateinit var url: String
    private lateinit var coursewareName: String
    // First taken from the intent extra for the detail request, then replaced by the id in the
    // response, which all later uploads and downloads use.
    private lateinit var coursewareId: String
    // Shared by video segments and the PDF viewing span; a later value overwrites an earlier one.
    lateinit var beginTime: String
    lateinit var endTime: String
    // "1" for a PDF courseware, "0" for a video
    private lateinit var type: String
    // True while a video play segment has begun and not yet been uploaded
    private var segmentOpen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar color setter exists only from Lollipop on, so older devices keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.statusBarColor = resources.getColor(R.color.black)
        }
        setContentView(R.layout.activity_train_ad_detail)
        // The !! throws if the extra is missing, so the starting page must always supply it.
        coursewareId = intent.getStringExtra("courseCategoryId")!!
    }

    override fun doTimeTask() {
        trainPresenter.attachView(this)
        // Sends the id read in onCreate; the result comes back through
        // trainCoursewareDetailSuccess.
        trainPresenter.trainCoursewareDetail("https://api.training-host.example/api/tcPlay/playCourse/", "",coursewareId)
    }

    override fun onPause() {
        super.onPause()
        // The player is visible only in video mode, so PDF mode skips this.
        if (playerView.visibility == View.VISIBLE) {
            playerView.pause()
        }
    }

    override fun trainCoursewareDetailSuccess(coursewareBean: CoursewareBean) {
        // A ".pdf" suffix in any case counts as a PDF; any other URL is played as video.
        type = if (coursewareBean.OSSFileUrl.endsWith(".pdf", ignoreCase = true)) "1" else "0"
        url = coursewareBean.OSSFileUrl
        coursewareId = coursewareBean.coursewareId
        coursewareName = coursewareBean.coursewareName
        if (type == "0") {
            playerView.visibility = View.VISIBLE
            // Hides every PDF control and resets the progress bar to 0, so no PDF state shows over
            // the video.
            changePDFGone()
            playerView.initPlayer(url, coursewareName, object : Player.EventListener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    super.onPlayerStateChanged(playWhenReady, playbackState)
                    if (playWhenReady) {
                        // Only a switch from paused to playing starts a segment, so each pause or
                        // stop uploads one begin/end pair.
                        if (!segmentOpen) {
                            beginTime = getCurrentDate("yyyy-MM-dd HH:mm:ss")
                            segmentOpen = true
                        }
                    } else {
                        // The isInitialized check keeps a pause before any play from reading an
                        // unset lateinit. For example, play at 10:00:00 and pause at 10:05:00
                        // upload one pair; a repeated paused state then uploads nothing.
                        if (segmentOpen && this@TrainADDetailActivity::beginTime.isInitialized) {
                            endTime = getCurrentDate("yyyy-MM-dd HH:mm:ss")
                            trainPresenter.uploadRecordLog("https://api.training-host.example/api/tcPlay/recordLog/", coursewareId, beginTime, endTime)
                            segmentOpen = false
                        }
                    }
                }
            })
        } else {
            // INVISIBLE keeps the player's space in the layout. Because it is not VISIBLE,
            // onPause, clickBack and onDestroy leave the player alone.
            playerView.visibility = View.INVISIBLE
            changePDFVisible()
            // The label and the icon both start the same storage-permission flow.
            pdf_click.setOnClickListener {
                checkMyPermission(coursewareBean)
            }
            pdf_icon.setOnClickListener {
                checkMyPermission(coursewareBean)
            }
        }
        current_course_name.text = coursewareName
        course_code.text = coursewareBean.code
        file_no.text = coursewareBean.fileCode
        courseware_name.text = coursewareBean.coursewareName
        courseware_type.text = coursewareBean.categoryName
        // An empty length leaves the view's layout text unchanged instead of showing only the
        // unit.
        if (coursewareBean.timeLength.isNotEmpty()) {
            courseware_time.text = coursewareBean.timeLength + " (分钟)"
        }
        courseware_size.text = coursewareBean.fileSize + " (M)"
        train_teacher.text = coursewareBean.makeEmpName
        answer_teacher.text = coursewareBean.askEmpName
        make_date.text = coursewareBean.makeDate
        courseware_describe.text = coursewareBean.description
    }

    private fun checkMyPermission(coursewareBean: CoursewareBean) {
        // The explanatory dialog runs first; clickPdf runs only through its callback.
        checkPermissionDialog(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "打开浏览pdf文件，要将文件缓存到本地，需要开启您的存储权限。") { clickPdf(coursewareBean) }
    }

    private fun clickPdf(coursewareBean: CoursewareBean) {
        checkPermission(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionCallback() {
            override fun onGranted() {
                super.onGranted()
                // Passes the current url, name and id; progress and failure come to the listener,
                // and the file path comes to trainDownloadPdfSuccess.
                trainPresenter.trainDownloadPdf(url, coursewareName, coursewareId, coursewareBean.makeDate, coursewareBean.fileSize, object : NetworkProgressListener {
                    override fun onProgress(currentProgress: Int) {
                        // Ignore progress of a download for a courseware that is no longer shown
                        if (url != coursewareBean.OSSFileUrl) return
                        // The first progress event swaps the tap label for the progress bar; later
                        // events only move the bar.
                        if (pdf_click.visibility == View.VISIBLE) {
                            pdf_click.visibility = View.GONE
                        }
                        if (pdf_progress.visibility == View.GONE) {
                            pdf_progress.visibility = View.VISIBLE
                        }
                        pdf_progress.progress = currentProgress
                    }

                    override fun onSuccess() {
                        changePDFVisible()
                    }

                    // After a failure the tap controls come back, so the user can retry.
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

    // Resetting progress to 0 makes the next download start from an empty bar.
    fun changePDFVisible() {
        pdf_icon.visibility = View.VISIBLE
        pdf_click.visibility = View.VISIBLE
        pdf_progress.visibility = View.GONE
        pdf_progress.progress = 0
    }

    private fun changePDFGone() {
        pdf_icon.visibility = View.GONE
        pdf_click.visibility = View.GONE
        pdf_progress.visibility = View.GONE
        pdf_progress.progress = 0
    }

    override fun trainDownloadPdfSuccess(path: String) {
        // Starts PDF viewing time just before the viewer opens; onActivityResult ends it.
        beginTime = getCurrentDate("yyyy-MM-dd HH:mm:ss")
        val bundle = Bundle()
        bundle.putString("pdf_file", path)
        jumpNewPageForResult(this, VelveVoPDFActivity::class.java, bundle)
    }


    override fun clickBack() {
        // In full screen, back leaves full screen instead of closing the page.
        if (playerView.visibility == View.VISIBLE && playerView.isFullScreen()) {
            playerView.returnOldState()
        } else {
            super.clickBack()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returning result closes the PDF span started in trainDownloadPdfSuccess and uploads
        // it with the response's coursewareId.
        endTime = getCurrentDate("yyyy-MM-dd HH:mm:ss")
        trainPresenter.uploadRecordLog("https://api.training-host.example/api/tcPlay/recordLog/", coursewareId, beginTime, endTime)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the video mode player is paused and released.
        if (playerView.visibility == View.VISIBLE) {
            playerView.pause()
            playerView.releasePlayer()
        }
        trainPresenter.detachView()
    }
}
