/*
 * Holds one record of times, status, amount, account, description and attachment links as mutable
 * strings. Being a data class, it compares and copies by value.
 */
package com.velvevo.business.erp

import java.util.ArrayList

/**
 * Every field except the attachment list has a default, so that list must always be passed in;
 * isClick starts as false.
 */
data class DcReceivePayBean(var receiveTime : String = "",
                            var payTime : String = "",
                            var status: String = "",
                            var statusName: String = "",
                            var code: String = "",
                            var id: String = "",
                            var receiveAmount: String = "",
                            var wxName: String = "",
                            var description: String = "",
                            var bankAccount: String = "",
                            var receiveType: String = "",
                            var attachmentUrLList :ArrayList<String>  ,
                            var isClick: Boolean = false,
                            var receiveTypeName : String = "",
        )
