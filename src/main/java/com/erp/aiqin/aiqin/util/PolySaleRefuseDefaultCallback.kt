package com.erp.aiqin.aiqin.util

// Default confirm callback that ignores the chosen reason
object PolySaleRefuseDefaultCallback: Function1<String, Unit> {

    /**
     * Does nothing, so confirming with this callback only closes the dialog.
     */
    override fun invoke(p1: String) {
    }

}
