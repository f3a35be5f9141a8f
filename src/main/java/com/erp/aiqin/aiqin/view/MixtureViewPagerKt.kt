package com.erp.aiqin.aiqin.view

/**
 * 视频是否应该隐藏
 */
const val NOTIFY_MIXTURE_VIEW_PAGER_VIDEO_VISIBILITY = "mixture_view_pager_video_visibility"
