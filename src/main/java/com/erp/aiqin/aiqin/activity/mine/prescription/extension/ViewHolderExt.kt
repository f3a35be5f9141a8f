/*
 * Extension functions that fill a member list row on a ViewHolder from either a MemberBean or a
 * GroupMemberBean. Each sets the avatar by sex, the name with phone, and a tag line with matching
 * colour and icon, then opens the member info screen on click. The MemberBean version can
 * highlight a search term, can leave the tag styling untouched, checks its views with isNull and
 * fills a group line. The GroupMemberBean version always restyles the tags and skips those checks.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.extension

import android.content.Context
import android.view.View
import android.widget.TextView

import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.util.PUBLIC_APPLICATION
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.GroupMemberBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.MemberBean
import com.erp.aiqin.aiqin.activity.mine.prescription.member.gotoMemberInfoActivity
import com.erp.aiqin.aiqin.activity.mine.prescription.util.isNull
import com.erp.qiyu.saas.R

/**
 * ViewHolder 的扩展方法
 */


/**
 * 绑定会员信息
 * isChangeTagColor : 不同内容不同标签颜色
 * highlightedContent : 根据传入的字符串塞选出包含的字符串 字体颜色区分 ui
 */
fun ViewHolder.showMemberInfo(
    bean: MemberBean,
    isChangeTagColor: Boolean = true,
    highlightedContent: String = ""
) {
    //头像
    if (bean.sex == 1) {
        // Only sex == 1 picks the boy head; any other value, including 0, falls through to the
        // girl drawable.
        setImageResource(R.id.iv_head, com.erp.aiqin.aiqin.R.drawable.member_default_head_boy)
    } else {
        setImageResource(R.id.iv_head, com.erp.aiqin.aiqin.R.drawable.member_default_head_girl)
    }
    //姓名
    if (highlightedContent.isEmpty()) {
        // Name and phone are joined with two spaces, e.g. memberName "Ann" and mobilePhone "123"
        // give "Ann  (123)".
        setText(R.id.tv_name, "${bean.memberName}  (${bean.mobilePhone})")
    } else {
        // A non-empty highlightedContent sends the same text through showHighlightedText, which
        // marks the search term with the color_ff671b resource.
        getView<TextView>(R.id.tv_name).showHighlightedText(
            "${bean.memberName}  (${bean.mobilePhone})",
            highlightedContent,
            com.erp.aiqin.aiqin.R.color.color_ff671b
        )
    }
    //标签
    val textView = getView<TextView>(com.erp.aiqin.aiqin.R.id.tv_icon_and_tag)
    if (!textView.isNull()) {
        // The placeholder counts as "no tags" only when it is the sole entry; if other labels come
        // with it, it is printed like any other tag.
        if (bean.labelList.size == 1 && bean.labelList[0] == "暂无标签") {
            textView.text = "暂无标签"
            if (isChangeTagColor) {
                // With isChangeTagColor false, the colour and icon stay whatever the view already
                // had.
                textView.setTextColor(PUBLIC_APPLICATION.resources.getColor(com.erp.aiqin.aiqin.R.color.tv_text_9))
                textView.setCompoundDrawablesWithIntrinsicBounds(
                    com.erp.aiqin.aiqin.R.drawable.icon_default_tag,
                    0, 0, 0
                )
            }
        } else {
            //标签名字
            val sb = StringBuilder()
            // Each tag is followed by a space, e.g. ["VIP","New"] gives "VIP New " with a trailing
            // space; an empty list gives empty text but still the tag colour.
            for (tag in bean.labelList) {
                sb.append(tag).append(" ")
            }
            textView.text = sb.toString()
            if (isChangeTagColor) {
                textView.setTextColor(PUBLIC_APPLICATION.resources.getColor(com.erp.aiqin.aiqin.R.color.color_ff671b))
                textView.setCompoundDrawablesWithIntrinsicBounds(
                    com.erp.aiqin.aiqin.R.drawable.icon_tag, 0, 0, 0
                )
            }
        }
    }
    //来自分组
    val tvGroup = getView<TextView>(com.erp.aiqin.aiqin.R.id.tv_group)
    // The text is set only when both the view and groupName pass the check; otherwise tvGroup
    // keeps its previous text.
    if (!tvGroup.isNull() && !bean.groupName.isNull()) {
        tvGroup.text = "来自分组：${bean.groupName}"
    }

    //点击事件
    setItemOnClickListener {
        // The click opens member info for this bean's memberId, using the ViewHolder's context.
        gotoMemberInfoActivity(context, bean.memberId)
    }
}

/**
 * Same row binding for group members, without highlighting or the group line, and it always
 * applies the tag colour and icon.
 */
fun ViewHolder.showMemberInfo(bean: GroupMemberBean){
  //头像
  if (bean.sex==1){
    setImageResource(R.id.iv_head, com.erp.aiqin.aiqin.R.drawable.member_default_head_boy)
  }else{
    setImageResource(R.id.iv_head, com.erp.aiqin.aiqin.R.drawable.member_default_head_girl)
  }
  //姓名
  setText(R.id.tv_name, "${bean.memberName}  (${bean.mobilePhone})")
  //标签

    //标签名字
    val textView = getView<TextView>(com.erp.aiqin.aiqin.R.id.tv_icon_and_tag)
    // Same rule as above: the placeholder means "no tags" only as the single entry.
    if (bean.labelList.size == 1 && bean.labelList[0] == "暂无标签"){
      textView.text="暂无标签"
      textView.setTextColor(PUBLIC_APPLICATION.resources.getColor(com.erp.aiqin.aiqin.R.color.tv_text_9))
      textView.setCompoundDrawablesWithIntrinsicBounds(com.erp.aiqin.aiqin.R.drawable.icon_default_tag, 0, 0, 0)
    }else {
      val sb = StringBuilder()
      for (tag in bean.labelList) {
        sb.append(tag).append(" ")
      }
      textView.text = sb.toString()
      textView.setTextColor(PUBLIC_APPLICATION.resources.getColor(com.erp.aiqin.aiqin.R.color.color_ff671b))
      textView.setCompoundDrawablesWithIntrinsicBounds(com.erp.aiqin.aiqin.R.drawable.icon_tag, 0, 0, 0)
    }

  //点击事件
  setItemOnClickListener {
    gotoMemberInfoActivity(context,bean.memberId)
  }
}
