package com.erp.aiqin.aiqin.activity.mine.minapp.proManager

/**
 * The product list's row handlers (SaleProductClickListener, SaleEditClickListener and the
 * service type adapters) reach the SaleFragment that bound the row through this host.
 */
class SaleFragmentActivityCreated(val fragment: SaleFragment)
