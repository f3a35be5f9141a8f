/*
 * Adapts a paged car result to a plain list callback: invoking it with a PageBean passes only that
 * page's datas to the stored function.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.TaskCarsBean
import com.erp.aiqin.aiqin.activity.bean.PageBean

class CarsListCallback:(PageBean<TaskCarsBean>)->Unit{
    private var callback:((List<TaskCarsBean>)->Unit)?=null
    constructor(callback:(List<TaskCarsBean>)->Unit){
        this.callback=callback
    }
    override fun invoke(carBean: PageBean<TaskCarsBean>) {
        callback!!(carBean.datas)
    }

}
