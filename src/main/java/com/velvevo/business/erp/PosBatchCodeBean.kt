/*
 * Holds one batch record as mutable text fields that all default to empty, so an instance can be
 * built bare and filled later.
 */
package com.velvevo.business.erp

/**
 * Quantities are strings, so any sum or comparison needs parsing first.
 */
data class PosBatchCodeBean(var id: String = "",
                            var saleQty: String = "",
                            var batchCode: String = "",
                            var stockQty: String = "",
                            var enterQty: String = "",
                            var emptyTime: String = "",
                            var suppyName: String = "",
                            var lotCode: String = "",
                            var cellCode: String = "")
