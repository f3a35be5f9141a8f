package com.velvevo.pub.util;

import java.util.List;

/**
 * 应用内消息接收者：registerReceivers后，notifyReceivers发出的消息依次交给两个receive方法
 */
public interface Receiver {

    /**
     * @param type  消息类型
     * @param list  id等数据集合，可为null
     * @param str   数量等文字数据
     * @param index 位置等数字数据
     * @param any   其他数据，可为null
     */
    default void receive(String type, List<String> list, String str, int index, Object any) {
    }

    /**
     * @param type 消息类型
     * @param any  其他数据，可为null
     */
    default void receive(String type, Object any) {
    }
}
