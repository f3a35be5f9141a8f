/*
 * Maps each constant to its uppercase HTTP method name through the abstract methodName, which
 * every constant overrides. NetworkManager.request takes one of these constants, with
 * NETWORK_REQUEST_POST as its default.
 */
package com.velvevo.pub

enum class NetworkRequestMethod {

    NETWORK_REQUEST_GET {
        override fun methodName(): String {
            return "GET"
        }
    },
    NETWORK_REQUEST_HEAD {
        override fun methodName(): String {
            return "HEAD"
        }
    },
    NETWORK_REQUEST_POST {
        override fun methodName(): String {
            return "POST"
        }
    },
    NETWORK_REQUEST_DELETE {
        override fun methodName(): String {
            return "DELETE"
        }
    },
    NETWORK_REQUEST_PUT {
        override fun methodName(): String {
            return "PUT"
        }
    },
    NETWORK_REQUEST_PATCH {
        override fun methodName(): String {
            return "PATCH"
        }
    };

    /**
     * Because this is abstract, a new constant without an override will not compile.
     */
    abstract fun methodName(): String
}
