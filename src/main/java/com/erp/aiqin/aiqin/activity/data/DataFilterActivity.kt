/*
 * Shows a filter screen for data queries and returns the edited filter set to the screen that
 * opened it. It reads id/name pairs for store, province/city, property, district, category,
 * performance city and store group from the launching Intent, and shows all but the store group in
 * clearable edit fields. A store pick comes back through receive(), while province/city and
 * property picks come back through onActivityResult with request codes 0 and 1. District, category
 * and performance lists are fetched once from DataPresenter, cached in insertion-ordered maps and
 * chosen from a wheel dialog whose index maps back to a map entry. The filter button returns the
 * ids from the fields and the names from the visible edit text under the same extra keys it
 * received.
 */
package com.erp.aiqin.aiqin.activity.data

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.DataPresenter
import com.velvevo.business.erp.DataView
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.createWheelDialog
import com.erp.aiqin.aiqin.util.initFilterEditText

/**
 * Implements DataView so that the presenter attached in onCreate can call back into this screen.
 */
class DataFilterActivity : BaseActivity(), DataView {
    /**
     * Serves the district, category, performance and property lists; its callbacks fill the
     * matching caches below.
     */
    private val mDataPresenter = DataPresenter()
    private var isCreatGroup = false
    /**
     * Caches performance-city id to name. Because LinkedHashMap keeps insertion order, wheel index
     * i matches performanceMap.toList()[i].
     */
    private var performanceMap = linkedMapOf<String, String>()

    /**
     * Each filter keeps an id and a display name. Both are loaded from the Intent in initView and
     * later changed by pickers, clear listeners and the reset action. Only the ids are returned as
     * stored; the returned names are read from the edit fields.
     */
    private lateinit var soId: String
    private lateinit var soName: String
    private lateinit var parentId: String
    private lateinit var parentName: String
    private lateinit var fsoPropertyId: String
    private lateinit var fsoPropertyName: String
    private lateinit var districtId: String
    private lateinit var districtName: String

