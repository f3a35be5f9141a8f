/*
 * Builds the screen that creates, updates or copies a seckill activity: a name, a start and end
 * time, and a product list where each product has its own sale price, restore price and quantity
 * limits. initData reads the activity id and copy flag from the intent. It then binds the shared
 * list to an adapter whose per-row text watchers write each edit straight back into its
 * SelectProductBean. doTimeTask loads an existing activity into that list, and onActivityResult
 * merges the product picker's selection into it. The confirm button validates the form, passes the
 * same list to MinAppPresenter.AddActivity, then broadcasts a refresh and closes.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.seckill

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import java.math.BigDecimal

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.MinAppPresenter
import com.velvevo.business.erp.SelectProductBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getFieldValue
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.parseDate
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.OnChangedListener
import com.erp.aiqin.aiqin.util.createDateTimeWheelDialog
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.parseDateString
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher

import kotlinx.android.synthetic.main.activity_seckill_add.*

class SeckillAddActivity : BaseActivity() {
    // When true, the loaded activity serves as a template: doTimeTask leaves the time fields
    // blank, and confirm sends an empty id so a new activity is created.
    var isCopyActiviy = false
    // Id of the activity being edited; empty means a new one. initData reads it with !!, so the
    // intent must always carry this extra, even if it is empty.
    var activityId = ""
    // The one product list shared by the adapter, the picker round-trip and the save call. Row
    // edits change its beans in place, so what the rows show is what confirm submits.
    var list = ArrayList<SelectProductBean>()
    // Attached to this activity in initData, before any load or save call is made through it.
    var  minAppPresenter = MinAppPresenter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seckill_add)
        toolbarStyle(0, "新建秒杀活动")
        // initData attaches the presenter and sets up the recycler before initListeners wires up
        // buttons that use both.
        initData()
        initListeners()
    }

    private fun initData() {
        // A missing extra throws here; an empty string means a new activity.
        activityId = intent.getStringExtra("activity_id")!!
        isCopyActiviy = intent.getBooleanExtra("activity_is_copy",false)
        minAppPresenter.attachView(this)
        // The adapter holds list by reference, so later clear and addAll on list, followed by
        // notifyDataSetChanged, are enough to refresh the rows.
        val adapter = object : CommonAdapter<SelectProductBean>(this, R.layout.recycler_item_seckill_pro_edit, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, product: SelectProductBean?, position: Int) {
                holder!!.setText(R.id.pro_name,product!!.name);
                holder.initImageData(R.id.pro_image, product.imageUrl);
                holder.setText(R.id.pro_inventory,"库存:"+product.marketQty+product.unit)
                holder.setText(R.id.cost_price,"分销成本价:"+formatMoney(this@SeckillAddActivity,product.costPrice))
                holder.setText(R.id.max_price,"最高销售价:"+formatMoney(this@SeckillAddActivity,product.maxPrice))
                holder.setText(R.id.current_price,"现价:"+formatMoney(this@SeckillAddActivity,product.price2))
                holder.setText(R.id.min_price,"最低销售价:"+formatMoney(this@SeckillAddActivity,product.minPrice))
                product.usePointsNumber
                holder.setVisible(R.id.pro_bean,false)
                val buyEditText = holder.getView<EditText>(R.id.buy_price)
                val restoreEditText = holder.getView<EditText>(R.id.restore_price)
                val singleEditText = holder.getView<EditText>(R.id.single_num)
                val memberEditText = holder.getView<EditText>(R.id.buy_num)
                val totalEditText = holder.getView<EditText>(R.id.total_num)

                // drop text watchers left over from a recycled row
                (getFieldValue(buyEditText,"mListeners") as? kotlin.collections.ArrayList<*>)?.clear()
                (getFieldValue(restoreEditText,"mListeners") as? kotlin.collections.ArrayList<*>)?.clear()
                (getFieldValue(memberEditText,"mListeners") as? kotlin.collections.ArrayList<*>)?.clear()
                (getFieldValue(singleEditText,"mListeners") as? kotlin.collections.ArrayList<*>)?.clear()
                (getFieldValue(totalEditText,"mListeners") as? kotlin.collections.ArrayList<*>)?.clear()

                // The fields are filled after the old watchers are gone and before the new ones
                // are added, so these setText calls write into neither the previous row's bean nor
                // this one. Both prices fall back to price2 when the bean has no saved value.
                buyEditText.setText(if(product.secKillPrice.isNullOrEmpty())product.price2 else product.secKillPrice)
                singleEditText.setText(product.buyQty?:"")
                memberEditText.setText(product.memberLimitNum?:"")
                totalEditText.setText(product.limitQty?:"")
                restoreEditText.setText(if(product.restorePrice.isNullOrEmpty())product.price2 else product.restorePrice)
                // The warning shows only when a saved seckill price is below minPrice. For
                // example, minPrice 10 and secKillPrice 9.5 show it, while a blank price hides it.
                if(!product.secKillPrice.isNullOrEmpty()&&!(product.secKillPrice.toDouble()>=product.minPrice.toDouble())) {
                    holder.setVisible(R.id.buy_price_description, true)
                }else{
                    holder.setVisible(R.id.buy_price_description, false)
                }
                // Quantity boxes accept decimals only when the product's qtyDecimalPlace is
                // non-zero; the same value sets the decimals allowed by their watchers below.
                if(product.qtyDecimalPlace==0){
                    singleEditText.inputType = InputType.TYPE_CLASS_NUMBER
                    totalEditText.inputType = InputType.TYPE_CLASS_NUMBER
                }else{
                    singleEditText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    totalEditText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                }
                // Each watcher copies the edited text into the bean, so the value survives row
                // recycling and reaches the save call. The caret is then put back at the end of
                // the text.
                buyEditText.addTextChangedListener(
                        DecimalInputTextWatcher(buyEditText, 6, 2, object : OnChangedListener {
                            override fun onAfterChanged(editable: Editable) {
                                LogUtil_d("buy_price","=============secKillPrice:")
                                product.secKillPrice =  editable.toString()
                                if(!product.secKillPrice.isNullOrEmpty()){
                                    // Same rule as at bind time, compared as Double: a price at or
                                    // above minPrice hides the warning.
                                    if(product.secKillPrice.toDouble()>=product.minPrice.toDouble()) {
                                        holder.setVisible(R.id.buy_price_description, false)
                                    }else{
                                        holder.setVisible(R.id.buy_price_description, true)
                                    }
                                } else{
                                    holder.setVisible(R.id.buy_price_description,false)
                                }
                                buyEditText.setSelection(buyEditText.text.toString().length)
                            }
                        })
                )
                restoreEditText.addTextChangedListener(
                        DecimalInputTextWatcher(restoreEditText, 6, 2, object : OnChangedListener {
                            override fun onAfterChanged(editable: Editable) {
                                // The bean gets the raw text, even when it is empty; the warning
                                // check below is skipped for empty text.
                                product.restorePrice =  editable.toString()
                                if (!editable.toString().isEmpty()) {
                                    // Same minimum-price rule as the seckill price, applied to the
                                    // restore price and its own warning view, but compared as
                                    // Float.
                                    if(editable.toString().toFloat()>=product.minPrice.toFloat()) {
                                        holder.setVisible(R.id.restore_price_description, false)
                                    }else{
                                        holder.setVisible(R.id.restore_price_description, true)
                                    }
                                } else{
                                    holder.setVisible(R.id.restore_price_description,false)
                                }
                                restoreEditText.setSelection(restoreEditText.text.toString().length)
                            }
                        })
                )


                singleEditText.addTextChangedListener(
                        DecimalInputTextWatcher(singleEditText, 6, product.qtyDecimalPlace, object : OnChangedListener {
                            override fun onAfterChanged(editable: Editable) {
                                // The bean never stores a per-order quantity below 1. An empty box
                                // or a value such as 0.5 stores "1", while the box keeps showing
                                // what was typed.
                                if(!editable.toString().isEmpty()&&!(editable.toString().toFloat()<1)){
                                    product.buyQty = editable.toString()
                                }else{
                                    product.buyQty ="1"
                                }
                                singleEditText.setSelection(singleEditText.text.toString().length)
                            }
                        })
                )
                // The member limit allows 0 decimal places whatever qtyDecimalPlace is, which
                // matches the integer parsing in the +/- buttons.
                memberEditText.addTextChangedListener(
                        DecimalInputTextWatcher(memberEditText, 6, 0, object : OnChangedListener {
                            override fun onAfterChanged(editable: Editable) {
                                // Stored as typed, so an empty box leaves memberLimitNum empty.
                                product.memberLimitNum = editable.toString()
                                memberEditText.setSelection(memberEditText.text.toString().length)
                            }
                        })
                )
                totalEditText.addTextChangedListener(
                        DecimalInputTextWatcher(totalEditText, 6, product.qtyDecimalPlace, object : OnChangedListener {
                            override fun onAfterChanged(editable: Editable) {
                                product.limitQty = editable.toString()
                                totalEditText.setSelection(totalEditText.text.toString().length)
                            }
                        })
                )
                // Steps the member limit down by one; 1 becomes empty rather than 0, and an empty
                // box stays empty. Each setText fires the watcher above, which stores the new
                // value.
                holder.setOnClickListener(R.id.buy_num_sub, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if(memberEditText.text.length>0){
                            if((memberEditText.text.toString().toInt() - 1)>0){
                                var v = memberEditText.text.toString().toInt() - 1
                                memberEditText.setText("$v")
                            } else{
                                memberEditText.setText("")
                            }
                        }
                    }
                })
                // An empty box starts at 1; otherwise the value is parsed as Int and raised by
                // one.
                holder.setOnClickListener(R.id.buy_num_add, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if(memberEditText.text.length>0){
                            var v = memberEditText.text.toString().toInt() + 1
                            memberEditText.setText("$v")
                        } else{
                            memberEditText.setText("1")
                        }
                    }
                })
                // BigDecimal keeps decimal quantities exact, so 2.5 becomes 1.5, and toPlainString
                // avoids exponent notation. A result of 0 or below clears the box.
                holder.setOnClickListener(R.id.total_sub, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if(totalEditText.text.length>0){
                            if((BigDecimal(totalEditText.text.toString()) - BigDecimal.ONE)>BigDecimal.ZERO){
                                var v = (BigDecimal(totalEditText.text.toString()) - BigDecimal.ONE).toPlainString()
                                totalEditText.setText("$v")
                            }else{
                                totalEditText.setText("")
                            }
                        }
                    }
                })
                // Adds one exactly; an empty box starts at 1.
                holder.setOnClickListener(R.id.total_add, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if(totalEditText.text.length>0){
                            var v = (BigDecimal(totalEditText.text.toString()) + BigDecimal.ONE).toPlainString()
                            totalEditText.setText("$v")
                        } else{
                            totalEditText.setText("1")
                        }
                    }
                })
                // The floor is 1. 3 becomes 2, but 2 (2 minus 1 is not above 1) or 1.5 becomes 1,
                // and 2.5 becomes 1.5.
                holder.setOnClickListener(R.id.single_sub, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if(singleEditText.text.length>0){
                            if((BigDecimal(singleEditText.text.toString()) - BigDecimal.ONE)>BigDecimal.ONE){
                                var v = (BigDecimal(singleEditText.text.toString()) - BigDecimal.ONE).toPlainString()
                                singleEditText.setText("$v")
                            }else{
                                singleEditText.setText("1")
                            }
                        }
                    }
                })
                // Adds one exactly; an empty box starts at 1, the same value the watcher stores
                // for an empty box.
                holder.setOnClickListener(R.id.single_add, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if(singleEditText.text.length>0){
                            var v = (BigDecimal(singleEditText.text.toString()) + BigDecimal.ONE).toPlainString()
                            singleEditText.setText("$v")
                        } else{
                            singleEditText.setText("1")
                        }
                    }
                })
                // Removes the bean at the position this row was bound with and redraws every row,
                // which rebinds the positions.
                holder.setOnClickListener(R.id.seckill_pro_delet, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        list.removeAt(position)
                        recycler.notifyDataSetChanged()
                    }
                })
                // A long press asks for confirmation first and then removes the row in the same
                // way; returning true consumes the press.
                holder.setItemOnLongClickListener(object :View.OnLongClickListener{
                    override fun onLongClick(p0: View?): Boolean {
                        createMsgDialog(this@SeckillAddActivity, "温馨提示", "您确定要删除该商品吗？", false, null, object : View.OnClickListener {
                            override fun onClick(v: View) {
                                list.removeAt(position)
                                recycler.notifyDataSetChanged()
                            }

                        })
                        return true
                    }
                })
            }
        }
        // A one-column grid with zero item spacing shows the products as a plain vertical list.
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        recycler.adapter = adapter
        recycler.isEnabled = false
    }

    private fun initListeners() {
        // Caps the name at 20 characters by dropping the last character whenever the text grows
        // past 20. Setting the text re-enters this watcher, which repeats the cut, and shows the
        // toast again, until the length is 20.
        seckill_name.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                if (p0.toString().length>20){
                    showToast("最多输入20个字!")
                    seckill_name.setText(seckill_name.text.toString().substring(0,p0.toString().length-1))
                    seckill_name.setSelection(seckill_name.text.toString().length)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        // Sends the current list to the picker so it can show what is already chosen. The result
        // comes back in onActivityResult under request code 1.
        add_pro.setOnClickListener {
            var bundle = Bundle()
            bundle.putParcelableArrayList("select_pro_list",list)
            jumpNewPageForResult(this@SeckillAddActivity,SecKIllProSelectActivity::class.java,bundle,1)
        }
        confirm.setOnClickListener {
            // The checks run in this order and stop at the first failure: products, name, start
            // time, end time.
            if(list.size==0) {
                showToast("请添加活动商品！")
                return@setOnClickListener
            }
            var name = seckill_name.text.toString().trim()
            var startTime = seckill_began.text.toString().trim()
            var endTime = seckill_end.text.toString().trim()
            // The pickers write dates with slashes, while the save call gets dashed dates.
            // Conversion runs before the empty checks, so those checks test the converted strings.
            startTime = parseDateString(startTime,"yyyy/MM/dd HH:mm:ss","yyyy-MM-dd HH:mm:ss")
            endTime = parseDateString(endTime,"yyyy/MM/dd HH:mm:ss","yyyy-MM-dd HH:mm:ss")
            if(name.isEmpty()){
                showToast("活动名称不能为空！")
                return@setOnClickListener
            }
            if(startTime.isEmpty()){
                showToast("活动开始时间不能为空！")
                return@setOnClickListener
            }
            if(endTime.isEmpty()){
                showToast("活动结束时间不能为空！")
                return@setOnClickListener
            }
            // A copy or an empty id means create; anything else updates activityId. The same rule
            // picks both the dialog wording and the id that is sent.
            createMsgDialog(this@SeckillAddActivity, "温馨提示", "是否确定${if(isCopyActiviy||activityId.isEmpty()) "创建" else "更新"}秒杀活动？", false, null, object : View.OnClickListener {
                override fun onClick(v: View) {
                    var id = if(isCopyActiviy||activityId.isEmpty()) "" else activityId
                    // The callback broadcasts a refresh notification for other receivers and then
                    // closes this screen with its animation.
                    minAppPresenter.AddActivity("https://app.example/api/miniapp/activity/saveactivity",id,name, startTime, endTime, list) {
                        notifyReceivers("NOTIFY_REFRESH_SECKILL_ADD_ACTIVITY")
                        finishAndAnimation(this@SeckillAddActivity)
                    }
                }

            })
        }
        // The end date is read when the dialog opens. A chosen start is accepted only if it is
        // strictly earlier than that end, so equal times are rejected; with no end set, any pick
        // is accepted.
        seckill_began.setOnClickListener{
            seckill_name.clearFocus()
            var currentStartDate = seckill_began.text.toString()
            val currentEndDate = seckill_end.text.toString()
            var currentEndValide = currentEndDate.length>0
            var currentEndDateStr = if(currentEndDate.length>0) currentEndDate else ""
            createDateTimeWheelDialog(this@SeckillAddActivity,"",currentEndValide, currentEndDateStr,true,getCurrentDate(),if(currentStartDate.isEmpty()) getCurrentDate() else currentStartDate,clickListener = object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    if(currentEndDate.isNotEmpty()&&!parseDate(msg,"yyyy/MM/dd HH:mm:ss").before(parseDate(currentEndDate,"yyyy/MM/dd HH:mm:ss"))){
                        showToast("开始时间不能晚于结束时间")
                    }else{
                        seckill_began.text = msg
                    }
                }
            })
        }
        // The start date is read when the dialog opens and sets the dialog's minimum date, or the
        // current date when the start is blank. A pick is accepted only if it is strictly after
        // that start.
        seckill_end.setOnClickListener{
            seckill_name.clearFocus()
            var currentStartDate = seckill_began.text.toString()
            var currentEndDate = seckill_end.text.toString()
            createDateTimeWheelDialog(this@SeckillAddActivity,"",false,isMin = true,minDate = if(currentStartDate.length>0) currentStartDate else getCurrentDate(),date = if(currentEndDate.length>0) currentEndDate else getCurrentDate(),clickListener = object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    if(currentStartDate.isNotEmpty()&&!parseDate(currentStartDate,"yyyy/MM/dd HH:mm:ss").before(parseDate(msg,"yyyy/MM/dd HH:mm:ss"))){
                        showToast("结束时间不能早于开始时间")
                    }else{
                        seckill_end.text = msg
                    }
                }
            })
        }
    }
    // Loads data only for a non-empty id, which covers both editing and copying; a new activity
    // leaves the form blank.
    override fun doTimeTask() {
        super.doTimeTask()
        if(activityId.isNotEmpty())
            minAppPresenter.getActivityInfo("https://app.example/api/miniapp/activity/info",activityId,"1"){
                seckill_name.setText(it.name)
                // A copy keeps the name and products but starts with blank times, so the user must
                // pick new ones before confirm passes.
                if(!isCopyActiviy) {
                    seckill_began.text = it.startTime
                    seckill_end.text = it.endTime
                }
                // Replaces the list, then copies each detail's fields into the ones the adapter
                // binds and the save call sends: memberLimitQty, image url, product name, price as
                // secKillPrice, and productId.
                list.clear()
                list.addAll(it.detailArr)
                list.forEach {
                    it.memberLimitNum = it.memberLimitQty
                    it.imageUrl = it.prodcutImgUrl
                    it.name = it.productName
                    it.secKillPrice = it.price
                    // Setting id lets onActivityResult match picker results against these loaded
                    // products.
                    it.id = it.productId
                }
                recycler.notifyDataSetChanged()
            }
    }
    // Merges the picker's selection into the current list by id. Products already in the list keep
    // their existing bean, with any edited prices and limits, and new ones are appended after
    // them; products not selected are dropped. For example, list A, B and selection B, C give B
    // (the old bean), then C.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(data!=null&&requestCode==1){
            // With data present for request 1, this extra must exist or !! throws.
            val selectList = data.getParcelableArrayListExtra<SelectProductBean>("select_pro_list")!!
            LogUtil_d("onActivityResult","=======onActivityResult:selectList"+selectList)
            val temp = ArrayList<SelectProductBean>()
            val selectCopyList = ArrayList<SelectProductBean>()
            selectCopyList.addAll(selectList)
            selectList.forEach {
                list.forEach{ p->
                    if(p.id==it.id) {
                        temp .add( p)
                        // Removing a matched entry from the copy leaves only the products that are
                        // new to the list, and these are appended at the end.
                        selectCopyList.remove(it)
                    }
                }
            }
            temp.addAll(selectCopyList)
            list.clear()
            list.addAll(temp)
            recycler.notifyDataSetChanged()
        }
    }
}
