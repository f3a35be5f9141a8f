package com.erp.aiqin.aiqin.activity.mine.minapp.apply

/**
 * Bundle key for a boolean; the check screen sets it true when reopening the apply form.
 */
const val BUNDLE_IS_EDIT = "isCanEdit"         // 是否可以编辑
