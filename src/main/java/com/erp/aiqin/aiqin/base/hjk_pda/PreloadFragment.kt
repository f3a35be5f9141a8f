/*
 * Gives fragments the same shell as the activity base. onCreateView inflates the shared fragment
 * layout, and onActivityCreated inflates the subclass layout into fragment_content, builds a
 * LoadingViewDelegate over the loading and content views, and then calls initView and loadData in
 * that order. The loading-state methods forward to the delegate, and isShowLoadingView picks
 * between the loading view and the content.
 */
package com.erp.aiqin.aiqin.base.hjk_pda

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.velvevo.pub.VelveVoFragment
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.ILoadingView
import com.erp.aiqin.aiqin.base.IPage
import com.erp.aiqin.aiqin.base.IQuickRequest
import com.erp.aiqin.aiqin.base.LoadingViewDelegate

abstract class PreloadFragment : VelveVoFragment(), IPage, IQuickRequest, ILoadingView  {

    private lateinit var mLoadingViewDelegate: LoadingViewDelegate

    override var pageIndex = 0

    override var totalPage = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // 添加 content
        LayoutInflater.from(context).inflate(getLayoutId(), view!!.findViewById(R.id.fragment_content))

        // 初始化代理
        mLoadingViewDelegate = LoadingViewDelegate(view!!.findViewById(R.id.fragment_loading), view!!.findViewById(R.id.fragment_content))

        // 传递 savedInstanceState 参数
        initView(savedInstanceState)

        // 第一次进来先加载数据
        loadData()
    }

    override fun loadData(isShowDialog: Boolean) {

    }

    override fun isShowing(): Boolean {
        return mLoadingViewDelegate.isShowing()
    }

    override fun showLoadingView() {
        mLoadingViewDelegate.showLoadingView()
    }

    override fun showContent() {
        mLoadingViewDelegate.showContent()
    }

    override fun showNetworkError(msg: String) {
        // Retry from the error view calls reloadData.
        mLoadingViewDelegate.showNetworkError(msg) { reloadData() }
    }

    /**
     * 布局文件 ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化 view
     */
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * Unlike the activity's toolbar flag, this goes through the delegate, so both views are
     * switched together.
     */
    fun isShowLoadingView(isShowLoadingView: Boolean) {
        // 判断是否显示加载框
        if (isShowLoadingView) {
            showLoadingView()
        } else {
            showContent()
        }
    }

}
