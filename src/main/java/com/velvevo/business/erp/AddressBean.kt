/*
 * Address record holding plain and receive-prefixed contact fields, with mutable selection and
 * default flags.
 */
package com.velvevo.business.erp

data class AddressBean(
        val regionProvice:String,
        var isSelect:Boolean,
        var isBackSelct:Boolean=false,
        var isDefault:String,
        val address:String,
        val regionArea:String,
        val mobilePhone:String,
        val regionId:String,
        val name:String,
        val fullAddress:String,
        val regionCity:String,
        var id:String,
        val receiveRegionId:String,
        val receiveMobilePhone:String,
        val receiver:String,
        val receiveRegionName:String,
        val receiveAddress:String,
        val receiveTelePhone:String
)
