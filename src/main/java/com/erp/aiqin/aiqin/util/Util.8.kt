package com.erp.aiqin.aiqin.util

import android.content.Context
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import com.velvevo.pub.util.LogUtil_e
import com.velvevo.pub.util.PUBLIC_APPLICATION
import com.velvevo.pub.util.calendar
import com.velvevo.pub.util.getSharedPreBoolean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.gotoWebviewActivity
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * From Android Q on, filePath is ignored and the app-specific external files dir is used. Before
 * Q, filePath is joined with no separator, so it must end with one.
 */
fun deleteFile(filePath: String, fileName: String) {
    val file: File
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        file = File(PUBLIC_APPLICATION.getExternalFilesDir(null), fileName)
    }else{
        file = File(filePath + fileName)
    }

    if (file.exists() && file.isFile) {
        file.delete()
    }
}

fun writeTxtFile(content: String, fileName: String, append: Boolean): Boolean {
    val file: File = File(PUBLIC_APPLICATION.getExternalFilesDir(null), fileName)
    try {
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        val out = FileWriter(file, append)
        out.write(content)
        out.close()
    } catch (ex: IOException) {
        ex.printStackTrace()
        // Any write failure deletes "materials.txt", whatever fileName was. The function returns
        // true even then.
        deleteFile("materials.txt")
    }

    return true
}

