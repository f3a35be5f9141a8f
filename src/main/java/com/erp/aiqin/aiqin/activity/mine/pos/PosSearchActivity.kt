/*
 * Runs the product search screen for point-of-sale ordering. Text typed or scanned into the
 * toolbar search field goes to PosCashPresenter.posSearchProduct, and each result set replaces the
 * contents of proList, which backs the recycler adapter. A search starts on every text change, on
 * the Enter key, on the search label and after a successful scan. Tapping a result asks the
 * presenter to resolve it by product id, then adds the chosen entry to the cart and leaves the
 * screen. The presenter is attached in initData before any search can run.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosSearchProduct
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.openKeyboard
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.addCart
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.createUniqueCodeDialog
import com.erp.aiqin.aiqin.util.creatPosCartProList
import com.erp.qiyu.saas.R
import kotlinx.android.synthetic.main.activity_pos_search.*

/**
 * Pos点单-商品搜索
 */
class PosSearchActivity : BaseActivity() {
    // Shared by the search and add-to-cart calls. It is attached to this activity in initData
    // before any use.
    internal val posCashPresenter = PosCashPresenter()
    // The adapter is built on this same list. It is cleared and refilled in place, so the adapter
    // shows the new rows after notifyDataSetChanged.
    val proList = ArrayList<PosSearchProduct>()
    private var proAdapter: CommonAdapter<PosSearchProduct>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_search)
        toolbarStyle(15)
        initData()
    }

    // The presenter is attached and the recycler set up before the listeners that can call
    // loadProData are registered.
    private fun initData() {
        posCashPresenter.attachView(this)
        showFouseKeyboard()
        initProRecyclerView()
        //软键盘回车点击
        toolbar_search1.editText.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View?, i: Int, keyEvent: KeyEvent?): Boolean {
                // Only the key-down half of Enter does any work. Returning true consumes the key,
                // while other keys return false and pass through to the field.
                if (i == KeyEvent.KEYCODE_ENTER) {
                    if (keyEvent!!.action == KeyEvent.ACTION_DOWN) {
                        LogUtil_d("EditTextUtil", "OnKeyListener")
                        // With empty text, Enter starts no search but is still consumed.
                        if (toolbar_search1.editText.text.toString().isNotEmpty()) {
                            loadProData()
                            closeKeyboard(this@PosSearchActivity)
                        }
                        return true
                    }
                }
                return false
            }
        })

        //监听输入框文字变化
        toolbar_search1.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Every edit sends a request at once, so typing "abc" one letter at a time sends
            // three. An emptied field clears the list locally without a request.
            override fun afterTextChanged(s: Editable?) {
                recycler.isRefreshing = true
                if (s.toString().isNotEmpty()) {
                    loadProData()
                } else {
                    proList.clear()
                    recycler.notifyDataSetChanged()
                }

            }
        })

        //搜索
        search_tv.setOnClickListener {
            // The label text picks the action. The search label queries only when the text is
            // non-empty, and the cancel label just clears the shown results.
            if (search_tv.text == "搜索") {
                if (toolbar_search1.editText.text.toString().isNotEmpty()) {
                    loadProData()
                    closeKeyboard(this@PosSearchActivity)
                }
            } else if (search_tv.text == "取消") {
                proList.clear()
                recycler.notifyDataSetChanged()
            }

        }
        // The clear button empties the shown results locally.
        toolbar_search1.setClearListener(View.OnClickListener {
            proList.clear()
            recycler.notifyDataSetChanged()
        })
        toolbar_search1.editText.hint = "输入商品编号/名称/销售码"
        iv_search_scan.visibility = View.GONE
        iv_search_scan.setOnClickListener {
            checkPermissionDialog(context = this, permission = Manifest.permission.CAMERA, content = "打开”扫一扫“功能，需要开启您的相机权限。") { checkScanPermission() }
        }
        toolbar_recycler_type.visibility = View.GONE
        toolbar_cart.visibility = View.GONE
    }

    /**
     * 加载商品数据
     */
    private fun loadProData(isShowDialog: Boolean = true) {
        // The query is the current field text. The success callback replaces proList as a whole,
        // so refresh and load-more calls replace the list instead of adding to it.
        posCashPresenter.posSearchProduct(toolbar_search1.editText.text.toString(), {
            proList.clear()
            proList.addAll(it)
            recycler.notifyDataSetChanged()
        })
    }


    private fun initProRecyclerView() {
        val proAdapter = object : CommonAdapter<PosSearchProduct>(this, R.layout.recycler_item_pos_search, PUBLIC_IMAGE_LOADER, proList) {
            override fun convert(holder: ViewHolder?, t: PosSearchProduct?, position: Int) {
                val showName = t!!.data.split(")\u3000")
                holder!!.setText(R.id.pro_name, if (showName.size > 1) "${showName[0]})\n${showName[1]}" else showName[0])
                holder.setItemOnClickListener(View.OnClickListener {
                    // The presenter resolves the tapped product id into one or more entries. The
                    // failure callback does nothing.
                    posCashPresenter.addProduct(t.productId, "productId", { data, isQrCode ->
                        if (isQrCode && data.size == 1) {
                            createUniqueCodeDialog(this@PosSearchActivity, data[0], posCashPresenter) {
                                addCart(it)
                                clickBack()
                            }
                        } else if (data.size == 1) {
                            addCart(data[0])
                            clickBack()
                        } else {
                            creatPosCartProList(activity = this@PosSearchActivity, data = data) {
                                addCart(it)
                                clickBack()
                            }
                        }
                    }, {
                    })
                })
            }
        }
        with(recycler.recyclerView) {
            layoutManager = LinearLayoutManager(this@PosSearchActivity)
        }
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(8f, 8f, false, R.color.color_eeeeee))
        recycler.setAdapter(proAdapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadProData(false)
            }
        })
        recycler.isShowReturnTop = false
        recycler.isEnabled = true
        // Pull-to-refresh and the reload button on the network-failure view both repeat the
        // current query.
        recycler.setOnRefreshListener {
            loadProData(false)
        }
        recycler.networkFail.setOnReloadListener(View.OnClickListener {
            loadProData()
        })
    }

    private fun showFouseKeyboard() {
        // Focus and the keyboard are requested 400 ms later, posted on the search view.
        toolbar_search1.postDelayed({
            toolbar_search1.editText.isFocusable = true
            toolbar_search1.editText.isFocusableInTouchMode = true
            toolbar_search1.editText.requestFocus()
            openKeyboard()
        }, 400)
    }

    /**
     * 权限申请 相机
     */
    internal fun checkScanPermission() {
        // If camera permission is granted, ScanActivity opens and its result arrives in
        // onActivityResult under PFA_REQUEST_SCAN. If it is denied, only a toast is shown.
        checkPermission(this, Manifest.permission.CAMERA, object : PermissionCallback() {
            override fun onGranted() {
                super.onGranted()
                ScanActivity.newInstance(this@PosSearchActivity, false)
            }

            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("请先到设置中授予应用相机权限")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The scanned code is written into the field and the cursor is moved to its end. setText
        // also triggers afterTextChanged, so the watcher sends the query as well as the
        // loadProData call here.
        if (requestCode == PFA_REQUEST_SCAN) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    // A missing "code" extra throws on !! and is caught below, so nothing is
                    // searched and the field keeps its text.
                    val code = data.getStringExtra("code")!!
                    toolbar_search1.editText.setText(code)
                    toolbar_search1.editText.setSelection(code.length)
                    loadProData()
                    closeKeyboard(this@PosSearchActivity)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }


    }
}
