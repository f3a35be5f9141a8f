/*
 * Shows the employee information layout under a toolbar with a title and a shadow, and does
 * nothing else.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.os.Bundle
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

class EmployeeInfoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_employee_info)
        toolbarStyle(0,"员工信息",isShadow = true)

    }
}
