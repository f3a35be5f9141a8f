/*
 * Hook given a request's NetworkInfo and a possibly null Activity, returning a Boolean.
 */
package com.velvevo.pub

import android.app.Activity

interface NetworkFilter {
    fun doFilter(activity: Activity?, info: NetworkInfo): Boolean
}
