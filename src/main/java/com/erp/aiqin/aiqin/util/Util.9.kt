package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.velvevo.oss.ImgUploadCallback
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.util.getCalendar
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.parseDate
import com.velvevo.pub.util.parseDateToString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.StoreBeActivity
import com.erp.aiqin.aiqin.activity.StoreRoleSelectActivity
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import java.math.BigDecimal
import java.util.Calendar
import java.util.Random
import java.util.UUID

/**
 * 获取上周时间
 */

fun getDataLastWeek(format:String ="yyyy-MM-dd",time:Calendar?=null):String{
    // When time is given, the caller's Calendar is changed in place. The net shift is seven days
    // back, because the +1 and -1 day steps cancel.
    var calendar = getCalendar()
    var paramTime = time ?:calendar
    paramTime.add(Calendar.WEEK_OF_YEAR,-1)
    paramTime.add(Calendar.DAY_OF_WEEK,1)
    paramTime.add(Calendar.DATE,-1)
    return paramTime.time.parseDateToString(format)
}





/**
 * When time is given, the caller's Calendar is changed in place. The net shift is six days
 * forward, for example from a Monday to the following Sunday.
 */
fun getNextWeek(format:String ="yyyy-MM-dd",time:Calendar?=null):String{
    var calendar = getCalendar()
    var paramTime = time ?:calendar
    paramTime.add(Calendar.WEEK_OF_YEAR,1)
    paramTime.add(Calendar.DAY_OF_WEEK,-1)
    return paramTime.time.parseDateToString(format)
}

/**
 * 获取上个月
 */
fun getDataLastMonth(format:String ="yyyy-MM-dd"):String{
    var calendar = getCalendar()
    calendar.add(Calendar.MONTH,-1)
    return calendar.time.parseDateToString(format)
}

/**
 * 获取最近3个月
 */
fun getDataLastThreeMonths(format:String ="yyyy-MM-dd"):String{
    var calendar = getCalendar()
    calendar.add(Calendar.MONTH,-3)
    return calendar.time.parseDateToString(format)
}

/**
 * 获取下一天
 */
fun getTomorrow(format:String ="yyyy-MM-dd"):String{
    var calendar = getCalendar()
    calendar.add(Calendar.DATE,1)
    return calendar.time.parseDateToString(format)
}

/**
 * 获取后天
 */
fun getAfterTomorrow(format:String ="yyyy-MM-dd"):String{
    var calendar = getCalendar()
    calendar.add(Calendar.DATE,2)
    return calendar.time.parseDateToString(format)
}

/**
 * 获取下3天
 */
fun getAfter3Tomorrow(format:String ="yyyy-MM-dd"):String{
    var calendar = getCalendar()
    calendar.add(Calendar.DATE,3)
    return calendar.time.parseDateToString(format)
}

/**
 * 获取下3天 Calendar
 */
fun getAfter3TomorrowCalendar(format:String ="yyyy-MM-dd"):Calendar{
    var calendar = getCalendar()
    calendar.add(Calendar.DATE, 3)
    return calendar
}

/**
 * 获取一小时后的时间
 */
fun getNextHour(format:String ="yyyy-MM-dd"):String{
    var calendar = getCalendar()
    calendar.add(Calendar.HOUR_OF_DAY,1)
    return calendar.time.parseDateToString(format)
}
/**
 * 设置Tab的自定义标题视图
 */
fun setupTabIcons(activity: Activity, titleList: ArrayList<String>, tabLayout: TabLayout, selectItem: Int =0,isCorlor333:Boolean = false) {
    var size = titleList.size
    // Each title needs a tab already added at the same index, or the !! below throws.
    for (i in 0..size - 1) {
        var view = LayoutInflater.from(activity).inflate(R.layout.tab_base_title_item, null)
        var titleText = view.findViewById<View>(R.id.tab_title) as TextView
        if (isCorlor333) {
            titleText.setTextColor(activity.getResources().getColor(R.color.selector_tab_text_color))
        }
        titleText.text = titleList.get(i)
        tabLayout.getTabAt(i)!!.customView = view
    }

    // 默认选中项
    var dView = tabLayout.getTabAt(selectItem)!!.customView
    dView!!.findViewById<TextView>(R.id.tab_title).setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)

    tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (tab!!.customView != null&&tab!!.customView!!.findViewById<View>(R.id.tab_title)!= null) {
                tab!!.customView!!.findViewById<TextView>(R.id.tab_title).setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
            }
        }

        // Unselected tabs drop back to 14sp, and the selected tab gets 16sp.
        override fun onTabUnselected(tab: TabLayout.Tab?) {

            if (tab!!.customView != null&&tab!!.customView!!.findViewById<View>(R.id.tab_title)!= null) {
                tab!!.customView!!.findViewById<TextView>(R.id.tab_title).setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }
    })
}

fun setEnterListeners(et:EditText,callBack:()->Unit){
    et.setOnEditorActionListener(object:TextView.OnEditorActionListener{
        // The callback fires for every editor action, not only Enter. Returning true marks the
        // action as handled.
        override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {

            callBack()
            return true
        }

    })
}

