/*
 * Lets the app bar be dragged directly in every case, because canDrag always returns true.
 */
package com.erp.aiqin.aiqin.fragment

import com.google.android.material.appbar.AppBarLayout

class Home2FragmentDragCallback : AppBarLayout.Behavior.DragCallback() {

    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return true
    }

}
