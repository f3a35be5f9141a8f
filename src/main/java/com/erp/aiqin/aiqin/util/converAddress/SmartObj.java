/*
 * Mutable result holder that the parser fills field by field. Its strings start null and index
 * starts at 0, as in City.
 */
package com.erp.aiqin.aiqin.util.converAddress;

import java.util.List;

/**
 * 智能解析地址的结果：姓名、电话、省市区（及编码）和详细地址
 */
public class SmartObj {
    public String name;
    public String phone;
    public String province;
    public String provinceCode;
    public String city;
    public String cityCode;
    public String area;
    public String areaCode;
    public String addr;
    public String matchValue;
    public int index = 0;
    public List<String> dataList;
}
