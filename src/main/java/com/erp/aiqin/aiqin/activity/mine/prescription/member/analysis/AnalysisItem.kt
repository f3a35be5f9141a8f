/*
 * Pairs an integer view type with an arbitrary payload for list rows.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member.analysis

internal data class AnalysisItem(val type: Int, val data: Any)
