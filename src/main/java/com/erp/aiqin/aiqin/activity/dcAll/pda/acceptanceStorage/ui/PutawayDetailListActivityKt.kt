/*
 * Opens PutawayDetailListActivity for the given entry sheet, passing its id as the "entrySheetId"
 * extra the list reads.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.ui

import android.content.Context
import android.content.Intent

fun gotoPutawayDetailListActivity(context: Context, entrySheetId: String) {
    val intent = Intent(context, PutawayDetailListActivity::class.java)
    intent.putExtra("entrySheetId", entrySheetId)
    context.startActivity(intent)
}
