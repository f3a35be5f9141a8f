/*
 * Declares the bundle key "returnId", which the list activity also uses when it opens the return
 * detail screen.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.returns

const val BUNDLE_RETURN_ID = "returnId"
