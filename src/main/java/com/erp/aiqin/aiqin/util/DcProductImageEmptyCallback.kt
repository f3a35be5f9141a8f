/*
 * Private no-op callback that does nothing when invoked.
 */
package com.erp.aiqin.aiqin.util

private object DcProductImageEmptyCallback : () -> Unit {
  override fun invoke() {
  }
}
