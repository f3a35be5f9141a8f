/*
 * Shared string keys; NOTIFY_CLEAR_LOGIN_ACTIVITY makes LoginActivity's receive call finish.
 */
package com.erp.aiqin.aiqin.activity

const val BUNDLE_IS_FROM_LOGINACTIVITY = "isFromLoginActivity"
const val NOTIFY_CLEAR_LOGIN_ACTIVITY = "clearAllLoginActivity"
