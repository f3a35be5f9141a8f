/*
 * Gson TypeToken that captures CertificateBean as a runtime Type for deserialization.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class DyKsCertificatePrepareType : TypeToken<CertificateBean>()
