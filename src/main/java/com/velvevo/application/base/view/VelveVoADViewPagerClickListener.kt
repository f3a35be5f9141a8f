/*
 * Callback that receives which image index in the looping pager was clicked.
 */
package com.velvevo.application.base.view

interface VelveVoADViewPagerClickListener {
    fun onClick(index: Int)
}
