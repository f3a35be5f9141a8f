package com.erp.aiqin.aiqin.business

//服务类型bean
data class ServiceTypeBean(val name: String, val value: String)
