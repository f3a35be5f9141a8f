/*
 * Shared-preference keys under which UpdatePresenter.checkUpdate stores OSS settings from the
 * update reply; Java code reaches them through UpdatePresenterKt.
 */
@file:JvmName("UpdatePresenterKt")

package com.velvevo.business.common

/**
 * The first four keys drop the oss prefix of their JSON fields, for example ossAccessKeyId is
 * stored as accessKeyId; the other OSS keys match their field names.
 */
const val SP_OSS_ACCESS_KEY_ID = "accessKeyId"
const val SP_OSS_ACCESS_KEY_SECRET = "accessKeySecret"
const val SP_OSS_END_POINT = "endpoint"
const val SP_OSS_BUCKET_NAME = "bucketName"
const val SP_OSS_UPLOAD_URL = "ossImgUrl"
const val SP_OSS_UPLOAD_PATH = "ossUploadPath"

const val SP_OSS_FSO_UPLOAD_PATH = "ossFsoUploadPath"
const val SP_OSS_RETURN_UPLOAD_PATH = "ossReturnUploadPath"

const val SP_OSS_CATEGORY_IMGURL = "ossCategoryImgUrl"
const val SP_OSS_PRO_APPLY_ACCESS_KEY_SECRET = "ossProductApplyAccessKeySecret"
const val SP_OSS_PRO_APPLY_ACCESS_KEY_ID = "ossProductApplyAccessKeyId"
const val SP_OSS_PRO_APPLY_UPLOAD_URL = "ossProductApplyImgUrl"
const val SP_OSS_PRO_APPLY_BUCKET_NAME = "ossProductApplyBucketName"
const val SP_OSS_PRO_APPLY_UPLOAD_PATH = "ossProductApplyUploadPath"

const val SP_CUSTOMER_SERVICE_TEL = "customerServiceTelephone"
