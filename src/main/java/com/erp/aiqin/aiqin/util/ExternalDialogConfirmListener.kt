/*
 * Confirm handler for the amount dialog: for non-empty amount text, requests a recharge through
 * the presenter and, once it returns a non-empty URL, opens the scan dialog with that URL and id
 * and closes this one.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import com.velvevo.business.erp.ExternalPresenter
import com.velvevo.pub.util.hideKeyboard
import com.erp.aiqin.aiqin.activity.mine.external.ExternalFragment

class ExternalDialogConfirmListener(private val dialogContent:EditText,private val externalPresenter: ExternalPresenter,private val dialogDescription:EditText,private val context: Context,private val fragment: ExternalFragment,private val dialog: AlertDialog):View.OnClickListener{
    override fun onClick(v: View) {
        if (dialogContent.getText().toString().length>0) {
            externalPresenter.getExternalAmount("https://android.shop.example/api/account/recharge/recharge",  dialogContent.getText().toString(), dialogDescription.getText().toString(), {url,id ->
                if (!url.isEmpty()) {
                    val price = dialogContent.getText().toString()
                    createExternalScanDialog(context, fragment, externalPresenter, price, dialogDescription.getText().toString(),url,id)
                    hideKeyboard(dialogContent)
                    hideKeyboard(dialogDescription)
                    dialog.dismiss()
                }

            })


        }

    }

}
