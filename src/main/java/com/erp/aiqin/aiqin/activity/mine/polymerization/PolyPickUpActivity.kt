package com.erp.aiqin.aiqin.activity.mine.polymerization

/**
 * View tag value; any lookup by tag must use this exact string.
 */
const val VIEW_TAG_POLY = "poly"
