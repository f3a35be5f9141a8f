/*
 * Event key that makes ChildFragment reload its list from page 1.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.child

const val NOTIFY_REFRESH_CHILD_LIST = "NOTIFY_REFRESH_CHILD_LIST"
