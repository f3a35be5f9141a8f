package com.velvevo.application.zxing.activity

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The scanner's zxing helpers: a QR code the app draws (pay and recharge screens) reads back as its text. */
@RunWith(RobolectricTestRunner::class)
class CodeUtilsTest {
    private val text = "https://pay.example/qr?order=SO2001&amount=12.50&name=示例门店"

    @Test
    fun aQrImageMadeByCreateImageDecodesBackToItsText() {
        val image = CodeUtils.createImage(text, 400, 400, null)
        assertEquals(400, image.width)
        assertEquals(text, CodeUtils.decodeBitmap(image))
    }

    @Test
    fun aLandscapeCameraFrameOfTheCodeDecodesAfterTheQuarterTurn() {
        // The camera delivers landscape NV21 frames; CaptureFragment hands them to decodeFrame, which turns them upright.
        val image = CodeUtils.createImage(text, 300, 300, null)
        val pixels = IntArray(300 * 300).also { image.getPixels(it, 0, 300, 0, 0, 300, 300) }
        val width = 360 // wider than the code: a wrong turn scrambles it
        val height = 300
        val frame = ByteArray(width * height * 3 / 2) { 128.toByte() }
        // frame(x, y) shows the upright image's pixel (row = x, column = height-1-y), a quarter turn anticlockwise
        for (y in 0 until height) for (x in 0 until width) {
            val p = if (x < 300) pixels[x * 300 + (height - 1 - y)] else -1
            frame[y * width + x] = if (p and 0xFFFFFF == 0) 0 else 0xFF.toByte()
        }
        assertEquals(text, CodeUtils.decodeFrame(frame, width, height))
    }
}
