/*
 * Provides top-level helpers that report device facts and derive a persistent device identifier.
 * getUniqueDeviceId first reads a cached value from shared preferences. If none is cached, it
 * joins ANDROID_ID with other values, SHA-1 hashes the result through hashByString and stores it.
 * Below API 29 those values are IMEI, serial, a MAC address and a UUID built from Build field
 * lengths; from API 29 on, the current time is used instead. The MAC lookup tries wlan0 first,
 * then the interface that owns the first non-loopback IPv4 address, then a fixed string. Most
 * helpers log the value they read through LogUtil_d.
 */
package com.velvevo.pub.util

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Enumeration
import java.util.Locale
import java.util.UUID

/**
 * SHA1编码
 */
fun hashByString(str: String): String {
    try {
        // SHA1 yields 20 bytes, which become 40 uppercase hex characters. If the algorithm is
        // missing, the code returns the decimal String.hashCode instead, which is shorter and can
        // be negative, such as "-12345".
        val digest = MessageDigest.getInstance("SHA1")
        digest.reset()
        digest.update(str.toByteArray(charset("UTF-8")))
        return bytesToHexString(digest.digest())
    } catch (e: NoSuchAlgorithmException) {
        return str.hashCode().toString()
    }
}

private fun bytesToHexString(bytes: ByteArray): String {
    val sb = StringBuilder()
    bytes.forEach {
        // Masking with 0xFF maps negative bytes to 0..255, so byte -1 gives "ff" rather than
        // "ffffffff". One-digit results such as "a" are padded to "0a", so each byte adds exactly
        // two characters.
        val hex = Integer.toHexString(0xFF and it.toInt())
        if (hex.length == 1) {
            sb.append('0')
        }
        sb.append(hex)
    }
    // A fixed locale keeps the uppercasing independent of the device's language setting.
    return sb.toString().uppercase(Locale.CHINA)
}

/**
 * 当前程序是否在主进程
 */
fun isMainProcess(): Boolean {
    // Each running process's pid is compared with our own. The name of the matching entry must
    // equal the package name, ignoring case, so a secondary process named like "pkg:remote"
    // returns false.
    val pid = android.os.Process.myPid()
    LogUtil_d("isMainProcess", "当前进程ID为:${pid}")
    var processName: String? = null
    val manager = PUBLIC_APPLICATION.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // 先获取所有进程
    val runningApps = manager.runningAppProcesses
    for (process in runningApps) {
        try {
            if (process.pid == pid) {
                processName = process.processName
                // 获取当前运行程序的进程名字，和当前包名是否一致
                LogUtil_d("isMainProcess", "当前进程名为:${processName!!}")
            }
        } catch (e: Exception) {
            if (PUBLIC_IS_LOG) {
                e.printStackTrace()
            }
        }
    }
    // processName stays null when no listed process has our pid, which also returns false.
    return processName != null && processName.equals(PUBLIC_APPLICATION.packageName, true)
}

/**
 * 手机品牌是否是小米
 */
fun isXiaomi(): Boolean {
    val manufacturer = Build.MANUFACTURER
    LogUtil_d("isXiaomi", "手机厂商:${manufacturer}")
    // The comparison is exact and case-sensitive, so a manufacturer string in other casing returns
    // false.
    return "Xiaomi" == manufacturer
}

/**
 * 手机品牌是否是华为
 */
fun isHuawei(): Boolean {
    val manufacturer = Build.MANUFACTURER
    LogUtil_d("isHuawei", "手机厂商:${manufacturer}")
    return "HUAWEI" == manufacturer
}

/**
 * 手机品牌是否是魅族
 */
fun isMeizu(): Boolean {
    val manufacturer = Build.MANUFACTURER
    LogUtil_d("isMeizu", "手机厂商:${manufacturer}")
    return "Meizu" == manufacturer
}

/**
 * 获取手机品牌
 */
fun getManufacturer(): String {
    LogUtil_d("getManufacturer", "手机厂商:${Build.MANUFACTURER}")
    return Build.MANUFACTURER
}

/**
 * 获取手机型号
 */
fun getModel(): String {
    LogUtil_d("getModel", "手机型号:${Build.MODEL}")
    return Build.MODEL
}

/**
 * Build.VERSION.SDK_INT
 */
