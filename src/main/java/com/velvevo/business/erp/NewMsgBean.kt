/*
 * Mutable message record whose five String fields default to empty, allowing no-argument
 * construction.
 */
package com.velvevo.business.erp

data class NewMsgBean(var senderName: String = "",
                      var jumpToPage: String = "",
                      var time: String = "",
                      var type: String = "",
                      var content: String = "") {
}
