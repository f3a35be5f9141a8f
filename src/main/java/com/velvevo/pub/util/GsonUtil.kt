package com.velvevo.pub.util

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * @param type = Type：如果是泛型对象，比如集合，可以使用泛型对象，定义对象如下：=object : TypeToken<T>() {}.type
 * @return T = 需要的对象
 */
fun <T> generateEntity(str: String, type: Type): T = Gson().fromJson(str, type)

/**
 * @param type = Type：如果是泛型对象，比如集合，可以使用泛型对象，定义对象如下：=object : TypeToken<T>() {}.type
 * @return List<T> = 需要的对象集合
 */
fun <T> generateList(str: String, type: Type): MutableList<T> = Gson().fromJson<MutableList<T>>(str, type)

/**
 * @param clazz 目标对象类型Class
 * @return clazz = 目标对象
 */
fun <T : Any> generateAny(str: String, clazz: Class<T>): T = Gson().fromJson(str, clazz)

/**
 * 转成Json数据格式
 */
fun mapToString(any: Any): String = Gson().toJson(any)

@JvmName("generateEntityExt")
fun <T> String.generateEntity(type: Type): T = generateEntity(this, type)

@JvmName("generateListExt")
fun <T> String.generateList(type: Type): MutableList<T> = generateList(this, type)

@JvmName("mapToStringExt")
fun Any.mapToString(): String = mapToString(this)
