/*
 * Checks the in-app broadcast made with notifyReceivers. The activity subclass records what its
 * five-argument receive gets, and the fragment records what its two-argument receive gets. The
 * test changes their lifecycle between broadcasts to show that a removed fragment and a destroyed
 * activity hear nothing more.
 */
package com.velvevo.pub

import android.os.Bundle
import com.velvevo.pub.util.notifyReceivers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The in-app event bus (com.velvevo.pub.util): pages and fragments hear notifyReceivers while they live. */
@RunWith(RobolectricTestRunner::class)
class ReceiversTest {
    class Page : VelveVoActivity() {
        val heard = ArrayList<String>()
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme must be set before super.onCreate, since an AppCompat activity needs an
            // AppCompat theme.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
        override fun receive(type: String, list: MutableList<String>?, str: String, index: Int, any: Any?) {
            heard.add("$type $list $str $index")
        }
    }

    class Part : VelveVoFragment() {
        val heard = ArrayList<String>()
        override fun receive(type: String, any: Any?) {
            heard.add("$type $any")
        }
    }

    @Test
    fun aLivePageAndItsFragmentHearEachMessageAndNoLongerOnceGone() {
        val controller = Robolectric.buildActivity(Page::class.java).setup()
        val page = controller.get()
        val part = Part()
        page.supportFragmentManager.beginTransaction().add(part, "part").commitNow()

        // The fragment receives only the type and the last argument, "extra".
        notifyReceivers("cart_changed", listOf("p1", "p2"), "3", 1, "extra")
        page.supportFragmentManager.beginTransaction().remove(part).commitNow()
        "change_store".notifyReceivers()
        controller.pause().stop().destroy()
        // Nothing is heard from this broadcast, since the activity is already destroyed.
        notifyReceivers("after_destroy")

        assertEquals(listOf("cart_changed [p1, p2] 3 1", "change_store null  0"), page.heard)
        assertEquals(listOf("cart_changed extra"), part.heard)
    }
}
