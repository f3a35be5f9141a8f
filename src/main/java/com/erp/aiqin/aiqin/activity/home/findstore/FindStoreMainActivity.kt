/*
 * Shows a screen titled 移动巡店. onCreate inflates its layout. doTimeTask then attaches this activity
 * as the DataView of its presenter and calls initRecycler, whose body is empty.
 */
package com.erp.aiqin.aiqin.activity.home.findstore

import android.os.Bundle
import com.velvevo.business.erp.DataPresenter
import com.velvevo.business.erp.DataView
import com.velvevo.business.erp.PropertyBean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

/**
 * 寻店
 */
class FindStoreMainActivity : BaseActivity() , DataView {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_store_main)
        toolbarStyle(0,"移动巡店")

    }

    override fun doTimeTask() {
        mDataPresenter.attachView(this)
        initRecycler()
    }

    /**
     * The presenter is built with the activity, so it already exists when doTimeTask attaches the
     * view.
     */
    private val mDataPresenter = DataPresenter()
    private  var pageIndex = 0
    private val list  = ArrayList<PropertyBean>()

    private fun initRecycler() {

    }

}
