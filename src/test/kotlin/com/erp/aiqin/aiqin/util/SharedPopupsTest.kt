package com.erp.aiqin.aiqin.util

import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.ServerSettingActivity
import com.erp.aiqin.aiqin.activity.data.DataTargetListActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui.OrderPickDetailListActivity
import com.erp.aiqin.aiqin.activity.home.DirectProductActivity
import com.erp.aiqin.aiqin.confirmDialog
import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.rowsOf
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.textsUnder
import com.erp.aiqin.aiqin.waitUntil
import kotlinx.android.synthetic.main.activity_server_setting.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The shared popups, each opened from a screen as a person would: what rows they list. */
@RunWith(RobolectricTestRunner::class)
class SharedPopupsTest {
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    private fun popup(): PopupWindow = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    private fun rowsShown(count: Int): List<String> = textsUnder(rowsOf(popup().contentView, R.id.recycler, count))

    /** The sort popup of the direct-ship list lists the sort options of its own type (4), not those of type 0. */
    @Test
    fun theSortPopupListsTheOptionsOfTheTypeAsked() {
        val list = open(DirectProductActivity::class.java, Intent().putExtra("suppilerId", "S01").putExtra("suppilerName", "示例厂商"))
        list.findViewById<View>(R.id.tv_sort).performClick()
        assertEquals(listOf("综合排序", "销量从高到低", "上架时间由近到远", "上架时间由远到近", "进货价格从低到高", "进货价格从高到低"), rowsShown(6))
    }

    /** The task picker of the target list opens (TargetPopupWindow) and lists 全部 and the tasks the server sent. */
    @Test
    fun theTargetPopupListsTheTasks() {
        server.reply("api/datatarget/datatargettask/list", """{"code":200,"data":[{"name":"年度指标","id":"T1","code":"C1","useStatus":"1","useStatusName":"启用"}]}""")
        val targets = open(DataTargetListActivity::class.java)
        waitUntil { targets.mPopupWindow != null }  // built from the task list's reply
        targets.findViewById<View>(R.id.target_task_name_cl).performClick()
        assertTrue(popup().isShowing)
        assertEquals(listOf("全部", "年度指标"), rowsShown(2))
    }

    /** The host field's drop-down (DropDownBoxPopup) opens on a tap and lists the host saved before. */
    @Test
    fun theDropDownListsTheSavedHosts() {
        val first = open(ServerSettingActivity::class.java)
        first.dd_host.editText.setText(server.baseUrl)
        first.btn_save.performClick()

        val setting = open(ServerSettingActivity::class.java)
        setting.dd_host.editText.performClick()
        assertTrue(popup().isShowing)
        assertEquals(listOf(server.baseUrl), rowsShown(1))
    }

    /** 更多 on a PDA screen (PdaBaseActivity's toolbar) opens its menu. */
    @Test
    fun moreOnAPdaScreenOpensItsMenu() {
        val details = open(OrderPickDetailListActivity::class.java, Intent().putExtra("pickSheetId", "PS1"))
        details.findViewById<View>(R.id.toolbar_more).performClick()
        assertTrue(popup().isShowing)
        popup().contentView.findViewById<View>(R.id.pick_finish).performClick()
        confirmDialog()
        waitUntil { server.requestsTo("api/saledelivery/pick/pda/picksheet/finish").isNotEmpty() }
        assertEquals("PS1", server.requestsTo("api/saledelivery/pick/pda/picksheet/finish").single().params["pickSheetId"])
    }
}
