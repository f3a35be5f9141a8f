/*
 * Intent extra keys for the trace bean and its package index.
 */
package com.erp.aiqin.aiqin.activity.mine.trace

const val BUNDLE_TDA_TRACE_BEAN = "trace_bean"

const val BUNDLE_TAD_TRACE_INDEX = "trace_index"
