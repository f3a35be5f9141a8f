/*
 * Plain data node of the region tree; every field starts empty or zero, so its lists can be
 * iterated without null checks.
 */
package com.erp.aiqin.aiqin.util.converAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区数据（assets/city.json）：省下是 cities（市），市下是 counties（区县）；
 * matchValue / index 是解析地址时记录的匹配串和匹配次数
 */
public class City {
    public String areaId = "";
    public String areaName = "";
    public List<City> cities = new ArrayList<>();
    public List<City> counties = new ArrayList<>();
    public String matchValue = "";
    public int index = 0;
}
