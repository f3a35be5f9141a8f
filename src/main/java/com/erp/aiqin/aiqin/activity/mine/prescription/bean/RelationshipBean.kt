/*
 * Relationship entry whose toString returns only name, so string display shows just that.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

data class RelationshipBean(
        val code:String,
        val name:String,
        val relationId:String
) {
    override fun toString(): String {
        return name
    }
}
