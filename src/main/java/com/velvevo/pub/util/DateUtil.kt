/*
 * Top-level helpers that parse date strings into Date or Calendar values, format dates back to
 * strings, and compute dates relative to now, such as yesterday, a week or months ago, or a
 * month's first or last day. Every function builds its own SimpleDateFormat with Locale.CHINA, so
 * calls never share a formatter. Most relative-date functions start from a fresh Calendar from
 * getCalendar(). A ParseException is caught and printed, and the function returns the input string
 * or the current time instead of throwing. The extension functions at the end forward to the plain
 * ones, and JvmName gives them distinct JVM names.
 */
package com.velvevo.pub.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

const val DEFAULT_DATE_FORMAT="yyyy-MM-dd"
const val DATE_FORMAT_ONE="yyyy.MM.dd"
const val DATE_FORMAT_TWO="yyyy-MM-dd HH:mm:ss"
//按newFormat解析并重新格式化，解析失败时原样返回
fun parseDateString(dateString:String, newFormat:String):String{
    // Parsing and formatting with the same pattern normalizes the text, e.g. "2024-1-5" with
    // "yyyy-MM-dd" comes back as "2024-01-05".
    val oldFormat=SimpleDateFormat(newFormat,Locale.CHINA)
    return try {
        oldFormat.format(oldFormat.parse(dateString))
    }catch (e:ParseException){
        e.printStackTrace()
        dateString
    }
}

//date -> "yyyy-MM-dd"
fun parseDateToString(date:Date?=null,format:String= DEFAULT_DATE_FORMAT):String{
    // A null date means the current moment.
    val newDate=date?:Date()
    val dateFormat=SimpleDateFormat(format,Locale.CHINA)
    return dateFormat.format(newDate)
}

//"2024-10-11" or "2024.10.11" -> date
fun parseDate(dateString:String, dateFormatStr:String= DEFAULT_DATE_FORMAT):Date{
    val dateFormat=SimpleDateFormat(dateFormatStr,Locale.CHINA)
    return try {
        val date = dateFormat.parse(dateString)
        date
    }catch (e:ParseException){
        e.printStackTrace()
        // A string that fails to parse yields the current time instead of an exception.
        Date()
    }
}

//"2024-10-11" or "2024.10.11" -> Calendar
fun parseCalender(dateString:String, dateFormatStr:String= DEFAULT_DATE_FORMAT): Calendar {
    val dateFormat=SimpleDateFormat(dateFormatStr,Locale.CHINA)
    val calendar=Calendar.getInstance()
    try {
        val date = dateFormat.parse(dateString)
        calendar.time=date
        return calendar
    }catch (e:ParseException){
        e.printStackTrace()
    }
    // If parsing failed, the calendar still holds the current time from getInstance.
    return calendar
}

//当前时间 "yyyy-MM-dd"
fun getCurrentDate(format:String= DEFAULT_DATE_FORMAT):String{
    val data = Date()
    val sdf=SimpleDateFormat(format, Locale.CHINA)
    return sdf.format(data)
}

//与step前后的第一天 "yyyy-MM-dd"
fun getFirstDayInMonth(step:Int,pattern:String= DEFAULT_DATE_FORMAT):String{
    val calendar =getCalendar()
    calendar.add(Calendar.MONTH,step)
    // The month is shifted before the day is set. On 2024-03-31 with step -1, add gives 2024-02-29
    // because Calendar clamps the day, and setting day 1 gives "2024-02-01".
    calendar[Calendar.DAY_OF_MONTH] =  calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
    val firstDay = calendar.time
    val sdf=SimpleDateFormat(pattern, Locale.CHINA)
    return sdf.format(firstDay)
}

//与step前后的最后一天 "yyyy-MM-dd"
fun getLastDayInMonth(step:Int,pattern:String= DEFAULT_DATE_FORMAT):String{
    val calendar =getCalendar()
        calendar.add(Calendar.MONTH,step)
        // From 2024-01-31 with step 1, add gives 2024-02-29 and the actual maximum is 29, so the
        // result is "2024-02-29".
        calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    val lastDay = calendar.time;
    val sdf=SimpleDateFormat(pattern, Locale.CHINA)
    return sdf.format(lastDay )
}

fun getCalendar():Calendar{return Calendar.getInstance()}

//昨天 "yyyy-MM-dd"
fun getYesterday(pattern:String= DEFAULT_DATE_FORMAT):String{
    val calendar =getCalendar()
    calendar.add(Calendar.DAY_OF_MONTH,-1)
    val yesterday=calendar.time
    val sdf=SimpleDateFormat(pattern, Locale.CHINA)
    return sdf.format(yesterday)
}

