/*
 * Pairs fixed text with a selection flag that can be changed in place.
 */
package com.erp.aiqin.aiqin.util

data class Title(var isSelect: Boolean, val text: String)
