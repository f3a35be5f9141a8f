/*
 * Starts AcceptStorageListActivity from any Context and passes the entry sheet id under the
 * "entrySheetId" key, which the activity reads on first load.
 */
@file:JvmName("AcceptStorageListActivityKt")

package com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.ui

import android.content.Context
import android.content.Intent

/**
 * @param context
 * @param entrySheetId 入库单id
 * @description 跳转到AcceptStorageListActivity页面
 */
fun gotoAcceptStorageActivity(context: Context, entrySheetId: String) {
    val intent = Intent(context, AcceptStorageListActivity::class.java)
    intent.putExtra("entrySheetId", entrySheetId)
    context.startActivity(intent)
}