//前天 "yyyy-MM-dd"
fun getDayBeforeYesterday(pattern:String= DEFAULT_DATE_FORMAT):String{
    val calendar =getCalendar()
    calendar.add(Calendar.DAY_OF_MONTH,-2)
    val yesterday=calendar.time
    val sdf=SimpleDateFormat(pattern, Locale.CHINA)
    return sdf.format(yesterday)
}


//上周 "yyyy-MM-dd"
fun getLastWeek(pattern:String= DEFAULT_DATE_FORMAT,time:Calendar?=null):String{
    val calendar =getCalendar()
    // A supplied Calendar is changed in place by the adds below, not copied.
    val c=time?:calendar
    c.add(Calendar.WEEK_OF_YEAR,-1)
    // One week back, then one day forward: Wednesday 2024-10-16 gives "2024-10-10".
    c.add(Calendar.DAY_OF_WEEK,1)
    val lastWeek=c.time
    val sdf=SimpleDateFormat(pattern, Locale.CHINA)
    return sdf.format(lastWeek)
}

//上月 "yyyy-MM-dd"
fun getLastMonth(pattern:String= DEFAULT_DATE_FORMAT):String{
    val calendar =getCalendar()
    calendar.add(Calendar.MONTH,-1)
    // On 2024-03-31 the month step clamps to 2024-02-29, and the extra day then gives
    // "2024-03-01".
    calendar.add(Calendar.DAY_OF_MONTH,1)
    val lastMonth=calendar.time
    val sdf=SimpleDateFormat(pattern, Locale.CHINA)
    return sdf.format(lastMonth)
}

//上仨月 "yyyy-MM-dd"
fun getLastThreeMonths(pattern:String=DEFAULT_DATE_FORMAT):String{
    val calendar =getCalendar()
    calendar.add(Calendar.MONTH,-3)
    calendar.add(Calendar.DAY_OF_MONTH,1)
    val lastThreeMonth=calendar.time
    val sdf=SimpleDateFormat(pattern, Locale.CHINA)
    return sdf.format(lastThreeMonth)
}

//偏移num个月后的次日 "yyyy-MM-dd"
fun getLastMonths(format:String=DEFAULT_DATE_FORMAT,num:Int):String{
    val calendar =getCalendar()
    // num is signed, so -3 moves back three months, the same as getLastThreeMonths.
    calendar.add(Calendar.MONTH,num)
    calendar.add(Calendar.DAY_OF_MONTH,1)
    val threeDaysAgo=calendar.time
    val sdf=SimpleDateFormat(format, Locale.CHINA)
    return sdf.format(threeDaysAgo)
}

/**
 * 共用的Calendar
 */
@get:JvmName("calendar")
val calendar: Calendar = Calendar.getInstance()

//按oldFormat解析、按newFormat格式化，解析失败时原样返回
fun parseDateString(dateString: String, oldFormat: String, newFormat: String): String {
    return try {
        // "2024-10-11" with DEFAULT_DATE_FORMAT and DATE_FORMAT_ONE returns "2024.10.11".
        SimpleDateFormat(newFormat, Locale.CHINA).format(SimpleDateFormat(oldFormat, Locale.CHINA).parse(dateString)!!)
    } catch (e: ParseException) {
        e.printStackTrace()
        dateString
    }
}

/**
 * JvmName is needed because this extension compiles to a static method with the same (String,
 * String) signature as the plain two-argument function. The package-qualified call targets that
 * top-level function.
 */
@JvmName("parseDateStringExt")
fun String.parseDateString(newFormat: String): String = com.velvevo.pub.util.parseDateString(this, newFormat)

/**
 * This shares the Ext name with the one above, which is allowed because the two differ in arity.
 */
@JvmName("parseDateStringExt")
fun String.parseDateString(oldFormat: String, newFormat: String): String = parseDateString(this, oldFormat, newFormat)

//当前时间按pattern格式化
fun parseDateToString(pattern: String): String = parseDateToString(null, pattern)

@JvmName("parseDateToStringExt")
fun Date.parseDateToString(format: String = DEFAULT_DATE_FORMAT): String = parseDateToString(this, format)

@JvmName("parseDateExt")
fun String.parseDate(dateFormatStr: String = DEFAULT_DATE_FORMAT): Date = parseDate(this, dateFormatStr)

@JvmName("parseCalenderExt")
fun String.parseCalender(dateFormatStr: String = DEFAULT_DATE_FORMAT): Calendar = parseCalender(this, dateFormatStr)
