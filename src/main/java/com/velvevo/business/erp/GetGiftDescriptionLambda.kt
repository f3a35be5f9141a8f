package com.velvevo.business.erp

// Default no-op success callback
internal object GetGiftDescriptionLambda : (List<SubGiftBean>) -> Unit {
    /**
     * Discards the list, for callers that must supply a callback but ignore it.
     */
    override fun invoke(it: List<SubGiftBean>) {
    }
}
