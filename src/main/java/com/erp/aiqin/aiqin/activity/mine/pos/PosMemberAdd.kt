/*
 * Collects a new POS member's phone, name, sex, salesperson and note, requires the first four, and
 * submits them through PosCashPresenter.addMember. Sex comes from a wheel dialog over sexMap,
 * which doTimeTask fills, while the salesperson is chosen on PosMemberSalerList and arrives
 * through receive as a PosEmpInfoBean. After the add, the block queries members by phone; if the
 * pos_select toggle is on, it copies the matched member's balances, points and price ids into
 * posHangInfoBean, broadcasts a cart refresh and closes the page. The presenter is attached to
 * this activity in doTimeTask.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosEmpInfoBean
import com.velvevo.business.erp.PosMemberInfoBean
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.AddColorTag
import com.erp.aiqin.aiqin.util.createWheelDialog
import com.erp.aiqin.aiqin.util.initFilterEditText

class PosMemberAdd : BaseActivity() {
    private val list = ArrayList<PosMemberInfoBean>()
    val posCashPresenter = PosCashPresenter()
    /**
     * Maps a sex code to its display label. It is lateinit and only filled by initSex, so opening
     * the sex wheel before doTimeTask has run throws UninitializedPropertyAccessException.
     */
    private lateinit var sexMap: LinkedHashMap<String, String>
    /**
     * Code key of the chosen sex, for example "2" after picking 女. It stays empty until a wheel
     * item is clicked and is sent alongside the label.
     */
    var sex = ""
    /**
     * These three salesperson fields are written only in receive and stay empty until a
     * salesperson broadcast arrives.
     */
    private var saleEmpCode = ""
    private var saleEmpId = ""
    private var saleEmpName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pos_member_add)
        toolbarStyle(0, "新增会员")

        initListener()
    }

    private fun initListener() {
        findViewById<VelveVoEditText>(R.id.member_phone).also {
            initFilterEditText(it, true)
        }

        findViewById<VelveVoEditText>(R.id.member_name).also {
            initFilterEditText(it, true)
        }

        findViewById<VelveVoEditText>(R.id.pos_descriotion).also {
            initFilterEditText(it, true)
        }

        // The four tagged labels match the four fields that the confirm handler refuses to submit
        // empty.
        findViewById<TextView>(R.id.member_phone_tv).also {
            AddColorTag(it, "手机")
        }
        findViewById<TextView>(R.id.member_name_tv).also {
            AddColorTag(it, "姓名")
        }
        findViewById<TextView>(R.id.member_sex_tv).also {
            AddColorTag(it, "性别")
        }
        findViewById<TextView>(R.id.sale_emp_name_tv).also {
            AddColorTag(it, "所属销售员")
        }

        // Tapping the row flips pos_select. Its state is read when the member query returns, not
        // at tap time, and it decides whether the new member is put on the cart.
        findViewById<ConstraintLayout>(R.id.pos_member_select).also {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val posSelectIm: VelveVoImageState = findViewById(R.id.pos_select)
                    posSelectIm.setCheck(!posSelectIm!!.isIsCheck)
                }
            })
        }

        findViewById<RelativeLayout>(R.id.rl_member_sex).also {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Wheel items are the map values in insertion order, so the clicked index
                    // lines up with toList(). For example, index 1 gives the pair ("2", "女"),
                    // which sets sex to "2" and shows 女. The last argument preselects the current
                    // label's position, which is -1 while the label is empty.
                    createWheelDialog(
                        this@PosMemberAdd,
                        sexMap!!.values.toTypedArray(),
                        object : OnWheelClickedListener {
                            override fun onItemClicked(wheel: WheelView?, itemIndex: Int) {

                                val s = sexMap!!.toList()[itemIndex]

                                sex = s.first
                                findViewById<TextView>(R.id.member_sex).also {
                                    it.text = sexMap!!.get(sex)
                                }

                            }
                        },
                        sexMap!!.values.indexOf(findViewById<TextView>(R.id.member_sex).text)
                    )


                }
            })
        }

        // The chosen employee comes back through the receive broadcast rather than an activity
        // result.
        findViewById<RelativeLayout>(R.id.rl_sale).also {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    jumpNewPage(this@PosMemberAdd, PosMemberSalerList::class.java)
                }
            })
        }

        findViewById<Button>(R.id.pos_confirm).also {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    // Fields are read as displayed text and are not trimmed, so a value of only
                    // spaces is not empty and passes the checks below.
                    var mobilePhone =
                        findViewById<VelveVoEditText>(R.id.member_phone).editText.text.toString()
                    var name =
                        findViewById<VelveVoEditText>(R.id.member_name).editText.text.toString()

                    var sexName = findViewById<TextView>(R.id.member_sex).text.toString()

                    var saleEmpNameText = findViewById<TextView>(R.id.sale_emp_name).text.toString()

                    var description =
                        findViewById<VelveVoEditText>(R.id.pos_descriotion).editText.text.toString()

                    // Checks run in field order and return at the first empty one, so only one
                    // toast shows. The description is optional.
                    if (mobilePhone.isEmpty()) {
                        showToast("手机号不能为空！")
                        return
                    }

                    if (name.isEmpty()) {
                        showToast("姓名不能为空！")
                        return
                    }

                    if (sexName.isEmpty()) {
                        showToast("性别不能为空！")
                        return
                    }

                    // This checks the shown label, not saleEmpCode or saleEmpId.
                    if (saleEmpNameText.isEmpty()) {
                        showToast("所属销售员不能为空！")
                        return
                    }

                    var intent = Intent();
                    intent.putExtra("mobilePhone", mobilePhone)
                    intent.putExtra("name", name)
                    intent.putExtra("sexName", sexName)
                    intent.putExtra("sex", sex)
                    intent.putExtra("saleEmpName", saleEmpNameText)
                    intent.putExtra("saleEmpCode", saleEmpCode)
                    intent.putExtra("description", description)

                    // addMember receives both label and code for sex and salesperson, plus
                    // saleEmpId. Its trailing block re-queries the member list by the same phone
                    // number.
                    posCashPresenter.addMember(
                        mobilePhone,
                        name,
                        sexName,
                        sex,
                        saleEmpNameText,
                        saleEmpCode,
                        saleEmpId,
                        description
                    ) {

                        // After adding, look the member up again so it can be attached to the cart
                        posCashPresenter.getPosMemberList(mobilePhone) { mList, isLoadMore ->

                            var posSelectIm: VelveVoImageState =
                                findViewById(R.id.pos_select)

                            // With the toggle off, the page closes without touching the cart.
                            if (!posSelectIm!!.isIsCheck) {
                                clickBack()
                            } else {
                                // Several hits: only take the one matching both phone and name
                                if (mList.size > 1) {
                                    mList.forEach {bean->
                                        if (bean.code.equals(mobilePhone) && bean.name.equals(name)) {
                                            posHangInfoBean.memberAccountAmount =
                                                bean.memberAccountAmount.toDouble()
                                            posHangInfoBean.memberCode = bean.code
                                            posHangInfoBean.memberId = bean.id
                                            posHangInfoBean.memberName = bean.name
                                            posHangInfoBean.points = bean.points
                                            posHangInfoBean.priceId = bean.priceId
                                            posHangInfoBean.salePriceId = bean.salePriceId
                                            posHangInfoBean.storeCardAmount =
                                                bean.storeCardAmount.toDouble()
                                            // Tells the cart screen to reload its member after
                                            // posHangInfoBean has been updated.
                                            notifyReceivers("notify_refresh_pos_cart_member")
                                            clickBack()
                                        }
                                    }
                                } else {
                                    // With a single hit, the first entry is copied without
                                    // comparing its code or name.
                                    mList.get(0).also {bean->
                                        posHangInfoBean.memberAccountAmount = bean.memberAccountAmount.toDouble()
                                        posHangInfoBean.memberCode = bean.code
                                        posHangInfoBean.memberId = bean.id
                                        posHangInfoBean.memberName = bean.name
                                        posHangInfoBean.points = bean.points
                                        posHangInfoBean.priceId = bean.priceId
                                        posHangInfoBean.salePriceId = bean.salePriceId
                                        posHangInfoBean.storeCardAmount =
                                            bean.storeCardAmount.toDouble()
                                        notifyReceivers("notify_refresh_pos_cart_member")
                                        clickBack()
                                    }
                                }
                            }

                        }
                    }
                }
            })
        }
    }

    /**
     * Attaches the presenter to this activity and builds sexMap, both of which the click handlers
     * above rely on.
     */
    override fun doTimeTask() {
        posCashPresenter.attachView(this)

        initSex()
    }

    /**
     * LinkedHashMap keeps insertion order, so the wheel lists 男 then 女 and the index-to-code
     * lookup in the sex dialog stays aligned.
     */
    private fun initSex() {
        sexMap = LinkedHashMap()
        sexMap.put("1", "男")
        sexMap.put("2", "女")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            data?:return
            data.getStringExtra("code")!!
        }
    }

    /**
     * Handles the salesperson broadcast and ignores any payload that is not a PosEmpInfoBean. The
     * id is stored as text, so an id of 15 becomes "15".
     */
    override fun receive(type: String, list: MutableList<String>?, content: String, index: Int, any: Any?) {
        when (type) {
            "notify_refresh_pos_cart_member_saler" -> {

                if (any is PosEmpInfoBean) {

                    saleEmpName = any.name
                    saleEmpCode = any.code
                    saleEmpId = "${any.id}"

                    // Filling the label is what lets the confirm handler's salesperson check pass.
                    findViewById<TextView>(R.id.sale_emp_name).also {
                        it.text = saleEmpName
                    }
                }
            }
        }
    }

}