    private lateinit var salePerformanceId: String
    private lateinit var salePerformanceName: String
    private lateinit var categoryId: String
    private lateinit var categoryName: String
    /**
     * The store-group pair has no row or picker on this screen, so it passes from the incoming
     * Intent to the result unchanged.
     */
    private lateinit var soGroupId: String
    private lateinit var soGroupName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_filter)
        toolbarStyle(
            1,
            "筛选",
            "重置",
            null,
            null,
            true
        )
        // The presenter must be attached before initListener wires the clicks, because the list
        // loaders call it.
        mDataPresenter.attachView(this)
        initView()
        initListener()
    }

    private fun initView() {
        // Each !! throws NullPointerException if its extra is missing. Every launcher must
        // therefore supply all fourteen keys, using empty strings for filters that are not set.
        soId = intent.getStringExtra("soId")!!
        soName = intent.getStringExtra("soName")!!
        parentId = intent.getStringExtra("parentId")!!
        parentName = intent.getStringExtra("parentName")!!
        fsoPropertyId = intent.getStringExtra("fsoPropertyId")!!
        fsoPropertyName = intent.getStringExtra("fsoPropertyName")!!
        districtId = intent.getStringExtra("districtId")!!
        districtName = intent.getStringExtra("districtName")!!
        categoryId = intent.getStringExtra("categoryId")!!
        categoryName = intent.getStringExtra("categoryName")!!
        salePerformanceId = intent.getStringExtra("salePerformanceId")!!
        salePerformanceName = intent.getStringExtra("salePerformanceName")!!
        soGroupId = intent.getStringExtra("soGroupId")!!
        soGroupName = intent.getStringExtra("soGroupName")!!

        // For each filter, the row is made visible, its field is configured by initFilterEditText
        // and prefilled with the incoming name. The store group gets no row.
        if (::soId.isInitialized) {
            findViewById<RelativeLayout>(R.id.rl_so).visibility = View.VISIBLE
            initFilterEditText(findViewById<VelveVoEditText>(R.id.data_so))
            findViewById<VelveVoEditText>(R.id.data_so).editText.setText(soName)
        }
        if (::parentId.isInitialized) {
            findViewById<RelativeLayout>(R.id.rl_area).visibility = View.VISIBLE
            initFilterEditText(findViewById<VelveVoEditText>(R.id.data_area))
            findViewById<VelveVoEditText>(R.id.data_area).editText.setText(parentName)
        }
        if (::fsoPropertyId.isInitialized) {
            findViewById<RelativeLayout>(R.id.rl_proProperty).visibility = View.VISIBLE
            initFilterEditText(findViewById<VelveVoEditText>(R.id.data_property))
            findViewById<VelveVoEditText>(R.id.data_property).editText.setText(fsoPropertyName)
        }
        if (::districtId.isInitialized) {
            findViewById<RelativeLayout>(R.id.rl_district).visibility = View.VISIBLE
            initFilterEditText(findViewById<VelveVoEditText>(R.id.data_district))
            findViewById<VelveVoEditText>(R.id.data_district).editText.setText(districtName)
        }
        if (::categoryId.isInitialized) {
            findViewById<RelativeLayout>(R.id.rl_category).visibility = View.VISIBLE
            initFilterEditText(findViewById<VelveVoEditText>(R.id.data_category))
            findViewById<VelveVoEditText>(R.id.data_category).editText.setText(categoryName)
        }
        if (::salePerformanceId.isInitialized) {
            findViewById<RelativeLayout>(R.id.rl_performance).visibility = View.VISIBLE
            initFilterEditText(findViewById<VelveVoEditText>(R.id.data_performance))
            findViewById<VelveVoEditText>(R.id.data_performance).editText.setText(salePerformanceName)
        }
    }
    private fun initListener() {


        // 门店
        findViewById<RelativeLayout>(R.id.rl_so).setOnClickListener {
            // StoreListActivity is opened without a request code. The chosen store returns through
            // receive() with type select_store.
            val bundle = Bundle()
            bundle.putString("storeContent", "")
            jumpNewPage(this@DataFilterActivity, StoreListActivity::class.java, bundle)
        }
        findViewById<VelveVoEditText>(R.id.data_so).editText.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("storeContent", "")
            jumpNewPage(this@DataFilterActivity, StoreListActivity::class.java, bundle)
        }
        // Clearing a field blanks both the id and the name, so the result then carries empty
        // strings for this filter.
        findViewById<VelveVoEditText>(R.id.data_so).setClearListener {
            soId = ""
            soName = ""
        }
        // 省市区
        findViewById<RelativeLayout>(R.id.rl_area).setOnClickListener {
            // Request code 0 must match the branch in onActivityResult that reads provinceCityName
            // and provinceCityCode.
            jumpNewPageForResult(this@DataFilterActivity, ProvinceCityActivity::class.java, requestCode = 0)
        }
        findViewById<VelveVoEditText>(R.id.data_area).editText.setOnClickListener {
            jumpNewPageForResult(this@DataFilterActivity, ProvinceCityActivity::class.java, requestCode = 0)
        }
        findViewById<VelveVoEditText>(R.id.data_area).setClearListener {
            parentId = ""
            parentName = ""
        }
        // 业态：物业名称

        findViewById<RelativeLayout>(R.id.rl_proProperty).setOnClickListener {
            // Request code 1 must match the onActivityResult branch that reads propertyName and
            // propertyId.
            jumpNewPageForResult(this@DataFilterActivity, DataPropertyActivity::class.java, requestCode = 1)
        }
        findViewById<VelveVoEditText>(R.id.data_property).editText.setOnClickListener {
            jumpNewPageForResult(this@DataFilterActivity, DataPropertyActivity::class.java, requestCode = 1)
        }
        findViewById<VelveVoEditText>(R.id.data_property).setClearListener {
            fsoPropertyId = ""
            fsoPropertyName = ""
        }
        // 大区
        findViewById<RelativeLayout>(R.id.rl_district).setOnClickListener {
            // Shows the cached district list at once, or fetches it first when the cache is empty.
            loadDistrictData()
        }
        findViewById<VelveVoEditText>(R.id.data_district).editText.setOnClickListener {
            loadDistrictData()
        }
        findViewById<VelveVoEditText>(R.id.data_district).setClearListener {
            districtId = ""
            districtName = ""
        }

        // 商品品类
        findViewById<RelativeLayout>(R.id.rl_category).setOnClickListener {
            loadCategoryData()
        }
        findViewById<VelveVoEditText>(R.id.data_category).editText.setOnClickListener {
            loadCategoryData()
        }
        findViewById<VelveVoEditText>(R.id.data_category).setClearListener {
            categoryId = ""
            categoryName = ""
        }
        // 绩效城市
        findViewById<RelativeLayout>(R.id.rl_performance).setOnClickListener {
            loadPerformanceData()
        }
        findViewById<VelveVoEditText>(R.id.data_performance).editText.setOnClickListener {
            loadPerformanceData()
        }

        findViewById<VelveVoEditText>(R.id.data_performance).setClearListener {
            salePerformanceId = ""
            salePerformanceName = ""
        }

        // The reset action blanks each id and its edit field. The name fields keep their values,
        // but the filter button reads names from the edit fields, so the result carries empty
        // names. The store group is left as it came in.
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener {
            soId = ""
            findViewById<VelveVoEditText>(R.id.data_so).editText.setText("")
            parentId = ""
            findViewById<VelveVoEditText>(R.id.data_area).editText.setText("")
            fsoPropertyId = ""
            findViewById<VelveVoEditText>(R.id.data_property).editText.setText("")
            districtId = ""
            findViewById<VelveVoEditText>(R.id.data_district).editText.setText("")
            categoryId = ""
            findViewById<VelveVoEditText>(R.id.data_category).editText.setText("")
            salePerformanceId = ""
            findViewById<VelveVoEditText>(R.id.data_performance).editText.setText("")
        }

        findViewById<Button>(R.id.filter).setOnClickListener {
            // Builds the result with the same extra keys the screen was started with, matching the
            // BUNDLE_DATA_* constants.
            val intent = Intent()
            if (::soId.isInitialized) {
                intent.putExtra("soId", soId)
                intent.putExtra("soName",findViewById<VelveVoEditText>(R.id.data_so).editText.text.toString())
            }
            if (::parentId.isInitialized) {
                intent.putExtra("parentId", parentId)
                intent.putExtra("parentName",findViewById<VelveVoEditText>(R.id.data_area).editText.text.toString())
            }
            if (::fsoPropertyId.isInitialized) {
                intent.putExtra("fsoPropertyId", fsoPropertyId)
                intent.putExtra("fsoPropertyName",findViewById<VelveVoEditText>(R.id.data_property).editText.text.toString())
            }
            if (::districtId.isInitialized) {
                intent.putExtra("districtId", districtId)
                intent.putExtra("districtName",findViewById<VelveVoEditText>(R.id.data_district).editText.text.toString())
            }
            if (::categoryId.isInitialized) {
                intent.putExtra("categoryId", categoryId)
                intent.putExtra("categoryName",findViewById<VelveVoEditText>(R.id.data_category).editText.text.toString())
            }
            if (::salePerformanceId.isInitialized) {
                intent.putExtra("salePerformanceId", salePerformanceId)
                intent.putExtra("salePerformanceName",findViewById<VelveVoEditText>(R.id.data_performance).editText.text.toString())
            }
            if (::soGroupId.isInitialized) {
                intent.putExtra("soGroupId", soGroupId)
                intent.putExtra("soGroupName", soGroupName)
            }

            // Sets RESULT_OK before finishing so the caller receives the filter Intent.
            setResult(Activity.RESULT_OK, intent)
            finishAndAnimation(this)
        }

    }

    private fun loadPerformanceData() {
        // The request is sent only while the cache is empty. For example, a first click finds the
        // map empty and calls getPerformanceData; if three items come back they are stored and the
        // dialog opens, and a second click opens the dialog without a request. An empty response
        // leaves the map empty and shows a no-data toast, so the next click asks again. A repeated
        // id overwrites the earlier name but keeps the earlier position.
        if (performanceMap.size > 0) {
            showPerformanceDialog()
        } else {
            mDataPresenter.getPerformanceData {
                it.forEach {
                    performanceMap[it.id] = it.name
                }
                if (performanceMap.size > 0) {
                    showPerformanceDialog()
                } else {
                    showToast("暂无数据！")
                }
            }
        }
    }

    private fun loadCategoryData() {
        // Uses the same fetch-once pattern for categories, caching them in categoryMap.
        if (categoryMap.size > 0) {
            showCategoryDialog()
        } else {
            mDataPresenter.getCategoryData {
                it.forEach {

                    categoryMap[it.id] = it.name
                }
                if (categoryMap.size > 0) {
                    showCategoryDialog()
                } else {
                    showToast("暂无数据！")
                }
            }
        }
    }

    private fun loadDistrictData() {
        // Uses the same fetch-once pattern for districts, caching them in districtMap.
        if (districtMap.size > 0) {
            showDistrictDialog()
        } else {
            mDataPresenter.getDistrictData {
                it.forEach {
                    districtMap[it.id] = it.name
                }
                if (districtMap.size > 0) {
                    showDistrictDialog()
                } else {
                    showToast("暂无数据！")
                }
            }
        }
    }

    /**
     * Uses the same fetch-once pattern for properties; the property row itself opens
     * DataPropertyActivity instead.
     */
    private fun loadPropertyData() {
        if (propertyMap.size > 0) {
            showPropertyDialog()
        } else {
            mDataPresenter.getPropertyData {
                it.forEach {
                    propertyMap[it.id] = it.name
                }

                if (propertyMap.size > 0) {
                    showPropertyDialog()
                } else {
                    showToast("暂无数据！")
                }
            }
        }
    }

    private fun showPropertyDialog() {
        // The wheel shows the map values in insertion order, and the click listener turns the
        // index back into an entry with toList()[index], which relies on that same order. For
        // example, with {a=North, b=South}, tapping index 1 sets fsoPropertyId to b and shows
        // South.
        val list = propertyMap.values.toTypedArray()
        val listener = OnWheelClickedListener { _, index ->
            val bean = propertyMap.toList()[index]
            fsoPropertyId = bean.first
            findViewById<VelveVoEditText>(R.id.data_property).editText.setText(
                bean.second
            )
        }
        // The wheel starts at the position of the name currently in the field. indexOf gives the
        // first match, or -1 when the field is empty or its text is not among the values.
        var string = findViewById<VelveVoEditText>(R.id.data_property).editText.text.toString()

        createWheelDialog(
            this@DataFilterActivity,
            list,
            listener,
            propertyMap.values.indexOf(string)
        )
    }

    /**
     * The property and category caches are filled by their load functions and are not cleared
     * while the activity lives.
     */
    private var propertyMap = linkedMapOf<String, String>()
    private var categoryMap = linkedMapOf<String, String>()
    /**
     * Same as showPropertyDialog, but it writes districtId and the district field.
     */
    private fun showDistrictDialog() {
        val list = districtMap.values.toTypedArray()
        val listener = OnWheelClickedListener { _, index ->
            val bean = districtMap.toList()[index]
            districtId = bean.first
            findViewById<VelveVoEditText>(R.id.data_district).editText.setText(
                bean.second
            )
        }
        var string = findViewById<VelveVoEditText>(R.id.data_district).editText.text.toString()

        createWheelDialog(
            this@DataFilterActivity,
            list,
            listener,
            districtMap.values.indexOf(string)
        )
    }

    /**
     * Caches district id to name in server order for showDistrictDialog.
     */
    private var districtMap = linkedMapOf<String, String>()
    /**
     * Same wheel flow as the other dialogs, but it writes categoryId and the category field.
     */
    private fun showCategoryDialog() {
        val list = categoryMap.values.toTypedArray()
        val listener = OnWheelClickedListener { _, index ->
            val bean = categoryMap.toList()[index]
            categoryId = bean.first
            findViewById<VelveVoEditText>(R.id.data_category).editText.setText(
                bean.second
            )
        }
        var string = findViewById<VelveVoEditText>(R.id.data_category).editText.text.toString()

        createWheelDialog(
            this@DataFilterActivity,
            list,
            listener,
            categoryMap.values.indexOf(string)
        )
    }

    /**
     * Same wheel flow as the other dialogs, but it writes salePerformanceId and the performance
     * field.
     */
    private fun showPerformanceDialog() {
        val list = performanceMap.values.toTypedArray()
        val listener = OnWheelClickedListener { _, index ->
            val bean = performanceMap.toList()[index]
            salePerformanceId = bean.first
            findViewById<VelveVoEditText>(R.id.data_performance).editText.setText(
                bean.second
            )
        }
        var string = findViewById<VelveVoEditText>(R.id.data_performance).editText.text.toString()

        createWheelDialog(
            this@DataFilterActivity,
            list, listener, performanceMap.values.indexOf(string)
        )
    }

    // store picked for the filter
    override fun receive(type: String, list: MutableList<String>?, str: String, index: Int, any: Any?) {
        // Lets the base class handle the message first, then reacts only to select_store; other
        // types are ignored here.
        super.receive(type, list, str, index, any)
        when (type) {
            "select_store" -> {
                // The store id is taken from any only when it is a String and is empty otherwise;
                // str supplies the name shown in the field.
                soId = if (any is String) any.toString() else ""
                soName = str
                findViewById<VelveVoEditText>(R.id.data_so).editText.setText(soName)
            }
        }
    }


    /**
     * The branch depends on requestCode and on data being non-null, not on resultCode. Request 0
     * fills province/city and request 1 fills property. Each !! throws if the returning screen
     * omits its key.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            when (requestCode) {
                0 -> {
                    parentName = data.getStringExtra("provinceCityName")!!
                    parentId = data.getStringExtra("provinceCityCode")!!
                    findViewById<VelveVoEditText>(R.id.data_area).editText.setText(parentName)
                }

                1 -> {
                    fsoPropertyName = data.getStringExtra("propertyName")!!
                    fsoPropertyId = data.getStringExtra("propertyId")!!
                    findViewById<VelveVoEditText>(R.id.data_property).editText.setText(fsoPropertyName)
                }
            }
        }
    }
}

//区域名称
const val BUNDLE_DATA_DISTRICT_NAME = "districtName"
//区域ID
const val BUNDLE_DATA_DISTRICT_ID = "districtId"
//SO组ID
const val BUNDLE_DATA_SO_GROUP_ID = "soGroupId"
//SO组名称
const val BUNDLE_DATA_SO_GROUP_NAME = "soGroupName"
//SOID
const val BUNDLE_DATA_SO_ID = "soId"
//SO名称
const val BUNDLE_DATA_SO_NAME = "soName"
//母商品ID
const val BUNDLE_DATA_PARENT_ID="parentId"
//母商品名称
const val BUNDLE_DATA_PARENT_NAME="parentName"
//商品ID
const val BUNDLE_DATA_CATEGORY_ID="categoryId"
//商品名称
const val BUNDLE_DATA_CATEGORY_NAME="categoryName"
//销售业绩ID
const val BUNDLE_DATA_PERFORMANCE_ID="salePerformanceId"
//销售业绩名称
const val BUNDLE_DATA_PERFORMANCE_NAME="salePerformanceName"
//市场属性ID
const val BUNDLE_DATA_FSO_PROPERTY_ID="fsoPropertyId"
//市场属性名称
const val BUNDLE_DATA_FSO_PROPERTY_NAME="fsoPropertyName"
