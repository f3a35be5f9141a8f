/*
 * Supplies a do-nothing adapter callback, for popups whose caller needs no adapter.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter

val DropDownBoxAdapterCallback: (CommonAdapter<String>) -> Unit = {}
