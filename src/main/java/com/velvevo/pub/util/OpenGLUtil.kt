/*
 * Finds, once, the largest texture size OpenGL ES 2.0 can draw on this device, and caches the
 * result. It creates a throwaway EGL display, context and 1×1 surface, reads GL_MAX_TEXTURE_SIZE,
 * then releases them all. Any failure or non-positive result becomes 4096.
 */
package com.velvevo.pub.util

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.GLES20

object OpenGLUtil {

    /** 取不到时使用的OpenGL ES 2.0保证的最小值以上的常见值 */
    private const val DEFAULT_RENDER_LIMIT = 4096

    /**
     * 0 means not yet queried; after the first call it always holds a positive value.
     */
    private var mRenderLimit = 0

    /**
     * OpenGL能渲染的最大纹理尺寸(GL_MAX_TEXTURE_SIZE)，超过此高度的图片需要分段显示
     */
    fun getOpenGLRenderLimitValue(): Int {
        if (mRenderLimit == 0) {
            mRenderLimit = try {
                queryMaxTextureSize()
            } catch (e: Throwable) {
                LogUtil_e(e)
                0
            }
            // A failed query is stored as 4096, so it is not retried on later calls.
            if (mRenderLimit <= 0) mRenderLimit = DEFAULT_RENDER_LIMIT
        }
        return mRenderLimit
    }

    /**
     * 建立一个临时的EGL上下文读取GL_MAX_TEXTURE_SIZE
     */
    private fun queryMaxTextureSize(): Int {
        val display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        if (display == EGL14.EGL_NO_DISPLAY) return 0
        val version = IntArray(2)
        // Stores the EGL major and minor version at offsets 0 and 1 of the same array.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) return 0
        try {
            val configs = arrayOfNulls<EGLConfig>(1)
            val numConfigs = IntArray(1)
            val configAttributes = intArrayOf(EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE)
            // Asks for one ES2-renderable config; when none is found it returns 0, and the finally
            // block still terminates the display.
            if (!EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] == 0) return 0
            val contextAttributes = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE)
            val context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttributes, 0)
            // GL can only be queried with a context current on some surface, and a 1×1 pbuffer is
            // the smallest surface that needs no window.
            val surfaceAttributes = intArrayOf(EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE)
            val surface = EGL14.eglCreatePbufferSurface(display, configs[0], surfaceAttributes, 0)
            EGL14.eglMakeCurrent(display, surface, surface, context)
            val maxSize = IntArray(1)
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0)
            // Unbinds the context and surface first, so they can be destroyed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            EGL14.eglDestroySurface(display, surface)
            EGL14.eglDestroyContext(display, context)
            return maxSize[0]
        } finally {
            // Runs on every path after a successful initialize, including the early return inside
            // the try.
            EGL14.eglTerminate(display)
        }
    }
}
