/*
 * Intent extra keys that AllowLoginActivity reads for its scan URL and token.
 */
package com.erp.aiqin.aiqin.activity

const val BUNDLE_AL_SCAN_URL = "scanUrl"
const val BUNDLE_AL_TOKEN = "token"
