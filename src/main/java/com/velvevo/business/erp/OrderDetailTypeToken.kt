/*
 * The subclass captures OrderMinAppBean as a runtime Type that can be passed to generateEntity.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class OrderDetailTypeToken internal constructor() : TypeToken<OrderMinAppBean>()
