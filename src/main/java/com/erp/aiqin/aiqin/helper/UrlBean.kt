/*
 * Holds a host and an optional port, which defaults to an empty string.
 */
package com.erp.aiqin.aiqin.helper

data class UrlBean(val host: String, var port: String = "")
