/*
 * Top-level event keys for refreshing the POS cart's member and saler views, plus mutable shared
 * state: the current hang record and the gift type being chosen.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import com.velvevo.business.erp.PosHangInfoBean

const val NOTIFY_REFRESH_POS_CART_MEMBER = "notify_refresh_pos_cart_member"
const val NOTIFY_REFRESH_POS_CART_SALER = "notify_refresh_pos_cart_saler"
const val NOTIFY_REFRESH_POS_CART_SIGNLE_SALER = "notify_refresh_pos_cart_signle_saler"
const val NOTIFY_REFRESH_POS_CART_MEMBER_SALER = "notify_refresh_pos_cart_member_saler"

var posHangInfoBean = PosHangInfoBean()

var giftType = "0" //当前要赠送的货品类型
