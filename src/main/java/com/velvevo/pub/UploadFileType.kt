/*
 * Gives the MIME type for an uploaded file: IMAGE uses a wildcard subtype and JPG a fixed one.
 */
package com.velvevo.pub

enum class UploadFileType {

    IMAGE {
        override fun fileTypeName(): String {
            return "image/*"
        }
    },
    JPG {
        override fun fileTypeName(): String {
            return "image/jpg"
        }
    };

    abstract fun fileTypeName(): String
}
