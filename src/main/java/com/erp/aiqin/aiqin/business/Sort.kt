/*
 * Builds an ordered map from a sort key of the form "field,direction" to its Chinese display
 * label, with the set of entries chosen once by the type code passed to the constructor. The init
 * block may first insert fixed entries, then calls one helper that pairs each field in its list
 * with each direction. The LinkedHashMap keeps insertion order, so the order of the put calls is
 * the order the entries come out in. A type code that matches no branch leaves the map empty.
 */
package com.erp.aiqin.aiqin.business

class Sort(val type:Int) {
    /**
     * Read together with conditionTypeName by index: index 0 pairs "asc" with the low-to-high
     * label, and index 1 pairs "desc" with the high-to-low label.
     */
    private val conditionType = arrayOf("asc", "desc")
    /**
     * Used only by typeEightSeven, so those rankings offer just a descending entry.
     */
    private val conditionType1 = arrayOf("desc")
    private val conditionTypeName = arrayOf("从低到高", "从高到低")
    private val conditionTypeName1 = arrayOf("从高到低")
    /**
     * Keys are the field and the direction joined by a comma, and values are the labels. Nothing
     * is added after construction, but callers can still modify the map.
     */
    val linkedHashMap = LinkedHashMap<String, String>()
    init {
        // There is no else branch, so an unknown type produces an empty map rather than an error.
        when(type){
            SORT_TYPE_ONE->{
                // The key "," has an empty field and an empty direction, and it stands for the
                // overall-sort entry.
                linkedHashMap.put(",", "综合排序")
                typeOne()
            }
            SORT_TYPE_TWO->{
                linkedHashMap.put(",", "综合排序")
                linkedHashMap.put("recentProduct.SORecentSaleAmount,desc", "销量从高到低")
                typeTwo()
            }
            SORT_TYPE_TWO1->{
                linkedHashMap.put(",", "综合排序")
                // Same as SORT_TYPE_TWO except that the sales field is named soRecentSaleAmount.
                linkedHashMap.put("soRecentSaleAmount,desc", "销量从高到低")
                typeTwo()
            }
            SORT_TYPE_THREE->{
                // This preset is the only one that starts with the sales entry and has no
                // overall-sort entry.
                linkedHashMap.put("recentProduct.SORecentSaleAmount,desc", "销量从高到低")
                typeThree()
            }
            SORT_TYPE_FOUR->{
                linkedHashMap.put(",", "综合排序")
                linkedHashMap.put("recentProduct.SORecentSaleAmount,desc", "销量从高到低")
                typeFour()
            }
            SORT_TYPE_FIVE->{
                linkedHashMap.put(",", "综合排序")
                linkedHashMap.put("recentProduct.SORecentSaleAmount,desc", "销量从高到低")
                typeFive()
            }
            SORT_TYPE_SIX0 ->{
                linkedHashMap.put(",", "综合排序")
                typeSix0()
            }
            SORT_TYPE_SIX1 ->{
                linkedHashMap.put(",", "综合排序")
                typeSix1()
            }
            SORT_TYPE_SIX2 ->{
                linkedHashMap.put(",", "综合排序")
                typeSix2()
            }
            SORT_TYPE_SEVEN ->{
                linkedHashMap.put(",", "综合排序")
                typeSeven()
            }
            // Neither eight-series preset adds the "," entry. Note that SORT_TYPE_EIGHT uses
            // typeEightSeven, not typeEight.
            SORT_TYPE_EIGHT ->typeEightSeven()
            SORT_TYPE_EIGHT1 ->typeEight()

        }
    }

