package com.erp.aiqin.aiqin.valet

import android.app.Activity
import android.view.View
import com.erp.aiqin.aiqin.AppDriver
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.HelpCustomerMainActivity
import com.erp.aiqin.aiqin.rowShowing
import com.erp.aiqin.aiqin.waitUntil
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Hands the screen [caller] started for a result to [choose], then gives its result back to [caller]. */
fun chooseIn(caller: Activity, choose: (Activity) -> Unit) {
    val picker = AppDriver.next()
    choose(picker)
    assertTrue(picker.isFinishing)
    shadowOf(caller).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    waitUntil { true }
}

/** Confirms the app's wheel dialog now on screen (its first row when nothing was chosen before). */
fun pickInWheel() {
    waitUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.wheel) != null } == true }
    ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.confirm).performClick()
    waitUntil { true }
}

/** Presses + on the product row of a picker screen, then its confirm, which closes it. */
fun addFirstProduct(picker: Activity) {
    rowShowing(picker, R.id.recycler, "感冒灵颗粒").findViewById<View>(R.id.tv_add_click).performClick()
    picker.findViewById<View>(R.id.confirm).performClick()
    assertTrue(picker.isFinishing)
}

/** Fills 代客下单's sale form as a person would: ordering unit, category, one product (+1), delivery type. */
fun fillOrder(main: HelpCustomerMainActivity) {
    main.findViewById<View>(R.id.customer_cl).performClick()
    chooseIn(main) { rowShowing(it, R.id.recycler, "华东分销商").performClick() }
    main.findViewById<View>(R.id.category_all).performClick()
    pickInWheel()
    main.findViewById<View>(R.id.add_product).performClick()
    addFirstProduct(AppDriver.next())
    main.findViewById<View>(R.id.delivery_cl).performClick()
    pickInWheel()
}
