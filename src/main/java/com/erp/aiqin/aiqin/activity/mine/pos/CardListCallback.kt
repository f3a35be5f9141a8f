/*
 * Takes an amount string for a settle row reached through cardOption, saves it along with the
 * cards that carry a use amount, echoes it into the row's input and asks the activity to refresh
 * the amounts.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import com.velvevo.business.erp.PosCardBean
import com.alibaba.fastjson.JSON

internal class CardListCallback(private val cardOption: CardOptionClick) : (String) -> Unit {
    override fun invoke(amount: String) {
        // Only cards with a non-empty useAmount are kept, serialized as a JSON array into
        // inputCode.
        cardOption.settleOption.settleBean.inputAmount = amount
        // When no card has a use amount, inputCode becomes the empty JSON array "[]" rather than a
        // blank string.
        val list = ArrayList<PosCardBean>()
        posCardList.forEach {
            if (!it.useAmount.isNullOrEmpty()) {
                list.add(it)
            }
        }
        val codeStr = JSON.toJSONString(list)
        cardOption.settleOption.settleBean.inputCode = codeStr
        cardOption.settleOption.content.setText(cardOption.settleOption.settleBean.inputAmount)
        // Passes true, as the coupon callback does, whereas the text watchers call it without an
        // argument.
        cardOption.settleOption.loader.activity.updateAmountView(true)
    }

}
