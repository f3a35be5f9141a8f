/*
 * Top-level helpers that bind Android views to adapters and styled text: menu lists shown as a
 * grid or a divided vertical list, a TabLayout tied to a fragment ViewPager, HTML-coloured text
 * built from title/value pairs or prefixed with an asterisk, and a popup list that closes before
 * reporting the tapped string. Each function configures only the views passed to it, and no state
 * is kept between calls.
 */
package com.erp.aiqin.aiqin.helper

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.velvevo.application.base.helper.viewpager.FragmentViewPagerAdapter
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.bean.MenuBean
import com.google.android.material.tabs.TabLayout

/**
 * 描述: UI相关方法
 */

/**
 * 公用展示Menu
 */
fun showMenuRecyclerView(menuList: ArrayList<MenuBean>, recycler: RecyclerView, menuCount: Int = 2) {
    object : CommonAdapter<MenuBean>(recycler.context, R.layout.recycler_item_menu, null, menuList) {
        override fun convert(holder: ViewHolder?, item: MenuBean?, position: Int) {
            // The `!!` operators make a null holder or item throw instead of leaving the row
            // blank.
            holder!!.setText(R.id.item_name, item!!.name)
            holder.setImageResource(R.id.item_icon, item.resId)
            holder.setItemOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Each menu entry carries its own action, so the adapter runs the entry's
                    // lambda and has no click logic of its own.
                    item.click.invoke()
                }
            })
        }
    }.let {
        // menuCount sets the column count, so the default of 2 lays six menus out in three rows of
        // two.
        recycler.layoutManager = GridLayoutManager(recycler.context, menuCount)
        // Item decorations add up on a RecyclerView, so calling this helper twice on the same list
        // stacks the spacing.
        recycler.addItemDecoration(SpaceGridLayoutDecoration(20f, true))
        recycler.adapter = it
    }
}

/**
 * 公用展示Menu1
 */
fun showMenu1RecyclerView(menuList: ArrayList<MenuBean>, recycler: RecyclerView) {
    object : CommonAdapter<MenuBean>(recycler.context, R.layout.recycler_item_menu_1, null, menuList) {
        override fun convert(holder: ViewHolder?, item: MenuBean?, position: Int) {
            val text = holder!!.getView<TextView>(R.id.item_name)
            text.text = item!!.name
            // The icon goes in the left compound-drawable slot next to the text, and 0 leaves the
            // top, right and bottom slots empty.
            text.setCompoundDrawablesWithIntrinsicBounds(item.resId, 0, 0, 0)
            holder.setItemOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    item.click.invoke()
                }
            })
        }
    }.let {
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.addItemDecoration(LineLinearLayoutDecoration())
        recycler.adapter = it
    }
}

//======================================= TabLayout+ViewPager =====================================
/**
 * 显示TabLayout和ViewPager
 */
fun showTabViewPager(
    tabLayout: TabLayout, viewPager: ViewPager, fm: FragmentManager, fragmentList: ArrayList<out Fragment>,
    titleList: ArrayList<String>
) {
    viewPager.adapter = FragmentViewPagerAdapter(fm, fragmentList, titleList)
    // The limit equals the page count, so with 4 fragments all 4 stay alive and none is rebuilt
    // while swiping.
    viewPager.offscreenPageLimit = fragmentList.size
    // The tabs are built from the adapter's pages, so the adapter must be set first, as done
    // above.
    tabLayout.setupWithViewPager(viewPager)
}

/**
 * 此方法在一个TextView展示多行数据
 * isNewLine 为true时最后一条不使用<p>段落
 */
fun showHtmlText(
    textView: TextView,
    dataList: ArrayList<Pair<String, String>>,
    titleColor: String = "#666666",
    valueColor: String = "#333333",
    isNewLine: Boolean = false
) {
    val stringBuilder = StringBuilder()
    dataList.forEachIndexed { index, pair ->
        val title = pair.first
        val value = pair.second
        // When isNewLine is set, the last pair is left out of a paragraph, so no line break
        // follows it. For example, pairs (A:,1),(B:,2) give "<p>A:1</p>B:2".
        if (index == dataList.lastIndex && isNewLine) {
            // The title and value are inserted without escaping, so any markup characters in the
            // data are read as HTML.
            stringBuilder.append("<font color=\"$titleColor\">$title</font><font color=\"$valueColor\">$value</font>")
        } else {
            stringBuilder.append("<p><font color=\"$titleColor\">$title</font><font color=\"$valueColor\">$value</font></p>")
        }
    }
    // With this flag, paragraphs are separated by a single line break instead of a blank line.
    textView.text = HtmlCompat.fromHtml(stringBuilder.toString(), HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
}

/**
 * textView添加*
 */
fun addAsterisk(textView: TextView, asteriskColor: String = "#FF5656") {
    // The current text is read as a plain string and wrapped again, so any existing spans are
    // lost, and calling this twice adds two asterisks.
    textView.text =
        HtmlCompat.fromHtml(
            "<font color=\"$asteriskColor\">*</font><font>${textView.text}</font>",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
}

/**
 * 显示下拉选择框
 */
fun showDropDownBox(
    context: Context,
    click: (String) -> Unit = {},
    adapterCallback: (CommonAdapter<String>) -> Unit = {},
    dataList: ArrayList<String>,
    dismissListener: PopupWindow.OnDismissListener,
    width: Int = -1, height: Int = -2
): VelveVoPopupWindow {
    // Height is passed before width. The defaults -1 and -2 match the layout constants
    // MATCH_PARENT and WRAP_CONTENT.
    return object : VelveVoPopupWindow(
        context,
        R.layout.popup_drop_down_box,
        height,
        width, dismissListener
    ) {
        override fun initView(view: View) {
            val adapter = object : CommonAdapter<String>(
                context,
                R.layout.popup_recycler_item_text, null, dataList) {
                override fun convert(holder: ViewHolder?, item: String?, position: Int) {
                    holder!!.setText(R.id.item_text, item!!)
                    holder.setItemOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // The popup is dismissed first, so the click callback runs after the
                            // list has closed.
                            popupWindow.dismiss()
                            click(item)
                        }
                    })
                }
            }
            view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler).run {
                this.layoutManager = LinearLayoutManager(context)
                this.addItemDecoration(
                    LineLinearLayoutDecoration(
                        color = R.color.color_dddddd
                    )
                )
                this.adapter = adapter
            }
            // The adapter is handed to the caller only after it is attached, so the caller can
            // keep it to refresh the list later.
            adapterCallback(adapter)
        }
    }
}
