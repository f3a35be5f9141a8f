/*
 * View contract that declares nothing beyond what BaseView already requires.
 */
package com.velvevo.business.erp

import com.velvevo.pub.BaseView

interface DataView : BaseView{

}
