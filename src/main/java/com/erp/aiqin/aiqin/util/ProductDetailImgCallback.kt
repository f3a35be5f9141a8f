/*
 * Supplies a callback with no arguments that does nothing when invoked.
 */
package com.erp.aiqin.aiqin.util

val ProductDetailImgCallback: () -> Unit = {}
