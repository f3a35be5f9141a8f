/*
 * Chooses how a request body is encoded, including no body and multipart form.
 */
package com.velvevo.pub

enum class NetworkRequestBodyType {
    NETWORK_REQUEST_BODY_NULL,
    NETWORK_REQUEST_BODY_FORM,
    NETWORK_REQUEST_BODY_JSON,
    NETWORK_REQUEST_MULTIPART_BODY_FORM
}
