/*
 * Reads and writes fields and calls methods by name through reflection, private ones included. The
 * lookup walks from the object's class up through its superclasses, and the first declared match
 * wins. Every failure is logged and turned into null or a no-op.
 */
package com.velvevo.pub.util

import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * 在类及其父类中查找字段
 */
private fun findField(clazz: Class<*>, name: String): Field? {
    var c: Class<*>? = clazz
    // The loop stops after Object, whose superclass is null, and the lookup then returns null.
    while (c != null) {
        try {
            // A subclass field hides a parent field of the same name.
            return c.getDeclaredField(name).apply { isAccessible = true }
        } catch (e: NoSuchFieldException) {
            c = c.superclass
        }
    }
    return null
}

private fun findMethod(clazz: Class<*>, name: String, parameterTypes: Array<out Class<*>>): Method? {
    var c: Class<*>? = clazz
    while (c != null) {
        try {
            // Parameter types must match the declared ones exactly; a subtype of a parameter type
            // does not match.
            return c.getDeclaredMethod(name, *parameterTypes).apply { isAccessible = true }
        } catch (e: NoSuchMethodException) {
            c = c.superclass
        }
    }
    return null
}

/**
 * 反射读取字段值，找不到或读取失败时返回null
 */
fun getFieldValue(any: Any, fieldName: String): Any? {
    return try {
        // Null means the field is missing, reading it failed, or its value is null, and these
        // cases cannot be told apart.
        findField(any.javaClass, fieldName)?.get(any)
    } catch (e: Exception) {
        LogUtil_e(e)
        null
    }
}

@JvmName("getFieldValueExt")
fun Any.getFieldValue(fieldName: String): Any? = getFieldValue(this, fieldName)

/**
 * 反射设置字段值
 */
fun setFieldValue(any: Any, fieldName: String, value: Any?) {
    try {
        // A missing field is skipped without any log.
        findField(any.javaClass, fieldName)?.set(any, value)
    } catch (e: Exception) {
        LogUtil_e(e)
    }
}

@JvmName("setFieldValueExt")
fun Any.setFieldValue(fieldName: String, value: Any?) = setFieldValue(this, fieldName, value)

/**
 * 反射调用方法，返回方法的返回值，失败时返回null
 */
fun invokeMethod(any: Any, methodName: String, parameterTypes: Array<out Class<*>>, args: Array<out Any?>): Any? {
    return try {
        // Null comes back for a void method as well as for a missing method or a failed call.
        findMethod(any.javaClass, methodName, parameterTypes)?.invoke(any, *args)
    } catch (e: Exception) {
        LogUtil_e(e)
        null
    }
}

@JvmName("invokeMethodExt")
fun Any.invokeMethod(methodName: String, parameterTypes: Array<out Class<*>>, args: Array<out Any?>): Any? =
    invokeMethod(this, methodName, parameterTypes, args)
