/*
 * Maps one row of the table named by TABLE_NAME. The DAO sorts on its five numeric columns, and
 * leaving id at 0 lets Room assign the key.
 */
package com.erp.aiqin.aiqin.database.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = TABLE_NAME
)
data class DataMainInfoTable(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,

    var saleQty: Int = 0,
    var taxAmount: Double = 0.0,
    var saleProportion: Double = 0.0,
    var TaxGrossProfitAmount: Double = 0.0,
    var grossProfitRate: Double = 0.0,
    var code: String = "",
    var name: String = ""
)
