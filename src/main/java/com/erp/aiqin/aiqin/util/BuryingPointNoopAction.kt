/*
 * Shared empty action for callers that need a no-op lambda.
 */
package com.erp.aiqin.aiqin.util

internal val NOOP_ACTION: () -> Unit = {}
