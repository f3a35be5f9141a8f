/*
 * Parses an object response into a typed page of selectable products after the base handling runs,
 * keeping the presenter and isShowDialog as fields.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * Delivers an object response to success as a PageBean of NewGiftSelectProductBean.
 */
class SelectProductListCallback (private val presenter: ChildPresenter, private val success:(PageBean<NewGiftSelectProductBean>) -> Unit, private val isShowDialog:Boolean, showDialog:Boolean, activity:Activity):
    NetworkCallbackImpl(showDialog, activity){

    override fun successAny(result: JSONObject) {
        super.successAny(result)
        // The TypeToken keeps PageBean and its NewGiftSelectProductBean element type together for
        // the parser.
        val type = object :TypeToken<PageBean<NewGiftSelectProductBean?>?>(){}.type
        // The response is written back to a string before generateEntity parses it with that type.
        success.invoke(result.toString().generateEntity(type))
    }
}
