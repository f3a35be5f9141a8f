/*
 * Supplies the full List<PosPackageBean> type to generateList in PosPackageListCallback.
 */
package com.velvevo.business.erp

import com.google.gson.reflect.TypeToken

class PosPackageListSuccessArrayType: TypeToken<List<PosPackageBean>>()
