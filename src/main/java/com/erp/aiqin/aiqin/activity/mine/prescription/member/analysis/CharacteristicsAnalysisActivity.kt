/*
 * Shows the characteristics analysis page with its layout and a toolbar titled 特征分析. Tapping the
 * analysis text opens the filter-condition screen.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member.analysis

import android.os.Bundle
import android.widget.TextView
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadActivity

/**
 * @desc : 特征分析
 */
class CharacteristicsAnalysisActivity : PreloadActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(2, "特征分析")

        // Opens a new page where groups and tags are chosen.
        findViewById<TextView>(R.id.tv_analysis).setOnClickListener { jumpNewPage(this, CharacteristicsAnalysisFiltrateActivity::class.java) }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_characteristics_analysis
}

}
