/*
 * Top-level reference to PosAccountActivity's payDialog property, usable with any activity
 * instance.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

internal val payDialogProperty = PosAccountActivity::payDialog
