/*
 * Shows a customer-service contact screen. onCreate inflates the layout, sets the toolbar and
 * makes the call button open the phone dialer. doTimeTask then fills in the button label, the
 * title, the body text and the button colour.
 */
package com.erp.aiqin.aiqin.activity.home

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_service_connect.*

class ServiceConnectActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_connect)
        toolbarStyle(0,"示例",null,null,null,true,null,0,false,false)

        photo_service.setOnClickListener{
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call, so no call permission is needed.
            var intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"))
            startActivity(intent)
        }
    }

    override fun doTimeTask() {
        photo_service.text = ("呼叫 4000000000")
        service_connect_title.text = "示例市场监督投诉渠道"
        service_connect_content.text = "示例团队致力于为您提供更好的产品和服务，如果在过程中，您对我们的服务有任何疑问、购物过程有任何不满意的地方，请及时联系我们，我们一定会给您满意的回复。"
        photo_service.setBackgroundColor(Color.parseColor("#1EB9FF"))

    }
}
