/*
 * Captures PreSiteOrderAreaBean as a runtime Type for the successAny parsing path.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PreOrderPresenterPreAllOnSiteOrderAreaSuccessAnyType internal constructor() : TypeToken<PreSiteOrderAreaBean>()