fun getSDKVersion(): String {
    LogUtil_d("getSDKVersion", "手机型号:${Build.VERSION.SDK_INT}")
    // API levels 14 through 34 map to release names. Any other level, such as 35, returns the bare
    // number "35".
    return when (Build.VERSION.SDK_INT) {
        26 -> "Android 8.0"
        27 -> "Android 8.1"
        28 -> "Android 9"
        29 -> "Android 10"
        30 -> "Android 11"
        31 -> "Android 12"
        32 -> "Android 12L"
        33 -> "Android 13"
        34 -> "Android 14"
        21 -> "Android 5.0"
        22 -> "Android 5.1"
        23 -> "Android 6.0"
        24 -> "Android 7.0"
        25 -> "Android 7.1.1"
        19 -> "Android 4.4"
        20 -> "Android 4.4W"
        17 -> "Android 4.2"
        18 -> "Android 4.3"
        14 -> "Android 4.0"
        15 -> "Android 4.0.3"
        16 -> "Android 4.1"
        else -> Build.VERSION.SDK_INT.toString()
    }
}

/**
 * 获取唯一的设备ID。
 *
 * 获取设备的 ANDROID_ID，唯一的设备ID，长度为16位的HEX编码的字符串
 * 设备指纹（主板，硬件，序列号）指纹特征值
 * 设备IMEI/MEID码，唯一的设备ID，需要 READ_PHONE_STATE 权限
 * 设备SERIAL码，唯一的设备ID，取ro.serialno属性
 * 设备MAC地址，唯一的设备ID
 * 2&3&4通信字符串，SHA1生成sn，UUID产生DeviceId
 * 5 时间戳
 * 经过一波组合，然后通过SHA1取得唯一。
 */

const val SP_DEVICE_ID = "sp_device_id"

/**
 * Only the first call, or a call after the preference is cleared, builds a new ID. An empty cached
 * string counts as not cached.
 */
fun getUniqueDeviceId(): String {
    var uniqueDeviceId = getSharedPreString(SP_DEVICE_ID, "")

    LogUtil_d("getUniqueDeviceId", "cacheUniqueDeviceId=${uniqueDeviceId}")

    return if (uniqueDeviceId.isEmpty()) {

        val sb = StringBuilder()

        val androidID = Settings.Secure.getString(PUBLIC_APPLICATION.contentResolver, "android_id")
        LogUtil_d("getUniqueDeviceId", "androidID=${androidID}")
        // A null value is appended as the text "null", so missing identifiers still add to the
        // hashed input.
        sb.append(androidID)

        // Because the API 29+ branch uses the current time, a new ID results there whenever the
        // cached preference is lost.
        if (Build.VERSION.SDK_INT < 29) {
            //大于等于29后无法获取
            val deviceId = try {
                (PUBLIC_APPLICATION.getSystemService(Service.TELEPHONY_SERVICE) as TelephonyManager).deviceId
            } catch (e: SecurityException) {
                null
            }
            LogUtil_d("getUniqueDeviceId", "deviceId=${deviceId}")
            sb.append(deviceId)
            val serialId = try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    Build.getSerial() else Build.SERIAL
            } catch (e: SecurityException) {
                // If the permission is denied, Build.UNKNOWN is used as the serial.
                Build.UNKNOWN
            }
            LogUtil_d("getUniqueDeviceId", "serialId=${serialId}")
            sb.append(serialId)
            val macAddress = getMacAddress()
            LogUtil_d("getUniqueDeviceId", "macAddress=${macAddress}")
            sb.append(macAddress)
            // Each term is a field length modulo 10, a single digit appended as text rather than
            // added. For example, a BOARD of length 7 contributes "7".
            var m_szDevIDShort =
                "3883756" + Build.BOARD.length % 10 + Build.BRAND.length % 10 +
                        Build.DEVICE.length % 10 + Build.HARDWARE.length % 10 +
                        Build.ID.length % 10 + Build.MODEL.length % 10 +
                        Build.PRODUCT.length % 10 + serialId.length % 10
            // Both 32-bit hashCodes are widened to Long and used as the most and least significant
            // bits of the UUID.
            val uuid = UUID(m_szDevIDShort.hashCode().toLong(), serialId.hashCode().toLong())
                .toString()
            LogUtil_d("getUniqueDeviceId", "uuid=${uuid}")
            sb.append(uuid)
        } else {
            val current = System.currentTimeMillis().toString()
            LogUtil_d("getUniqueDeviceId", "current=${current}")
            sb.append(current)
        }

        // Whatever the branch, the stored ID is the SHA1 hex of the whole concatenation.
        uniqueDeviceId = hashByString(sb.toString())
        LogUtil_d("getUniqueDeviceId", "uniqueDeviceId=${uniqueDeviceId}")
        putSharedPreString(SP_DEVICE_ID, uniqueDeviceId)
        uniqueDeviceId

    } else {
        uniqueDeviceId
    }
}

