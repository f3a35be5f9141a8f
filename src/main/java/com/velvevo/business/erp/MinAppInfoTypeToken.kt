/*
 * The subclass captures MinApplyBean as a runtime Type that can be passed to generateEntity.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class MinAppInfoTypeToken internal constructor() : TypeToken<MinApplyBean>()
