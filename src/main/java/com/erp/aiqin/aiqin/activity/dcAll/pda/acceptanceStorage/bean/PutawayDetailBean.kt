/*
 * Immutable payload pairing one entry sheet id with its product detail list.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.bean

data class PutawayDetailBean(
        val dcEntrySheetId: String, //入库单id
        val detailList: List<PProductBean> //入库明细单
)
