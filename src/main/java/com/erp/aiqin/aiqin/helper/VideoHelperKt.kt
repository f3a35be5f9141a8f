package com.erp.aiqin.aiqin.helper

/**
 * @Description 全局共享的VideoHelper对象
 */
val PUBLIC_VIDEO_HELPER = VideoHelper
