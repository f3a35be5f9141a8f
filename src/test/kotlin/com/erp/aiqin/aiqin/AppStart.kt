package com.erp.aiqin.aiqin

import com.erp.aiqin.aiqin.activity.LoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (see README): starts the app under Robolectric with the stand-in backend, from the launcher, and
 * prints each screen it lands on with its texts. With -Dstart.user and -Dstart.password it logs in through the
 * login screen and prints the screen it reaches. Left out of the test run (pom.xml); run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val server = startServer()
        try {
            var screen = AppDriver.launch()
            show(screen)
            screen = AppDriver.next()
            show(screen)
            val user = System.getProperty("start.user").orEmpty()
            if (user.isNotEmpty() && screen is LoginActivity) {
                AppDriver.logIn(screen, System.getProperty("start.tenant", "T001"), user, System.getProperty("start.password").orEmpty())
                show(AppDriver.next())
            }
        } finally {
            server.stop()
        }
    }

    private fun show(screen: android.app.Activity) {
        println("== screen: ${screen.javaClass.name}")
        AppDriver.texts(screen).forEach { println("   $it") }
    }
}
