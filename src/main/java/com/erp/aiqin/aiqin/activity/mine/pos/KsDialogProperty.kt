/*
 * Top-level reference to PosAccountActivity's ksDialog property, usable with any activity
 * instance.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

internal val ksDialogProperty = PosAccountActivity::ksDialog
