/*
 * Shows a string in a TextView with chosen substrings colored, using ForegroundColorSpan on a
 * SpannableString and a color resource resolved through PUBLIC_APPLICATION. Only the first
 * occurrence of each substring is marked, because the position comes from indexOf.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.extension

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.annotation.ColorRes

import com.velvevo.pub.util.PUBLIC_APPLICATION

/**
 * 在textView里显示高亮文字，传递的是【已有的参数】，也就是要去已有的参数中找到指定的文字并高亮显示
 */
fun TextView.showHighlightedText(
    text: String,
    highlightedContent: String,
    @ColorRes color: Int
) {
    // indexOf finds only the first match, and an empty highlightedContent gives 0 and an empty
    // span.
    val highlightedStartPosition = text.indexOf(highlightedContent)
    //说明传递的高亮的内容不在text中
    if (highlightedStartPosition < 0) this.text = text
    else {
        // The end is exclusive: for text "abcd" and content "bc", start is 1 and end is 3.
        val highlightedEndPosition = highlightedStartPosition + highlightedContent.length
        val spannableString = SpannableString(text)
        spannableString.setSpan(
            ForegroundColorSpan(
                PUBLIC_APPLICATION.resources.getColor(color)
            ), highlightedStartPosition, highlightedEndPosition, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        this.text = spannableString
    }
}

/**
 * 在textView里显示高亮文字，传递的是【已有的参数】，也就是要去已有的参数中找到指定的文字并高亮显示
 */
fun TextView.showHighlightedText(
    text: String,
    highlightedContentList: List<String>,
    @ColorRes color: Int
) {
    val spannableString = SpannableString(text)
    // The color is resolved once and reused for every span.
    val highlightedColor = PUBLIC_APPLICATION.resources.getColor(color)
    highlightedContentList.forEach {
        val highlightedStartPosition = text.indexOf(it)
        // Entries not found are skipped, and overlapping matches each get their own span.
        if (highlightedStartPosition >= 0) {
            val highlightedEndPosition = highlightedStartPosition + it.length
            // 每处高亮都要用单独的span，同一个span再次setSpan会被移动到新的位置
            spannableString.setSpan(
                ForegroundColorSpan(
                    highlightedColor
                ), highlightedStartPosition, highlightedEndPosition, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }
    this.text = spannableString
}
