package com.erp.aiqin.aiqin.activity.mine.prescription.member.analysis

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.MemberAnalysisBean
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadActivity

/**
 * Opens the analysis result for bean, with the tag and group names the query was filtered by.
 */
fun gotoCharacteristicsAnalysisResultActivity(
    context: Context,
    bean: MemberAnalysisBean,
    tagNameList: ArrayList<String>,
    groupNameList: ArrayList<String>
) {
    val bundle = Bundle()
    bundle.putParcelable("data", bean)
    bundle.putStringArrayList("tagNameList", tagNameList)
    bundle.putStringArrayList("groupNameList", groupNameList)
    jumpNewPage(context, CharacteristicsAnalysisListActivity::class.java, bundle)
}

/**
 * @desc : 特征分析结果. The summary of the MemberAnalysisBean on top, then one row per matching
 * member and a closing total row (its data is the whole row list, so it counts the rows above it).
 */
class CharacteristicsAnalysisListActivity : PreloadActivity() {

    override fun getLayoutId(): Int = R.layout.activity_characteristics_analysis_list

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(2, "分析结果")
        val bean = intent.getParcelableExtra<MemberAnalysisBean>("data")!!
        val tagNameList = intent.getStringArrayListExtra("tagNameList") ?: ArrayList()
        val groupNameList = intent.getStringArrayListExtra("groupNameList") ?: ArrayList()

        findViewById<TextView>(R.id.tv_member_count).text = "符合条件会员数：${bean.eligibleMemberCount}"
        findViewById<TextView>(R.id.tv_member_percentage).text = "会员占比：${bean.percentageOfMember}"
        findViewById<TextView>(R.id.tv_sale_sum).text = "会员销售额：${bean.memberSaleSum}"
        findViewById<TextView>(R.id.tv_sale_percentage).text = "销售占比：${bean.percentageOfSale}"

        val items = ArrayList<AnalysisItem>()
        bean.memberIds.forEach { items.add(AnalysisItem(0, it)) }
        items.add(AnalysisItem(1, items))
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = AnalysisRecyclerAdapter(this, items, tagNameList, groupNameList)
    }
}
