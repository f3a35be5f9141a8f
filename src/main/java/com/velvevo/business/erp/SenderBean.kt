package com.velvevo.business.erp

/**
 * Every field is non-null with no default, so each must be supplied. Flags are string codes, not
 * Booleans. Region ids are comma-joined province, city and district ids.
 */
data class SenderBean (val senderName: String,                          //[必填]发件人名称
                       val senderRegion: String,                        //: "上海市市辖区长宁区",//[必填]发货人省市区
                       val isUpdateSenderAddress: String,               //: "02",//[必填]是否更新分店发件人地址信息(01：更新 02：不更新)
                       val isDefault: String,                           //: "01",//[必填]是否设为默认(01：是 02：否)
                       val Id: String,                                  //: "",//[必填]唯一标识
                       val senderRegionId: String,                      //: "31,3101,310105",//[必填]发货人省市区Id
                       val senderAddress: String,                       //: '',//发件人地址
                       val senderFullAddress: String,                   //发件人全称地址
                       val senderMobile: String,                        //[必填]发件人手机号
                       val senderRegionDescription: String
) {                 //: "长宁区",//[必填]省市区说明
    // The screens read the identifier as `id` (getId() is taken by Id's getter).
    @get:JvmName("id") val id: String? get() = Id
}
