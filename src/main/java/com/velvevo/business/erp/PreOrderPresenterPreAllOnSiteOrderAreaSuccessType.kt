/*
 * The same target type as the SuccessAny token, used by the success() path.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PreOrderPresenterPreAllOnSiteOrderAreaSuccessType internal constructor() : TypeToken<PreSiteOrderAreaBean>()
