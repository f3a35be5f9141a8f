package com.erp.aiqin.aiqin.activity.mine.pos

/**
 * The deposit row being deleted: owner is the row binder, position the row's index in
 * posCartList.
 */
class PosCartDeleteOwner(val owner: PosCartProConvertOwner, val position: Int)
