/*
 * Hosts a DataFragment in the content container. The fragment is marked as opened from this
 * activity in onCreate, and doTimeTask adds and commits it.
 */
package com.erp.aiqin.aiqin.activity

import android.annotation.SuppressLint
import android.os.Bundle
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.fragment.DataFragment

class DataActivity : BaseActivity() {
    private val dataFragment = DataFragment()

    @SuppressLint("CommitTransaction")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data)
        // Set before doTimeTask attaches the fragment, so the flag is in place when the fragment
        // starts.
        dataFragment.isFromDataActivity = true
        changeTransparent()

    }

    override fun doTimeTask() {
        val cartTransaction = supportFragmentManager.beginTransaction()
        cartTransaction.add(R.id.content, dataFragment)
        cartTransaction.commit()
    }
}
