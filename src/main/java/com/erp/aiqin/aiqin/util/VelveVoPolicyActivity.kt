/*
 * Policy screen that wires the back button, sets the title from the "title" extra and fills the
 * body with the text of the raw resource whose id comes in the "content" extra.
 */
package com.erp.aiqin.aiqin.util

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

/**
 * 协议页（隐私政策、用户服务协议）：标题取 extra "title"，正文读 extra "content" 指定的 raw 资源
 */
class VelveVoPolicyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_velvevo_policy)
        findViewById<ImageView>(R.id.policy_back).setOnClickListener { clickBack() }
        findViewById<TextView>(R.id.policy_title).text = intent.getStringExtra("title") ?: ""
        // getIntExtra returns 0 when "content" is absent, and 0 is not a valid resource id, so the
        // body keeps its layout text.
        val contentRes = intent.getIntExtra("content", 0)
        if (contentRes != 0) {
            // use closes the raw stream after readText, also when reading throws.
            findViewById<TextView>(R.id.policy_content).text =
                resources.openRawResource(contentRes).bufferedReader().use { it.readText() }
        }
    }
}
