/*
 * Shows an attached photo from the intent URL and lets the user delete it. The toolbar text gets a
 * delete icon, and tapping it opens a confirmation dialog. Confirming sets RESULT_OK and goes
 * back, so the result code alone tells the caller that deletion was confirmed.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_webview_stretch.*

class WebviewStretchActivity1 : BaseActivity() {

	var imageUrl=""
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_webview_stretch)
		toolbarStyle(1,"附件","")
		initDatas()
	}

	override fun doTimeTask() {
		PUBLIC_IMAGE_LOADER.showImage(this, imageView ,imageUrl)

		// Puts the delete icon on the right side of the toolbar text, and the whole text view acts
		// as the delete button.
		toolbar_text.setCompoundDrawablesWithIntrinsicBounds(null,null,resources.getDrawable(R.mipmap.handle_msg_delet),null)
		toolbar_text.setOnClickListener(object: View.OnClickListener {
			override fun onClick(view: View?) {
				createMsgDialog(this@WebviewStretchActivity1,"温馨提示","确定要删除这张照片吗？",false,null,
						object :View.OnClickListener{
							override fun onClick(v: View?) {
								val intent= Intent()
								// The intent carries no extras; only RESULT_OK signals the
								// confirmation.
								setResult(Activity.RESULT_OK,intent)
								clickBack()
							}

						})
			}
		})
	}

	private fun initDatas() {
		imageUrl = intent.getStringExtra(WEBVIEW_IMAGEURL)!!

	}
}
