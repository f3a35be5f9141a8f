/*
 * Shows a PDF file full screen, taking its path from the intent extra keyed by BUNDLE_AQPDFA_FILE.
 * onCreate stores the path, and doTimeTask then opens it in the PDFView from the first page,
 * scaled to the view's width. When loading finishes, loadComplete hides the loading view.
 * onDestroy releases the viewer, and a back press finishes with RESULT_OK.
 */
package com.velvevo.application.pdf

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.velvevo.application.base.R
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.util.finishAndAnimation
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.util.FitPolicy
import java.io.File

const val BUNDLE_AQPDFA_FILE = "pdf_file"

class VelveVoPDFActivity : VelveVoActivity(), OnLoadCompleteListener {

    private lateinit var path: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeFullscreen()
        setContentView(R.layout.pdf_activity_pdf)
        // Must be set before doTimeTask runs, because that method reads the lateinit path.
        path = intent.getStringExtra(BUNDLE_AQPDFA_FILE)
    }

    override fun doTimeTask() {
        findViewById<PDFView>(R.id.pdfView).fromFile(File(path))
            .defaultPage(0).enableAnnotationRendering(true)
            .onLoad(this).pageFitPolicy(FitPolicy.WIDTH).load()
    }

    override fun loadComplete(nbPages: Int) {
        findViewById<View>(R.id.loading_view).visibility = View.GONE
    }

    override fun receive(
        type: String,
        list_id: MutableList<String>?,
        id: String,
        state: Int,
        data: Any?
    ) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the viewer's resources once the activity goes away.
        findViewById<PDFView>(R.id.pdfView).recycle()
    }

    override fun clickBack() {
        // No result data is attached, so the caller only sees RESULT_OK.
        setResult(Activity.RESULT_OK, null)
        finishAndAnimation()
    }

}
