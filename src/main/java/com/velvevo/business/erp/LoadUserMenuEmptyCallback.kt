/*
 * Does nothing when called, so it fits any () -> Unit callback slot.
 */
package com.velvevo.business.erp

val loadUserMenuEmptyCallback: () -> Unit = {}
