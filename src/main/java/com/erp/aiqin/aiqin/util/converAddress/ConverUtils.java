/*
 * Static string and stream helpers for the address parser: emptiness and phone checks, regex
 * replace with optional slash delimiters, and reading a whole stream as UTF-8 text.
 */
package com.erp.aiqin.aiqin.util.converAddress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * 地址解析用的工具方法
 */
public class ConverUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * 11 位手机号（1 开头）
     */
    public static boolean isPhoneNumber(String s) {
        // A null string gives false. "13800000000" matches, while "23800000000" or a 12-digit
        // number does not.
        return s != null && Pattern.matches("^1\\d{10}$", s);
    }

    /**
     * 按正则替换；也接受 "/pattern/g" 这种写法
     */
    public static String regReplace(String s, String pattern, String replacement) {
        if (s == null) {
            return "";
        }
        String p = pattern;
        // "/\s+/g" becomes "\s+". Text after the last slash is dropped, and replaceAll replaces
        // every match either way.
        if (p.length() > 1 && p.startsWith("/") && p.lastIndexOf('/') > 0) {
            p = p.substring(1, p.lastIndexOf('/'));
        }
        return s.replaceAll(p, replacement);
    }

    /**
     * 读出输入流的全部内容（UTF-8）
     */
    public static String toString(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // The stream is closed in finally, also when a read throws, so the caller cannot read
            // from it afterwards.
            inputStream.close();
        }
    }
}