fun readTxtFile(fileName:String): String {
    var result = ""
    val file: File = File(PUBLIC_APPLICATION.getExternalFilesDir(null), fileName)
    var fileReader: FileReader? = null
    var reader: BufferedReader? = null
    try {
        fileReader = FileReader(file)
        reader = BufferedReader(fileReader)
        var line: String?
        while (reader.readLine().also { line = it } != null) {
            // Every line, including the last, gets "\r\n". On an error, the text read so far is
            // returned; a missing file yields "".
            result += line + "\r\n"
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        deleteFile("materials.txt")
    } finally {
        if (reader != null) {
            reader.close()
        }
        fileReader?.close()
    }
    return result
}

fun deleteFile(fileName: String) {
    val file: File = File(PUBLIC_APPLICATION.getExternalFilesDir(null), fileName)
    if (file.exists() && file.isFile) {
        file.delete()
    }
}
fun getHours(date: Date):String{
    // Sets the time on the shared calendar. The hour is not zero-padded, unlike the minutes and
    // seconds.
    calendar.time=date
    return "${calendar.get(Calendar.HOUR_OF_DAY)}"
}
fun getMinute(date: Date):String{
    calendar.time=date
    return calendar.get(Calendar.MINUTE).toString().apply {
        // The return inside apply exits the function, so "5" becomes "05".
        if(length==1){
            return "0${this}"
        }
    }

}
fun getSecond(date: Date):String{
    calendar.time=date
    return calendar.get(Calendar.SECOND).toString().apply {
        if(length==1){
            return "0${this}"
        }
    }

}

fun getDaysForSecond(totalSeconds: Long):String{
    // For 90061 seconds: days "1", hour of day "01", minutes "01", seconds "01". getHoursForSecond
    // gives "25" because it does not wrap at 24.
    return "${totalSeconds/60/60/24}"
}
fun getHoursOfDayForSecond(totalSeconds: Long):String{
    "${totalSeconds/60/60%24}".apply {
        if(length==1){
            return "0${this}"
        }
        return this
    }

}
fun getHoursForSecond(totalSeconds: Long):String{
    "${(totalSeconds / 60) / 60}".apply {
        if(length==1){
            return "0${this}"
        }
        return this
    }

}
fun getMinutesForSecond(totalSeconds: Long):String{
    "${(totalSeconds / 60) % 60}".apply {
        if(length==1){
            return "0${this}"
        }
        return this
    }

}
fun getSecondsForSecond(totalSeconds: Long):String{
    "${(totalSeconds) % 60}".apply {
        if(length==1){
            return "0${this}"
        }
        return this
    }

}
/*计算下一秒*/
fun getNextSeconds(date: Date): Date {
    // A fresh Calendar leaves the shared calendar untouched.
    val currentCal = Calendar.getInstance()
    currentCal.time = date
    currentCal.add(Calendar.SECOND, 1)
    return currentCal.time
}
/**格式化时间**/
fun parseDateString(dateString: String, oldFormat: String, newFormat: String): String {
    // Parsing and formatting both use Locale.CHINA; if the text does not match oldFormat, the
    // input string is returned unchanged.
    val newSimpleDateFormat = SimpleDateFormat(newFormat, Locale.CHINA)
    val oldSimpleDateFormat = SimpleDateFormat(oldFormat, Locale.CHINA)
    try {
        return newSimpleDateFormat.format(oldSimpleDateFormat.parse(dateString))
    } catch (e: ParseException) {
        e.printStackTrace()
        return dateString
    }
}
//格式化商品价格 最小价格-最大价格
fun formatProductPrice(textView: TextView, min:String, max:String=""): SpannableString {
    // "-" is shown as plain text; the returned span carries no styling.
    return if(min=="-"){
        val spannableStringMin = SpannableString("-")
        textView.text=min
        spannableStringMin
    }else if (min.isNotEmpty() && max.isNotEmpty() && min != max) {
        val itemMinPriceStr = if(!min.contains(".")) "$min.00" else min
        val itemMaxPriceStr = if(!max.contains(".")) "$max.00" else max
        val plusLength=2
        //两个￥符号的位置
        val startPriceRMB = 0
        val endPriceRMB= startPriceRMB+1
        val startPriceLastRMB= itemMinPriceStr.length+plusLength
        val endPriceLastRMB= startPriceLastRMB+1

        //两个价格末尾三个字符的位置
        val startPriceNum = itemMinPriceStr.length-plusLength
        val endPriceNum= startPriceNum+3

        val startPriceLastNum=itemMinPriceStr.length+itemMaxPriceStr.length
        val endPriceLastNum= startPriceLastNum+3

        val spannableStringMin = SpannableString("￥$itemMinPriceStr-￥$itemMaxPriceStr")
        for (i in 0..1){
            val startList = arrayOf(startPriceRMB,startPriceLastRMB)
            val endList = arrayOf(endPriceRMB,endPriceLastRMB)
            spannableStringMin.setSpan(RelativeSizeSpan(0.7f), startList[i], endList[i], Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        for (i in 0..1){
            val startList = arrayOf(startPriceNum,startPriceLastNum)
            val endList = arrayOf(endPriceNum,endPriceLastNum)
            spannableStringMin.setSpan(RelativeSizeSpan(0.8f), startList[i], endList[i], Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        textView.text=spannableStringMin
        spannableStringMin
    } else {
        if (min.isEmpty()) return SpannableString("")
        // Needs at least two characters after the first dot, otherwise from+3 runs past the end
        // and setSpan throws. "8" becomes "￥8.00", spanning ￥ at 0..1 and ".00" at 2..5.
        var itemMinPriceStr = "￥" + if(!min.contains(".")) "$min.00" else min
        // 从第几个字符开始截取
        val from =itemMinPriceStr.indexOf(".")
        val spannableString = SpannableString(itemMinPriceStr)
        spannableString.setSpan(RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(RelativeSizeSpan(0.8f), from, from+3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        textView.text=spannableString
        spannableString
    }
}
//格式化价格，缩小￥符号
fun formatPrice(textView: TextView, price:String){
    var itemMinPriceStr = "￥$price"
    val spannableString = SpannableString(itemMinPriceStr)
    spannableString.setSpan(RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    textView.text=spannableString
}
//根据类型格式化积分
fun formatPoint(textView: TextView, price:String,isPrice:Boolean = false){
    var priceString=if(isPrice && !price.contains("￥")) "￥$price" else price
    // Pads one decimal to two: "￥3.5" becomes "￥3.50". The dot and everything after it are then
    // drawn at half size.
    priceString = if(priceString.contains(".") && priceString.split(".")[1].length==1) "${priceString}0" else priceString
    val spannableString = SpannableString(priceString)
    if(isPrice)
        spannableString.setSpan(RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    if(priceString.contains(".")){
        val pricePointStart = priceString.indexOf(".")
        val priceLength = priceString.split(".")[1].length
        spannableString.setSpan(RelativeSizeSpan(0.5f), pricePointStart, pricePointStart+priceLength+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    textView.text=spannableString
}

//政策文本说改为可点击
fun setPolicySpannableString(
    activity: Context,
    textView: TextView?,
    content: String,
    startDefault: Int = -1,
    startLenghtDefault: Int = -1,
    endDefault: Int = -1,
    endLengthDefault: Int = -1,
    startColor:Int = activity.resources.getColor(R.color.colorRed),
    endColor:Int = activity.resources.getColor(R.color.colorRed)
) {
    if(!content.contains("《") || !content.contains("》")) return
    val start = content.indexOf("《")
    // Both lengths include the brackets. In "请阅读《用户协议》和《隐私政策》" the first span starts at 3 with
    // length 6. The first pair opens the user agreement and the last pair opens the privacy
    // policy. With only one pair, both spans cover the same text.
    val startLenght = content.indexOf("》") -start+1
    val end = content.lastIndexOf("《")
    val endLength = content.lastIndexOf("》") -end+1
    val clickableSpan1 = object : ClickableSpan() {
        override fun onClick(widget: View) {
            gotoWebviewActivity(activity, "http://app.example/agreement/userAgreement.html")
        }
        override fun updateDrawState(ds: TextPaint) {
            ds.color = startColor
            ds.isUnderlineText = false
            ds.clearShadowLayer()
        }
    }
    val clickableSpan2 = object : ClickableSpan() {
        override fun onClick(widget: View) {
            gotoWebviewActivity(activity, "http://app.example/agreement/privacyPolicy.html")
        }
        override fun updateDrawState(ds: TextPaint) {
            ds.color = endColor
            ds.isUnderlineText = false
            ds.clearShadowLayer()
        }
    }
    try {
        // A null view jumps to the empty catch, so the call does nothing.
        if (textView == null)throw java.lang.NullPointerException()
        // Transparent highlight stops the pressed link from drawing a background.
        // LinkMovementMethod is what makes the ClickableSpans receive taps.
        textView.highlightColor = activity.resources.getColor(android.R.color.transparent)
        val textSpannableStringBuilder = SpannableStringBuilder()
        textSpannableStringBuilder.append(content)
        textSpannableStringBuilder.setSpan(clickableSpan1, start, start+startLenght, 0)
        textSpannableStringBuilder.setSpan(clickableSpan2, end, end+endLength, 0)
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(textSpannableStringBuilder, TextView.BufferType.SPANNABLE)
    } catch (e: Exception) {

    }
}
//缩小从"("开始的四个字符
fun setSpannableString(activity: Context, textView: TextView?, content: String) {
    // Requires a "(" in content; without one indexStart is -1 and setSpan throws. The span covers
    // "(" plus the next three characters.
    val indexStart = content.indexOf("(")
    val indexEnd = indexStart + 4
    val spannableString = SpannableString(content)
    spannableString.setSpan(RelativeSizeSpan(0.9f), indexStart, indexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    if (textView == null)throw java.lang.NullPointerException()
    textView.text = spannableString
}
//配送中心库存文本转换 showDistQty=true展示具体库存,showDistQty=false仅展示库存状态
fun changeDcDistQtyStr(num: String, warnQtyStr: String?, showDistQty:Boolean = getSharedPreBoolean("showDistQty",true)): String {
    return try {
        val dcDistPurchaseQty: Double = if(TextUtils.isEmpty(num)) 0.0 else num.toDouble()
        // No warning value means a threshold of 100. An empty num counts as 0.
        val dcDistWarnQty: Double = if(warnQtyStr==null || warnQtyStr.isEmpty()) 100.0 else warnQtyStr.toDouble()
        //展示库存数量
        if(showDistQty){
            "可配库存：${
                if(dcDistPurchaseQty< dcDistWarnQty){
                    "<font color=\"#E61E10\">${num}</font>"
                }else{
                    "<font color=\"#999999\">${num}</font>"
                }
            }"
        }else{
            //仅展示库存状态
            "可配库存：${
                when {
                    dcDistPurchaseQty<=0.0 -> {
                        "0"
                    }
                    dcDistPurchaseQty > 0.0 && dcDistPurchaseQty< dcDistWarnQty -> {
                        "***"
                    }
                    else -> "***"
                }
            }"
        }
    }catch (e:Exception){
        LogUtil_e(e)
        if(!showDistQty)"库存充足"
        else "配送中心库存：${num}"
    }
}
