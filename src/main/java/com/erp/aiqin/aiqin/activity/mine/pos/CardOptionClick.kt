package com.erp.aiqin.aiqin.activity.mine.pos

/**
 * The stored-value card flow of one settle row (code "16"); the card callbacks reach the row
 * through settleOption.
 */
internal class CardOptionClick(val settleOption: SettleOptionClick)
