/*
 * Holds the bundle keys for push parameters, the global ENTER_APP_TYPE, and jumpPushMsgDetail,
 * which turns a jumpToPage code into a screen. jumpPushMsgDetail first marks detail pushes as
 * read. It then branches on isBackground(): the true branch builds each Intent directly, while the
 * false branch uses navigation helpers for codes "0" to "3". Codes "4" to "8" open the same
 * screens in both branches, and any code outside "0" to "8" opens nothing.
 */
@file:JvmName("PushActivityKt")

package com.erp.aiqin.aiqin.activity.msg

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.velvevo.business.erp.MessagePresenter
import com.velvevo.pub.util.getActivitySize
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageFromLeft
import com.erp.aiqin.aiqin.activity.MainActivity
import com.erp.aiqin.aiqin.activity.Product1Activity
import com.erp.aiqin.aiqin.activity.gotoProductActivity
import com.erp.aiqin.aiqin.activity.home.ADDetail2Activity
import com.erp.aiqin.aiqin.activity.home.gotoADDetail2Activity
import com.erp.aiqin.aiqin.activity.home.gotoProDirectDetailActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.orderManager.MinAppOrderDetailActivity
import com.erp.aiqin.aiqin.base.isBackground

/**
 * This global starts as "-1" and is overwritten by PushActivity when MainActivity is active.
 */
var ENTER_APP_TYPE = "-1"
/**
 * PushActivity stores the link's query parameters in a Bundle under these keys.
 */
const val BUNDLE_PUSH_MESSAGE_ID = "push_message_id"
const val BUNDLE_PUSH_MESSAGE_STATUS = "message_status"
const val BUNDLE_PUSH_MESSAGE_TYPE = "message_type"
const val BUNDLE_PUSH_MESSAGE_PAGE = "message_page"
const val BUNDLE_PUSH_MESSAGE_PAGE_ID = "message_page_id"
const val BUNDLE_PUSH_MESSAGE_SUPPLIER_ID = "message_supplier_id"


/**
 * The background branch opens these screens by code: "0" PushDetailActivity, "1" MainActivity, "2"
 * Product1Activity, "3" ADDetail2Activity, "5" WaitWorkInfoActivity, "6" and "7"
 * NoticeNewsInfoActivity (with isNews false and true), and "8" MinAppOrderDetailActivity. Only "0"
 * forwards the caller's bundle; the other codes build a fresh bundle from jumpToId.
 */
fun jumpPushMsgDetail(
    context: Context,
    pushMessageId: String = "",
    messageType: String = "",
    jumpToPage: String,
    jumpToId: String,
    supplierId: String,
    bundle: Bundle
) {
    // Only code "0" marks the message read, and only when both id and type are non-empty, so the
    // default "" values skip it. The presenter is created and attached just for this call.
    if ("0" == jumpToPage && pushMessageId.length > 0 && messageType.length > 0) {
        val msgPresenter = MessagePresenter()
        msgPresenter.attachView(context)
        msgPresenter.changeMsgReadStatus(id = pushMessageId, messageType = messageType, isReadAll = false)
    }

    if (isBackground()) {
        when (jumpToPage) {
            "0" -> {
                val intent = Intent(context, PushDetailActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
            "1" -> {
                val intent = Intent(context, MainActivity::class.java)
                context.startActivity(intent)
            }
            "2" -> {
                val intent = Intent(context, Product1Activity::class.java)
                val bundle1 = Bundle()
                bundle1.putString("productId", jumpToId)
                bundle1.putString("setBuryingPoint", "")
                intent.putExtras(bundle1)
                context.startActivity(intent)
            }
            "3" -> {
                val intent = Intent(context, ADDetail2Activity::class.java)
                val bundle1 = Bundle()
                bundle1.putString("BUNDLE_EVENT_ID", jumpToId)
                bundle1.putString("BUNDLE_EVENT_TITLE", "")
                bundle1.putString("setBuryingPoint", "")
                intent.putExtras(bundle1)
                context.startActivity(intent)
            }
            "4" -> {
                // Both branches handle code "4" the same way, passing supplierId along with
                // jumpToId.
                gotoProDirectDetailActivity(context, jumpToId, supplierId)
            }
            "5" -> {
                val intent = Intent(context, WaitWorkInfoActivity::class.java)
                val bundleSub = Bundle()
                bundleSub.putString("id", jumpToId)
                intent.putExtras(bundleSub)
                context.startActivity(intent)
            }
            "6" -> {//公告
                val intent = Intent(context, NoticeNewsInfoActivity::class.java)
                // This local bundle shadows the parameter, so the incoming push bundle is not
                // forwarded here.
                val bundle = Bundle()
                bundle.putString("id", jumpToId);
                bundle.putBoolean("isNews", false);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
            "7" -> {//新闻
                val intent = Intent(context, NoticeNewsInfoActivity::class.java)
                val bundle = Bundle()
                bundle.putString("id", jumpToId);
                bundle.putBoolean("isNews", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
            "8" -> {
                val intent = Intent(context, MinAppOrderDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putString("id", jumpToId);
                bundle.putString("send_type", "");
                bundle.putString("deliveryType", "");
                bundle.putBoolean("is_show_trace", false)
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }

    } else {
        when (jumpToPage) {
            "0" -> {
                // The foreground detail screen gets the full push bundle through jumpNewPage, just
                // as the background branch passes it with putExtras.
                jumpNewPage(context, PushDetailActivity::class.java, bundle)
            }
            "1" -> {
                // With exactly one activity reported, MainActivity starts with a plain Intent;
                // otherwise jumpNewPageFromLeft opens it.
                if (getActivitySize() == 1) {
                    val intent = Intent(context, MainActivity::class.java)
                    context.startActivity(intent)
                } else {
                    jumpNewPageFromLeft(context, MainActivity::class.java)
                }
            }
            "2" -> {
                gotoProductActivity(context, jumpToId)
            }
            "3" -> {
                gotoADDetail2Activity(context, jumpToId)
            }
            "4" -> {
                gotoProDirectDetailActivity(context, jumpToId, supplierId)
            }
            "5" -> {
                val intent = Intent(context, WaitWorkInfoActivity::class.java)
                val bundleSub = Bundle()
                bundleSub.putString("id", jumpToId)
                intent.putExtras(bundleSub)
                context.startActivity(intent)
            }
            "6" -> {
                val intent = Intent(context, NoticeNewsInfoActivity::class.java)
                val bundle = Bundle()
                bundle.putString("id", jumpToId);
                bundle.putBoolean("isNews", false);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
            "7" -> {
                val intent = Intent(context, NoticeNewsInfoActivity::class.java)
                val bundle = Bundle()
                bundle.putString("id", jumpToId);
                bundle.putBoolean("isNews", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
            "8" -> {
                val intent = Intent(context, MinAppOrderDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putString("id", jumpToId);
                bundle.putString("send_type", "");
                bundle.putString("deliveryType", "");
                bundle.putBoolean("is_show_trace", false)
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }
}
