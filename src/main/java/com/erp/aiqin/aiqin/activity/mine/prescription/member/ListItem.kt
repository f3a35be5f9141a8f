/*
 * Pairs a row's view-type code with that row's data for the member list.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member

data class ListItem(val type: Int, val data: Any)
