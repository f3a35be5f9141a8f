package com.erp.aiqin.aiqin.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showCommonTextDialog
import com.velvevo.push.registerPush
import com.erp.aiqin.aiqin.activity.mine.pos.PosDepositPayBackList
import com.erp.aiqin.aiqin.activity.mine.pos.PosDepositingList
import com.erp.aiqin.aiqin.util.createStoreUpCheckDialog
import com.erp.aiqin.aiqin.util.creatPosMemberList
import com.tencent.android.tpush.XGIOperateCallback

const val NOTIFY_APPLY_MIN_APP_REFRESH = "IS_REFRESH"

const val NOTIFY_OTO_ORDER_SWTICH_REFRESH = "o2oMsgSwitchRefresh"
const val SP_OTO_NOTIFICATION_SWITCH = "o2oMsgSwitch"
const val SP_OTO_NOTIFICATION_ORDER = "o2oMsgOrder"

//我的 第一种样式
const val MINE_VIEW_TYPE_FIRST = 0

//我的 第二种样式
const val MINE_VIEW_TYPE_SECOND = 1


/**
 * Click handler for deposit shipping: looks up deposits by member or by code, then opens the
 * depositing list with the query carried in the bundle.
 */
class InitPosGridView4(val fragment: MineFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Drops a repeated tap so two lookup dialogs are not stacked.
        if (isDoubleClick()) {
            return
        }
        createStoreUpCheckDialog(fragment.activity as Context, "寄存发货"){
            input, queryType, dialog ->
                if("member" == queryType){
                    fragment.posCashPresenter.getPosMemberList(input, isShowDialog = false){
                        memberList, _ ->
                                if(memberList.size ==1){
                                    fragment.posCashPresenter.getPosDepositList(queryType,memberList[0].id){
                                        _, _ ->
                                                dialog.dismiss()
                                                val bundle = Bundle()
                                                bundle.putString("queryType", queryType)
                                                bundle.putString("inputContent", memberList[0].id)
                                                jumpNewPage(fragment.activity as Context, PosDepositingList::class.java, bundle)
                                    }
                                }else{
                                    ///TODO: 多个会员
                                    showCommonTextDialog(fragment.context!!,"请根据卡号查询！")
                                }
                    }
                }else{
                    // Any query type other than member is looked up as "code", while the bundle
                    // still carries the original queryType.
                    fragment.posCashPresenter.getPosDepositList("code",input){
                        _, _ ->
                                dialog.dismiss()
                                val bundle = Bundle()
                                bundle.putString("queryType", queryType)
                                bundle.putString("inputContent", input)
                                jumpNewPage(fragment.activity as Context, PosDepositingList::class.java, bundle)
                    }
                }

        }
    }
}
/**
 * Refund counterpart of InitPosGridView4, opening the pay-back list instead.
 */
class InitPosGridView5(val fragment: MineFragment) : View.OnClickListener{

    override fun onClick(v: View?) {
        if (isDoubleClick()) {
            return
        }
        createStoreUpCheckDialog(fragment.activity as Context, "寄存退款"){
            input, queryType, dialog ->
            if("member" == queryType){
                fragment.posCashPresenter.getPosMemberList(input, isShowDialog = false){
                    memberList, _ ->
                        if(memberList.size ==1){
                            fragment.posCashPresenter.getPosDepositPayBackList(queryType,memberList[0].id){
                                        dialog.dismiss()
                                        val bundle = Bundle()
                                        bundle.putString("queryType", queryType)
                                        bundle.putString("inputContent", memberList[0].id )
                                        jumpNewPage(fragment.activity as Context, PosDepositPayBackList::class.java, bundle)
                            }
                        }else{
                            creatPosMemberList(fragment.activity as Activity, memberList){
                                memberBean ->
                                    fragment.posCashPresenter.getPosDepositPayBackList(queryType,memberBean.id){
                                        goodsList ->
                                                LogUtil_d("creatPosMemberList","=========getPosDepositPayBackList:"+goodsList.toString())
                                                dialog.dismiss()
                                                val bundle = Bundle()
                                                bundle.putString("queryType", queryType)
                                                bundle.putString("inputContent", memberBean.id )
                                                jumpNewPage(fragment.activity as Context, PosDepositPayBackList::class.java, bundle)
                                    }
                            }
                        }
                }
            }else{
                fragment.posCashPresenter.getPosDepositPayBackList("code",input){
                            dialog.dismiss()
                            val bundle = Bundle()
                            bundle.putString("queryType", queryType)
                            bundle.putString("inputContent", input)
                            jumpNewPage(fragment.activity as Context, PosDepositPayBackList::class.java, bundle)
                }
            }

        }
    }
}
class MineFragment : VelveVoBaseFragment() {

    /**
     * Built on first use by the click handlers, bound to this fragment.
     */
    val posCashPresenter: PosCashPresenter by lazy {
        PosCashPresenter(this)
    }

    class ReceiveCallback : XGIOperateCallback {
        override fun onSuccess(data: Any?, flags: Int) {
            // Registers push under the stored store id, or an empty string when none is saved.
            registerPush(getSharedPreString("sp_store_id", ""))
        }

        override fun onFail(data: Any?, errCode: Int, msg: String?) {
        }
    }

}