/**
 * 获取设备MAC地址
 */
private fun getMacAddress(): String {
    // The first non-empty result wins, in this order: wlan0 interface, IP-owning interface, then
    // WifiInfo.
    val macAddress = getMacAddressByNetworkInterface()
    if (macAddress.isNotEmpty()) return macAddress
    return getMacAddressByInetAddress().takeIf { it.isNotEmpty() }
        ?: getMacAddressByWifiInfo().takeIf { it.isNotEmpty() }
        ?: ""
}

/**
 * 根据网络接口wlan0获取MAC地址
 */
private fun getMacAddressByNetworkInterface(): String {
    try {
        val en = NetworkInterface.getNetworkInterfaces()
        while (en.hasMoreElements()) {
            val nif = en.nextElement() ?: continue
            if (nif.name.equals("wlan0", ignoreCase = true)) {
                val macBytes = nif.hardwareAddress
                if (macBytes != null && macBytes.isNotEmpty()) {
                    val sb = StringBuilder()
                    for (b in macBytes) {
                        // Each byte is formatted as two lowercase hex digits followed by a colon.
                        // The substring drops the trailing colon, giving a form like "a4:5e:60".
                        sb.append(String.format("%02x:", b))
                    }
                    return sb.substring(0, sb.length - 1)
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

/**
 * 根据IP地址获取MAC地址
 */
private fun getMacAddressByInetAddress(): String {
    try {
        val inetAddress = getInetAddress()
        if (inetAddress != null) {
            // This looks up the interface that owns the IPv4 address chosen by getInetAddress.
            val byInetAddress = NetworkInterface.getByInetAddress(inetAddress)
            if (byInetAddress != null) {
                val address = byInetAddress.hardwareAddress
                if (address != null && address.isNotEmpty()) {
                    val sb = StringBuilder()
                    for (b in address) {
                        sb.append(String.format("%02x:", b))
                    }
                    return sb.substring(0, sb.length - 1)
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}


/**
 * 获取设备第一个非回环的IPv4地址
 */
private fun getInetAddress(): InetAddress? {
    try {
        val nis: Enumeration<NetworkInterface?> = NetworkInterface.getNetworkInterfaces()
        while (nis.hasMoreElements()) {
            val ni = nis.nextElement()
            // Interfaces that are down are skipped.
            if (!ni!!.isUp) {
                continue
            }
            val addresses = ni.inetAddresses
            while (addresses.hasMoreElements()) {
                val inetAddress = addresses.nextElement()
                if (!inetAddress.isLoopbackAddress) {
                    val hostAddress = inetAddress.hostAddress
                    // A host address containing ':' is IPv6, so the first non-loopback IPv4
                    // address on an up interface is returned.
                    if (hostAddress.indexOf(':') < 0) {
                        return inetAddress
                    }
                }
            }
        }
    } catch (e: SocketException) {
        e.printStackTrace()
    }
    return null
}

/**
 * 获取设备wifiinfo MAC地址信息
 */
private fun getMacAddressByWifiInfo() :String {
    try {
        val wifi = PUBLIC_APPLICATION.getSystemService(Service.WIFI_SERVICE) as WifiManager
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // This constant is returned in every case, whatever the WifiManager lookup does.
    return "02:00:00:00:00:00"
}

/**
 * The top-level function and this extension would both compile to a static hashByString(String) in
 * the same JVM class. The distinct JVM name prevents that signature clash.
 */
@JvmName("hashByStringExt")
fun String.hashByString(): String = hashByString(this)
