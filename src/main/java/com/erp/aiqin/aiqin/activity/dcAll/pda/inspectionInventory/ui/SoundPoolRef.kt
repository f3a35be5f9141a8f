package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui

/**
 * 声音池属性引用
 */
internal val InventoryDetailActivity.soundPoolRef
    get() = ::mSoundPool
