package com.erp.aiqin.aiqin.base.service

//浮球显/隐标识
const val NOTIFY_SERVICE_VIEW_IS_VISIIABLE = "service_is_vissiable"