fun upLoadOssUtil1(imageUri: Uri, activity: Activity, accessKeyId: String, accessKeySecret: String, ossEndpoint: String, ossBucketName: String, ossImgUrl: String,  uploadPath: String, callback: ImgUploadCallback? = null){
    // The upload runs on a new thread, so this returns before the upload ends.
    Thread(UpLoadOssUtil1Task(activity, accessKeyId, accessKeySecret, ossEndpoint, ossBucketName, callback,uploadPath,imageUri,ossImgUrl)).start()
}

@Throws(WriterException::class)
fun CreateOneDCode(content: String?): Bitmap? {
    val width = 700
    val height = 260
    val writer = MultiFormatWriter()
    // The bitmap is sized from the returned matrix, not from the requested width and height.
    val result = writer.encode(content, BarcodeFormat.CODE_128, width, height)

    val w = result.width
    val h = result.height
    val pixels = IntArray(w * h)
    for (y in 0 until h) {
        for (x in 0 until w) {
            // Set modules become opaque black (0xFF000000). Unset pixels stay 0, which is
            // transparent. The array is row-major, so with w = 700 the point (2, 1) is at index
            // 702.
            if (result.get(x, y)) {
                pixels[y * w + x] = -0x1000000
            }
        }
    }
    var bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
    return bitmap
}

/**
 * Only the length of inputNumber matters, not its value. The default "19" yields a 2-character
 * string.
 */
fun getRandomUUid(inputNumber:String="19"): String{
    var uuid =  UUID.randomUUID().toString()
    var testStr=uuid.replace("-","")
    var timeStamp=""
    // The string takes the UUID's decimal digits in order. If there are too few, the loop below
    // pads it with random digits.
    for (e in testStr){
        if (e.isDigit()){
            timeStamp+=e
            if (timeStamp.length==inputNumber.length){
                break
            }
        }
    }
    var random = Random()
    while (timeStamp.length < inputNumber.length){
        timeStamp +=  random.nextInt(10).toString()+""
    }
    return timeStamp
}

fun getQueryType(roleType:String):String{
    var queryType = ""
    // Role "2" and any unlisted role give an empty string.
    when(roleType){
        "1"->{
            queryType="sms_app-bes"
        }
        "2"->{

        }
        "3"->{
            queryType="sms_app-wms"
        }
    }
    return queryType
}

fun startSelectStoreActivity(activity: VelveVoActivity){
    var businessSize = getSharedPreString("businessSize", "")
    var storeSize = getSharedPreString("storeSize", "")
    var dcSize = getSharedPreString("dcSize", "")

    // With exactly one store overall, no page is opened.
    if(checkIsOnlyOneStore()){
        //当只有一家门店的时候不在跳转到选择门店页面
    }else if (checkIsOnlyOneStoreKind()){
        var bundle = Bundle()
        // Role priority is business, then store, then dc, whichever count is not "0".
        if(businessSize!="0"){
            bundle.putString("roleType", "1")
        }else if(storeSize!="0"){
            bundle.putString("roleType", "2")
        }else if(dcSize!="0"){
            bundle.putString("roleType", "3")
        }
        jumpNewPage(activity,StoreBeActivity::class.java,bundle)
    }else{
        var bundle = Bundle()
        jumpNewPage(activity,StoreRoleSelectActivity::class.java,bundle)
    }
}

fun checkIsOnlyOneStore():Boolean{
    var businessSize = getSharedPreString("businessSize", "")
    var storeSize = getSharedPreString("storeSize", "")
    var dcSize = getSharedPreString("dcSize", "")
    // This uses an exact string match, so a count such as "01" is not treated as 1.
    if((businessSize == "1" && storeSize=="0" && dcSize == "0")||(businessSize=="0" && storeSize == "1" && dcSize == "0")||(businessSize=="0" && storeSize == "0" && dcSize == "1")){
        return true
    }
    return false
}

fun checkIsOnlyOneStoreKind():Boolean{

    var businessSize = getSharedPreString("businessSize", "")
    var storeSize = getSharedPreString("storeSize", "")
    var dcSize = getSharedPreString("dcSize", "")

    //多种门店中只有一种门店有数量
    if((BigDecimal(businessSize)>(BigDecimal("1")) && storeSize == "0"&&dcSize=="0")
        ||(BigDecimal(storeSize)>(BigDecimal("1")) && businessSize == "0"&&dcSize=="0")
        ||(BigDecimal(dcSize)>(BigDecimal("1")) && businessSize == "0"&&storeSize=="0")){
        return true
    }
    return false
}

/**
 * 判断当前时间是否已超过截止时间
 */
fun checkTimeIsUp(checkTime:String ="2026-02-05 10:00:00"):Boolean{

    val endTime = checkTime.parseDate("yyyy-MM-dd HH:mm:ss")
    // Current time is formatted and parsed again, so both sides have whole-second precision.
    // after() is strict, so the same second returns false.
    val currentTime = (getCurrentDate("yyyy-MM-dd HH:mm:ss")).parseDate("yyyy-MM-dd HH:mm:ss")
    return currentTime.after(endTime)
}
