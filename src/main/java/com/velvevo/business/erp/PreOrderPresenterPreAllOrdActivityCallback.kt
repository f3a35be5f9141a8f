/*
 * Parses a JSON array response into a list of PreOrdActivityBean and passes it to the supplied
 * function after the base successArray has run.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateList
import org.json.JSONArray

class PreOrderPresenterPreAllOrdActivityCallback internal constructor(private val presenter: PreOrderPresenter,
                                                         private val successCallback: (List<PreOrdActivityBean>) -> Unit,
                                                         private val isShowDialog: Boolean,
														 showDialog: Boolean,
														 activity: Activity): NetworkCallbackImpl(showDialog, activity) {
	override fun successArray(result: JSONArray) {
		super.successArray(result)
		// The token asks for ArrayList<PreOrdActivityBean>, which satisfies the callback's List
		// parameter.
		successCallback(result.toString().generateList(PreOrderPresenterPreAllOrdActivitySuccessArrayType().type))
	}
}
