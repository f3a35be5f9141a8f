/*
 * Member callback that does nothing with the member it receives.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.PosMemberInfoBean

internal val SearchMemberNoop: (PosMemberInfoBean) -> Unit = { _ -> }
