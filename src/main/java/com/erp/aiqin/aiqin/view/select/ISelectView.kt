package com.erp.aiqin.aiqin.view.select

/**
 * A view of VelveVoGridLayout that can be selected and carries a value (getAny) for its item.
 */
interface ISelectView {
    fun isSelect(): Boolean
    fun setSelect(isSelect: Boolean)
    fun getAny(): Any?
    fun setAny(any: Any?)
}
