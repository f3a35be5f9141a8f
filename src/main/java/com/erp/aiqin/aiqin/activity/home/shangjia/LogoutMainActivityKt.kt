/*
 * Holds a preference key and the event type that closes cancellation screens.
 */
@file:JvmName("LogoutMainActivityKt")

package com.erp.aiqin.aiqin.activity.home.shangjia

const val SP_IS_CHECK_REGIST = "isRegistAccount"
const val LOGOUT_SUCESS = "logout_sucess"
