/*
 * Reads and writes whole text files in the app's external files directory on background threads,
 * and keeps a host string in shared preferences. writeCacheFile creates the file on the caller's
 * thread and then overwrites it on a new thread. readCacheFile joins the file's lines and posts
 * the result to the main thread. readCacheFiles uses that read to seed the server file and the
 * saved host when the file is empty. getHost falls back to the same default host when none is
 * stored.
 */
package com.erp.aiqin.aiqin.helper

import android.os.Handler
import android.os.Looper
import com.velvevo.pub.util.LogUtil_e
import com.velvevo.pub.util.PUBLIC_APPLICATION
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.mapToString
import com.velvevo.pub.util.putSharedPreString
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.FileWriter

const val FILE_SERVER="server"
/**
 * 写入缓存文件
 */
fun writeCacheFile(content: String,fileName:String) {
    val file = File(PUBLIC_APPLICATION.getExternalFilesDir(null), fileName)
    // The file is created before the thread starts, so a read issued straight after this call
    // finds it, although it may still be empty.
    if (!file.exists()) file.createNewFile()
    Thread {
        val  writer = FileWriter(file)
        try {
               writer.write(content)
        } catch (e:Exception){
            LogUtil_e(e)
        } finally {
                writer.close()
        }
    }.start()
}

/**
 * 读取缓存文件
 */
fun readCacheFile(fileName:String, callback:(String)->Unit) {
    val file = File(PUBLIC_APPLICATION.getExternalFilesDir(null), fileName)
    if (!file.exists()){
        // A missing file gets "" synchronously on the caller's thread, and later reads are
        // delivered on the main thread.
        callback("")
        return
    }
    Thread{
            val  reader = FileReader(file)
            val  bufferReader = BufferedReader(reader)
            try {
                    val sb = StringBuilder()
                    var line =bufferReader.readLine()
                    while (line != null) {
                        // Lines are appended without separators, so a two-line file "a" and "b"
                        // comes back as "ab".
                        sb.append(line)
                        line =bufferReader.readLine()
                    }
                Handler(Looper.getMainLooper()).post {  callback(sb.toString()) }
            } catch (e:Exception){
                 // When reading fails the callback is never invoked.
                 LogUtil_e(e)
            } finally {
                bufferReader.close()
                reader.close()
            }
    }.start()
}

/**
 * 读取缓存
 */
fun readCacheFiles(){
            val dataList = mutableListOf<UrlBean>()
            readCacheFile(FILE_SERVER){
                // A missing or empty file both arrive as "", which triggers seeding with a
                // one-item list holding the default host.
                if (it.isEmpty()) {
                    saveHost("https://api.example/api")
                    dataList.add(UrlBean("https://api.example/api"))
                    writeCacheFile(dataList.mapToString(), FILE_SERVER)
                }
            }
}
const val SP_HOST ="host"
/**
 *  保存host
 */
fun saveHost(host:String){
            putSharedPreString(SP_HOST,host)
}
/**
 *  获取host
 */
fun getHost(callback: (String) -> Unit ={}){
           // Both an empty and a null stored value map to the default host, and the callback runs
           // synchronously.
           callback(getSharedPreString(SP_HOST,"").let {
                  if (it.isNullOrEmpty()) {
                      "https://api.example/api"
                  } else {
                      it
                  }
           })
}
