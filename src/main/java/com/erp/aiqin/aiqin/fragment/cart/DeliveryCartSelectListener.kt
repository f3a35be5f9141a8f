/*
 * Handles the select-all toggle in two modes. In edit state it changes only local selection and
 * views. Otherwise it sends every line id to the presenter and updates the fragment's selection
 * state and set views only after success, restoring the toggle on failure.
 */
package com.erp.aiqin.aiqin.fragment.cart

import android.os.Handler
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.pub.util.LogUtil_d
import com.erp.aiqin.aiqin.R

/**
 * 全选按钮改变是选中或不选中套系和全部商品
 */
class DeliveryCartSelectListener(private val owner: DeliveryCartFragment) :
        VelveVoImageState.OnCheckedChangeListener {
    override fun onCheckedChanged(check: Boolean) {
        if (owner.isEditState) {
            // editProIdList is rebuilt from scratch: it is cleared, then refilled with every
            // product id only when check is true.
            owner.editProIdList.clear()
            owner.resetSelectList(owner.editMap, check)
            // An empty list returns after clearing, so the recycler is not refreshed.
            if (owner.list.isEmpty())
                return
            for (bean in owner.list) {
                val set = bean.productSetId
                bean.isSelected = check
                if (check) {
                    owner.editProIdList.add(bean.productId)
                }
                // For set lines, every cached view of that set in seriseMap is toggled; toList
                // takes a snapshot of the values before iterating.
                if (set != "0") {
                    val map = owner.seriseMap[set]
                    if (map != null) {
                        val inter = map.values.toList()
                        for (view in inter) {
                            owner.proEditViewCheck(view, check)
                        }
                    }
                }
            }
            owner.requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
        } else {
            // Set lines contribute their member ids instead of their own id, so one set with 2
            // members plus one single line sends 3 ids.
            val list = mutableListOf<String>()
            for (bean in owner.list) {
                if (bean.productSetList.size > 0) {
                    for (bean in bean.productSetList) {
                        list.add(bean.id)
                    }
                } else {
                    list.add(bean.id)
                }
            }
            owner.cartPresenter.deiveryCartSelect(list, check, {
                owner.selectedList.clear()//清空集合
                owner.resetSelectList(owner.selectedMap, check)
                if (owner.list.isEmpty())
                    return@deiveryCartSelect
                // n counts set lines that have members. When n differs from the number of entries
                // in seriseMap, the recycler scrolls to the last position and updateSeirseView
                // runs 200 ms later; otherwise it runs at once.
                var n = 0
                val size = owner.list.size
                for (i in 0 until size) {
                    val bean = owner.list[i]
                    if (bean.productSetId != "0") {
                        val list = bean.productSetList
                        if (list.size > 0) {
                            ++n
                        }
                    }
                }
                LogUtil_d("cartPresenter","==========isAllSerise:"+(n != owner.seriseMap.size))
                if (n != owner.seriseMap.size) {
                    owner.requireView().apply {
                        findViewById<VelveVoRecyclerView>(R.id.recycler).run {
                            recyclerView.scrollToPosition(owner.list.size - 1)
                        }
                        Handler().postDelayed({ owner.updateSeirseView(check) }, 200);
                    }

                } else {
                    owner.updateSeirseView(check)
                }
            }, {
                // On failure, the toggle is flipped back to its state before the click.
                owner.requireView().findViewById<VelveVoImageState>(R.id.cart_list_select).setCheck(!check)
            })
        }
    }
}
