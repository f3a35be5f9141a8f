/*
 * Receives the DouYin open SDK's callbacks. onCreate creates the API and passes the launching
 * intent to handleIntent, which calls back into onReq, onResp or onErrorIntent on this activity.
 * Requests and intent errors always close the activity. A response closes it only when it is
 * non-null and its type is 4.
 */
package com.erp.aiqin.aiqin.douyinapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.velvevo.pub.util.LogUtil_d
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi

class DouYinEntryActivity : Activity(), IApiEventHandler {

    private lateinit var douYinOpenApi: DouYinOpenApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The lateinit field must be set here, before handleIntent, because the callbacks it
        // triggers run against this activity.
        douYinOpenApi = DouYinOpenApiFactory.create(this)
        douYinOpenApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {

        // 分享的返回
        if (resp != null) {
            when (resp.type) {
                4 -> {
                    // A type 4 response is read as a Share.Response so its error code, sub code
                    // and message can be logged before closing.
                    val shareResp = resp as Share.Response
                    LogUtil_d("DouYinEntryActivity","==errorCode:" + shareResp.errorCode)
                    LogUtil_d("DouYinEntryActivity","=="+"subcode" +  shareResp.subErrorCode + ";Error Msg : " + shareResp.errorMsg)
                    finish()
                }
            }
        }
    }

    override fun onErrorIntent(intent: Intent?) {

        //错误数据
        LogUtil_d("DouYinEntryActivity","==onErrorIntent:Intent出错")
        finish()
    }


}