    private fun typeEightSeven() {
        val value = arrayOf("1","2","3","4")
        val key = arrayOf("全场数量排名","全场金额排名","本店数量排名","本店金额排名")
        // Each of the four codes gets one descending entry. For example, i=0 gives the key
        // "1,desc" with the label 全场数量排名 followed by 从高到低.
        for (i in 0 until value.size) {
            for (j in 0 until conditionType1.size) {
                linkedHashMap[value[i] + "," + conditionType1[j]] = key[i] + conditionTypeName1[j]
            }
        }
    }
    private fun typeEight() {
        val value = arrayOf("marketQty","price")
        val key = arrayOf("库存","价格")
        for (i in 0 until value.size) {
            // The outer loop runs over fields and the inner loop over directions, which gives four
            // entries in this order: marketQty,asc; marketQty,desc; price,asc; price,desc.
            for (j in 0 until conditionType.size) {
                linkedHashMap[value[i] + "," + conditionType[j]] = key[i] + conditionTypeName[j]
            }
        }
    }
    private fun typeSeven() {
        val value = arrayOf("sales","marketQty","price")
        val key = arrayOf("销量","库存","现价")
        for (i in 0 until value.size) {
            for (j in 0 until conditionType.size) {
                linkedHashMap[value[i] + "," + conditionType[j]] = key[i] + conditionTypeName[j]
            }
        }
    }

    private fun typeSix2() {
        val value = arrayOf("stopSaleTime","marketQty","price")
        val key = arrayOf("下架时间","库存","现价")
        for (i in 0 until value.size) {
            for (j in 0 until conditionType.size) {
                linkedHashMap[value[i] + "," + conditionType[j]] = key[i] + conditionTypeName[j]
            }
        }
    }

    private fun typeSix1() {
        val value = arrayOf("onSaleTime","marketQty","price")
        val key = arrayOf("上架时间","库存","现价")
        for (i in 0 until value.size) {
            for (j in 0 until conditionType.size) {
                linkedHashMap[value[i] + "," + conditionType[j]] = key[i] + conditionTypeName[j]
            }
        }
    }

    private fun typeSix0() {
        val value = arrayOf("marketQty","price")
        val key = arrayOf("库存","现价")
        for (i in 0 until value.size) {
            for (j in 0 until conditionType.size) {
                linkedHashMap[value[i] + "," + conditionType[j]] = key[i] + conditionTypeName[j]
            }
        }
    }

    private fun typeOne() {
        val value = arrayOf("rTMarketQty","rtMarketTaxAmount")
        val key = arrayOf("本店库存数量","本店库存金额")
        for (i in 0 until value.size) {
            for (j in 0 until conditionType.size) {
                linkedHashMap[value[i] + "," + conditionType[j]] = key[i] + conditionTypeName[j]
            }
        }
    }

    private fun typeTwo() {
        val value = arrayOf("distQty","taxPrice")
        val key = arrayOf("可配库存","进货价格")
        for (i in 0 until value.size) {
            for (j in 0 until conditionType.size) {
                linkedHashMap[value[i] + "," + conditionType[j]] = key[i] + conditionTypeName[j]
            }
        }
    }

    private fun typeThree() {
        val value = arrayOf("taxPrice")
        val key = arrayOf("进货价格")
        // This entry is inserted before the loop, so it is listed ahead of the taxPrice entries.
        linkedHashMap["firstImpTime,desc"] = "DC首次入库时间"
        for (i in 0 until value.size) {
            for (j in 0 until conditionType.size) {
                linkedHashMap[value[i] + "," + conditionType[j]] = key[i] + conditionTypeName[j]
            }
        }
    }

    private fun typeFour() {
        // Both directions of firstImpTime are written out by hand so they can carry their own
        // labels, and they come before the taxPrice pair.
        linkedHashMap["firstImpTime,desc"] = "上架时间由近到远"
        linkedHashMap["firstImpTime,asc"] = "上架时间由远到近"
        val value = arrayOf("taxPrice")
        val key = arrayOf("进货价格")
        for (i in 0 until value.size) {
            for (j in 0 until conditionType.size) {
                linkedHashMap[value[i] + "," + conditionType[j]] = key[i] + conditionTypeName[j]
            }
        }
    }

    private fun typeFive() {
        val value = arrayOf("distQty")
        val key = arrayOf("可配库存")
        // Adds only distQty,asc and distQty,desc, after the entries inserted in init.
        for (i in 0 until value.size) {
            for (j in 0 until conditionType.size) {
                linkedHashMap[value[i] + "," + conditionType[j]] = key[i] + conditionTypeName[j]
            }
        }
    }
}
