/*
 * Declares a view type that adds no members to BaseView.
 */
package com.velvevo.business.erp

import com.velvevo.pub.BaseView

interface InventoryView:BaseView {
}
