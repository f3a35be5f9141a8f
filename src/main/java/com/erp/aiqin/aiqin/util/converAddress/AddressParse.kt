/*
 * Splits a pasted block of shipping text into a SmartObj holding the recipient name, phone,
 * province, city and county with their codes, and the leftover street address. smartAddressParse
 * loads a region tree from the city.json asset. In that tree, top-level entries have cities and
 * cities have counties. It cleans the text with removePhoneTag, otherAddressCopyParse and
 * stripscript, then splits it on whitespace and cuts tokens around phone numbers found by
 * findPhonePostion. It regroups the tokens into about three pieces around the phone and classifies
 * each piece. Region matching collects candidates by substring tests, counts duplicates in an
 * index field and keeps the candidate with the highest count. replaceAddressInfo works on its own
 * and is not part of that path.
 */
package com.erp.aiqin.aiqin.util.converAddress

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import java.util.regex.Pattern

/**
 * 识别地址字符串中的省市区信息、详细地址、姓名、电话， 解析复制收货内容并拆分成 收货人、电话、地址
 */
fun smartAddressParse(context: Context, text: String): SmartObj {
    // Result object that every later step fills in and that is returned at the end; the pieces are
    // classified in order, so later pieces see fields set by earlier ones.
    val searchjSon = SmartObj()
    val searchJsonList = mutableListOf<City>()
    try {
       // Reloaded on every call, so index and matchValue written into these City objects below
       // never leak between calls. If loading fails, the list stays empty: no region ever matches,
       // and each non-phone piece falls through to the name branch, the last one winning.
       searchJsonList.addAll(JSON.parseArray(ConverUtils.toString(context.assets.open("city.json")), City::class.java))
    } catch ( e:Exception ) {
        e.printStackTrace()
    }
    // Order matters: brackets and hyphens go first, then label words, then punctuation becomes
    // spaces, so the whitespace split below also separates at former punctuation.
    var address = otherAddressCopyParse(removePhoneTag(text))
    Log.i("ysl", "data size===${searchJsonList.size}")
    address = stripscript(address)
    Log.i("ysl", "text===$address")

    // Example: "张三 13800000000 北京市朝阳区某路1号" gives three tokens; runs of spaces count as one
    // separator.
    val textArr = mutableListOf(*address.split(Regex("\\s+")).toTypedArray())

    if (!textArr.isEmpty()) {
        Log.i("ysl", "textArr===${textArr.size}|$textArr")

        // The size is read again on every pass, so a piece inserted at i + 1 is examined on the
        // next pass.
        var i = 0
        while (i < textArr.size) {
            var ss = stripscript(textArr[i])

            // findPhonePostion gives the start of the last phone-like run in the token, or -1 when
            // there is none.
            var matchPhone = findPhonePostion(ss)
            // A phone glued after other text is cut off: "张三13800000000" has position 2, so "张三"
            // stays here and "13800000000" is inserted as the next token.
            if (matchPhone > 0) {
                textArr[i] = ss.substring(0, matchPhone)
                textArr.add(i + 1, ss.substring(matchPhone))
            }
            // A phone at the start with text glued after it is split after its eleventh character:
            // "13800000000北京市" becomes "13800000000" and "北京市".
            if (matchPhone == 0 && ss.length > 11) {
                textArr[i] = ss.substring(0, 11)
                textArr.add(i + 1, ss.substring(11))
            }
            i++
        }
    } else {
        return searchjSon
    }
    // Same list object as textArr, not a copy; that is why the regrouped pieces are built in
    // textTemp first and only then copied in after clearing.
    val handDataList = textArr
    //如果剩余字符串长度大于3，说明还有可能夹带着其他的字符串
    if (textArr.size > 3) {
        /**
         * 主要操作逻辑
         *  1.找到手机号对应的计数，从其他的分成去判断是否存在角市区
         *  2.如果不存在，就将地址都加入到数组中
         *  3.之后，先执行规则，城市在手机号前面，如果不符合，再看区县名是否在手机号的后面
         */
        var currPlace = -1
        // Takes the first token that ConverUtils.isPhoneNumber accepts; later phone tokens stay
        // inside the address pieces.
        for (i in 0 until textArr.size) {
            val str = stripscript(textArr[i])
            Log.i("ysl", "初次容错过滤i====$i | $str")
            if (ConverUtils.isPhoneNumber(str)) {
                currPlace = i
                Log.i("ysl", "识别到号码位置===$i|$str")
                break;
            }
        }
        //如果当前没有识别到手机号，就默认按手机号在头部位置处理
        if (currPlace == -1) {
            // With no phone found, the tokens are regrouped as if the first one were the phone.
            currPlace = 0
        }
        val textTemp = mutableListOf<String>()

        //如果手机号在头部位置，那就貌似前面不存在地址了，直接检测后面是否存在地址
        if (currPlace == 0) {
            //那就先将前面的姓名/手机号码添加进数组中
            textTemp.add(textArr[currPlace])
            // lastTemp collects the middle tokens; cityPlace records the first token, from index 1
            // on, whose leading two characters look like a region name.
            var lastTemp = ""
            var cityPlace = -1
            //不断拼接添加
            for (i in 1 until textArr.size) {
                val strItem = textArr[i]
                // Only the first two characters are tested, and only until a region is found, so a
                // short token like "A" is never tested.
                if ((strItem.length >= 2) && (cityPlace == -1)) {
                    val msg = strItem.subSequence(0, 2)
                    Log.i("ysl", "手机号在开头位置str==>$i|str:$strItem |matchStr:$msg")
                    loop@ for (city in searchJsonList) {
                        val areaName = city.areaName

                        //前面是单独的市，识别到最后应该是单独的区县
                        //只有第二个属性才是市级，例如：<市级>  北京市  -- <区县级>  朝阳区
                        if (areaName.indexOf(msg.toString()) != -1 && 1 == i) {
                            cityPlace = i
                            break@loop
                        }
                    }
                    /***
                     * 如果不是市级的，尝试匹配是否为区县级的
                     * 尝试匹配，如果匹配上了区县级，则默认为用户没有输入市级信息
                     *   默认是 <市级> 北京市  ...... --- <区县级> 朝阳区
                     * */
                    if (cityPlace == -1) {
                        // The fallback tests city-level names and can set cityPlace to any index,
                        // but only cityPlace == 1 changes the grouping below.
                        tt@ for (city in searchJsonList) {
                            for (bean in city.cities) {

                                val areaName = bean.areaName
                                if (areaName.indexOf(msg.toString()) != -1) {
                                    cityPlace = i
                                    break@tt
                                }
                            }
                        }
                    }
                }
                // If token 1 starts a region, tokens 1 up to the second to last form the address
                // and the last token stands alone as the name. Otherwise token 1 is the name and
                // tokens 2 to the end form the address.
                if (cityPlace == 1) {
                    if (i < textArr.size - 1) {
                        lastTemp += strItem
                    }
                } else {
                    if (i > 1) {
                        lastTemp += strItem
                    }

                }
            }
            // Example: ["13800000000","北京市","朝阳区","某路1号","张三"] with a top-level name containing
            // "北京" becomes ["13800000000","北京市朝阳区某路1号","张三"].
            if (cityPlace == 1) {
                textTemp.add(lastTemp)
                textTemp.add(textArr[textArr.size - 1])
            } else {
                textTemp.add(textArr[1])
                textTemp.add(lastTemp)
            }
        } else if (currPlace == 1) {
            //如果电话在第二个位置，那就貌似后面都是地址了
            textTemp.add(textArr[0])
            // Phone in second place: token 0 is kept as the name, and every token after the phone
            // is joined into one address string.
            textTemp.add(textArr[1])
            var str = ""
            for (i in 2 until textArr.size) {
                str += textArr[i]
            }
            textTemp.add(str)

        } else if (currPlace == textArr.size - 1) {
            //如果电话在最后，那就貌似电话前面还有数字存在地址
            var str = ""
            var cityPlace = -1

            //电话在最后的情况
            for (i in 0 until textArr.size - 1) {
                val strItem = textArr[i]

                if ((strItem.length >= 2) && cityPlace == -1) {

                    val msg = strItem.subSequence(0, 2)

                    Log.i("ysl", "手机号在开头位置str==>$i|str:$strItem |matchStr:$msg")
                    loop@ for (city in searchJsonList) {
                        val areaName = city.areaName
                        if (areaName.indexOf(msg.toString()) != -1) {
                            //匹配到市级
                            cityPlace = i
                            break@loop
                        }

                    }
                    if (cityPlace == -1) {
                        tt@ for (city in searchJsonList) {

                            for (bean in city.cities) {
                                val areaName = bean.areaName
                                if (areaName.indexOf(msg.toString()) != -1) {
                                    cityPlace = i
                                    break@tt
                                }
                            }
                        }
                    }
                }

                // If token 0 starts a region, tokens 0 up to the third from last form the address
                // and the token just before the phone is the name. Otherwise token 0 is the name
                // and tokens 1 up to the one before the phone form the address.
                if (cityPlace == 0) {
                    if (i < textArr.size - 2) {
                        str += strItem
                    }
                } else {
                    if (i > 0 && i < textArr.size - 1) {
                        str += strItem
                    }

                }
            }
            if (cityPlace == 0) {
                textTemp.add(str)
                textTemp.add((textArr[textArr.size - 2]))
            } else {
                textTemp.add((textArr[0]))
                textTemp.add(str)
            }
            textTemp.add(textArr[textArr.size - 1])
        } else {
            //电话在中间位置，前后各自拼接
            var str = ""
            // Phone in the middle: everything before it is joined into one piece and everything
            // after it into another, giving [before, phone, after].
            for (i in 0 until currPlace) {
                str += textArr[i]
            }
            textTemp.add(str)
            textTemp.add(textArr[currPlace])
            str = ""
            for (i in currPlace + 1 until textArr.size) {
                str += textArr[i]
            }
            textTemp.add(str)
        }
        handDataList.clear()
        handDataList.addAll(textTemp)
    }
    // Shares the same list, so dataList shows the regrouped pieces, or the raw tokens when there
    // were three or fewer.
    searchjSon.dataList = handDataList
    Log.i("ysl", "handDataList===${handDataList.size}|$handDataList")

    //遍历循环所有符合规则的数字
    handDataList.forEachIndexed { i, e ->
        var ele = stripscript(e)
        Log.i("ysl", "i====$i | $ele")
        // Branch order matters: a phone is always recognised. Once a province is set, every later
        // non-phone piece overwrites name. Otherwise the piece goes through region parsing.
        when {
        //手机号
            ConverUtils.isPhoneNumber(ele) -> {
                searchjSon.phone = ele
                Log.i("ysl", "phone===$ele")
            }
        //已识别出省级，剩余的作为姓名
            !ConverUtils.isEmpty(searchjSon.province) -> {
                searchjSon.name = ele
                Log.i("ysl", "name====$ele")
            }
            else -> {
                try {
                    // Pieces shorter than four characters skip region parsing and reach the name
                    // fallback below.
                    if (ele.length >= 4) {
                        //简单匹配所有的省级信息 如：北京市
                        //作为一个存放所有匹配成功的数组
                        var cityArray = mutableListOf<City>()
                        val size = ele.length
                        // Every prefix of the piece, from one character to all of it, is tested
                        // against top-level names. One City object can be added once per matching
                        // prefix, and its matchValue ends as the longest matching prefix.
                        for (j in 0 until size) {
                            if ((j + 1) <= ele.length) {
                                val msg = ele.subSequence(0, j + 1)
                                Log.i("ysl", "省匹配==$j| $msg")

                                loop@ for (city in searchJsonList) {
                                    val areaName = city.areaName
                                    if ((areaName.indexOf(msg.toString()) != -1)) {
                                        city.matchValue = msg.toString()
                                        cityArray.add(city)
                                        val areaNameStr = city.areaName
                                        Log.i("ysl", "初略省匹配===$areaNameStr")
                                    }
                                }
                            }
                        }
                        Log.i("ysl", "累积省匹配成功的数量==${cityArray.size}")
                        //统计相同省份的匹配次数，并保留最长的匹配串
                        cityArray.forEach { item1->
                            item1.index = 0
                            cityArray.forEach { item2->
                               if(item1.areaName.equals(item2.areaName)){
                                   item2.index ++
                                   if(item1.matchValue!!.length > item2.matchValue!!.length){
                                       item2.matchValue = item1.matchValue
                                   }
                               }
                            }
                        }

                        if (!cityArray.isEmpty()) {
                            // The ascending sort is stable, so the last entry has the most
                            // matching prefixes; on a tie the one added later wins.
                            cityArray.sortBy { item-> item.index }

                            var province = cityArray[cityArray.size-1].areaName
                            var provinceCode = cityArray[cityArray.size-1].areaId
                            //截取 省 并且从元素中重新赋值为最长度的值
                            searchjSon.province = province
                            searchjSon.provinceCode = provinceCode
                            Log.i("ysl", "【province】===$province|$provinceCode")
                            var matchMsg  = cityArray[cityArray.size-1].matchValue

                            // matchValue is used as a regex and only its first occurrence is
                            // removed. If the rest starts with 市, as in "X市Y" after removing "X",
                            // the match is put back so the city stage still sees "X市Y".
                            ele =  Regex(matchMsg).replaceFirst(ele, "")
                            if(!TextUtils.isEmpty(ele)){
                                if(ele.startsWith("市")){
                                    ele = matchMsg.toString() + ele
                                }
                            }
                            Log.i("ysl", "address去除省以后====$ele")
                        }


                        //深度处理市 根据省级位置 递归1级
                        searchCity@ for (index in 1..1) {
                            val cityMatchList = mutableListOf<SmartObj>()
                            val province = searchjSon.province
                            val size2 = ele.length
                            for (k in 0 until size2) {
                                if ((k + 1) <= ele.length) {
                                    var msgCity = ele.subSequence(0, k + 1)

                                    Log.i("ysl", "市匹配==${province}|$k| $msgCity")
                                    //如果省级存在，先去掉匹配串中的省级前缀
                                    var relema = if (TextUtils.isEmpty(province)) msgCity.toString() else Regex(province).replaceFirst(msgCity, "")

                                    //如果不是北京天津上海重庆，那么可以根据省级信息去精准匹配市级
                                    //如果是4个特殊的省份，就直接在城市每个city里面去匹配区县级传入的字符串
                                    if (("北京市" == province) || ("天津市" == province) || ("上海市" == province) || ("重庆市" == province)) {
                                        // For these four names, only the first city under each
                                        // top-level entry is looked at, and only when it has the
                                        // same name as the province. Its counties are then tested,
                                        // so this branch fills county and city together.
                                        for (city in searchJsonList) {
                                            //先找到对应的省级，在去细分里面的市级信息，只比较第一个市级
                                            for (bean in city.cities) {
                                                if (province == bean.areaName) {
                                                    tt@ for (item in bean.counties) {
                                                        if (TextUtils.isEmpty(relema)) {
                                                            continue@tt
                                                        }
                                                        val area = item.areaName
                                                        //初次匹配成功
                                                        if (area.indexOf(relema) != -1) {
                                                            Log.i("ysl", "getAreaName==>${item.areaName.toString()}|$relema" )
                                                            //先不做过多的错误验证
                                                            val dataModel = SmartObj()
                                                            dataModel.area = item.areaName
                                                            dataModel.areaCode = item.areaId
                                                            dataModel.city = bean.areaName
                                                            dataModel.cityCode = bean.areaId
                                                            dataModel.matchValue = province
                                                            dataModel.province =  city.areaName
                                                            dataModel.provinceCode = city.areaId
                                                            cityMatchList.add(dataModel)

                                                        }
                                                    }
                                                }
                                                break
                                            }
                                        }
                                    } else {
                                        // For other provinces every city of every top-level entry
                                        // is tested, not only those under the found province. The
                                        // prefix's count below decides the winner instead.
                                        for (city in searchJsonList) {
                                            for (bean in city.cities) {
                                                val areaName = bean.areaName
                                                if (areaName.indexOf(relema) != -1) {
                                                    val dataModel = SmartObj()
                                                    dataModel.city = bean.areaName
                                                    dataModel.cityCode = bean.areaId
                                                    dataModel.matchValue = relema
                                                    dataModel.province =  city.areaName
                                                    dataModel.provinceCode = city.areaId
                                                    cityMatchList.add(dataModel)
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            Log.i("ysl", "累积市匹配成功的数量==${cityMatchList.size}")
                            // Candidates here are new objects, so a candidate's index ends as the
                            // number of same-city candidates at or after its own position.
                            // Example: three candidates for one city get 3, 2 and 1, and the first
                            // carries the full count. Every candidate of a city ends with the
                            // longest matchValue among them.
                            cityMatchList.forEach { item1->
                                item1.index = 0
                                cityMatchList.forEach { item2->
                                    if(item1.city.equals(item2.city)){
                                        item2.index ++
                                        if(item1.matchValue.length > item2.matchValue.length){
                                            item2.matchValue = item1.matchValue
                                        }
                                    }
                                }
                            }

                            if (cityMatchList.isEmpty()){
                                break@searchCity
                            }
                            cityMatchList.sortBy { item-> item.index }
                            //取匹配次数最多的一项
                            val dataModel = cityMatchList[cityMatchList.size-1]
                            // area and areaCode are copied as well, which matters only for
                            // candidates from the four-city branch that carry a county.
                            searchjSon.cityCode = dataModel.cityCode
                            searchjSon.city = dataModel.city
                            searchjSon.areaCode = dataModel.areaCode
                            searchjSon.area = dataModel.area

                            // A province is filled from the city candidate only when the province
                            // stage found none.
                            if(ConverUtils.isEmpty(searchjSon.province)){
                                if(!ConverUtils.isEmpty(dataModel.province)){
                                    searchjSon.province = dataModel.province
                                    searchjSon.provinceCode = dataModel.provinceCode

                                }
                            }

                            Log.i("ysl", "【city】===${searchjSon.city.toString()}|${searchjSon.cityCode}" )
                            // Removes the matched city text, so the county stage and addr work on
                            // what follows it.
                            ele =  Regex(dataModel.matchValue).replaceFirst(ele, "")
                            Log.i("ysl", "address去除市以后====$ele")
                        }

                        //深度处理区 递归1级
                        searchArea@ for (index in 1..1) {
                            val areaMatchList = mutableListOf<SmartObj>()
                            val size2 = ele.length
                            // Starts at k = 1, so county prefixes are at least two characters
                            // long, which avoids single-character matches.
                            for (k in 1 until size2) {
                                if ((k + 1) <= ele.length) {
                                    val msgValue =  ele.subSequence(0, k + 1)
                                    Log.i("ysl", "区匹配==$k| $msgValue")
                                    for (city in searchJsonList) {
                                        val province = searchjSon.province
                                        //如果是 北京/ 天津/ 上海 / 重庆，就直接使用已识别出的区县
                                        if (("北京市" == province) || ("天津市" == province) || ("上海市" == province) || ("重庆市" == province)) {
                                            searchjSon.matchValue = searchjSon.area
                                            areaMatchList.add(searchjSon)
                                        } else {
                                            //遍历所有市级下的区县信息
                                            for (bean in city.cities) {
                                                for (item in bean.counties) {
                                                    if (item.areaName.indexOf(msgValue.toString()) == -1) {
                                                        continue
                                                    }
                                                    //根据已识别出的省级或市级编码前缀进行匹配
                                                    val matched = if (ConverUtils.isEmpty(searchjSon.province)) {
                                                        if (ConverUtils.isEmpty(searchjSon.cityCode)) {
                                                            true
                                                        } else {
                                                            val matchCode = item.areaId.substring(0, 4)
                                                            Log.i("ysl", "areaId===$matchCode" )
                                                            matchCode == searchjSon.cityCode.substring(0, 4)
                                                        }
                                                    } else if (ConverUtils.isEmpty(searchjSon.cityCode)) {
                                                        item.areaId.substring(0, 2) == searchjSon.provinceCode.substring(0, 2)
                                                    } else {
                                                        item.areaId.substring(0, 4) == searchjSon.cityCode.substring(0, 4)
                                                    }
                                                    //匹配
                                                    if (matched) {
                                                        val dataModel = SmartObj()
                                                        dataModel.area = item.areaName
                                                        dataModel.areaCode = item.areaId
                                                        dataModel.city = bean.areaName
                                                        dataModel.cityCode = bean.areaId
                                                        dataModel.matchValue = msgValue.toString()
                                                        dataModel.provinceCode = city.areaId
                                                        dataModel.province =city.areaName
                                                        areaMatchList.add(dataModel)
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                            Log.i("ysl", "累积市区配成功的数量==${areaMatchList.size}")
                            // Same counting as the city stage, except candidates with a null city
                            // never count.
                            areaMatchList.forEach { item1->
                                item1.index = 0
                                areaMatchList.forEach { item2->
                                    if((item1.city != null ) && (item1.city == item2.city)){
                                        item2.index ++
                                        if(item1.matchValue.length > item2.matchValue.length){
                                            item2.matchValue = item1.matchValue
                                        }
                                    }
                                }
                            }

                            if (areaMatchList.isEmpty()){
                                break@searchArea
                            }
                            areaMatchList.sortBy { item-> item.index }
                            //取匹配次数最多的一项
                            val dataModel = areaMatchList[areaMatchList.size-1]

                            searchjSon.areaCode = dataModel.areaCode
                            searchjSon.area = dataModel.area
                            if(!ConverUtils.isEmpty(searchjSon.province)){

                            }else{
                                // Province and city are filled from the county candidate only when
                                // earlier stages left them empty, so earlier results are never
                                // overwritten here.
                                if(!ConverUtils.isEmpty(dataModel.province)) {
                                    //无市， 局部有：
                                    searchjSon.province = dataModel.province
                                    searchjSon.provinceCode = dataModel.provinceCode

                                }
                            }
                            if(ConverUtils.isEmpty(searchjSon.city)){
                                if(!ConverUtils.isEmpty(dataModel.city)) {
                                    //无市， 局部有：
                                    searchjSon.city = dataModel.city
                                    searchjSon.cityCode = dataModel.cityCode

                                }
                            }

                            Log.i("ysl", "【area】===${searchjSon.area}|${searchjSon.areaCode}")
                            if(dataModel.matchValue != null){
                                // Removes the matched county text; whatever remains becomes the
                                // street address.
                                ele =  Regex(dataModel.matchValue).replaceFirst(ele, "")
                            }

                            Log.i("ysl", "address去除区以后====$ele")

                            searchjSon.addr = ele
                            Log.i("ysl", "addr=====$ele")
                            // Ends handling of this piece only, skipping the name fallback, and
                            // forEachIndexed moves on to the next piece.
                            return@forEachIndexed
                        }
                    }

                } catch (e: Exception) {
                    // Any exception in region parsing, such as a substring on a code shorter than
                    // the prefix length, is printed and the piece goes on to the name check.
                    e.printStackTrace()
                }
                //未识别出地址时，作为姓名处理
                if(ConverUtils.isEmpty(searchjSon.province)){
                    searchjSon.name = ele
                    Log.i("ysl", "name====$ele")
                }
            }
        }
    }

    return searchjSon
}


/**
 * 其他的内容复制处理方法
 */
fun otherAddressCopyParse(s: String): String {
    // The steps here are fixed replacements, each applied to the result of the one before.
    Log.i("ysl", "s 处理前===$s")
    var ss = s;
    // Each label is removed in both its ASCII-colon and full-width-colon forms. None of these
    // patterns contain regex metacharacters, so they match literally.
    ss = Regex("""收货人:""").replace(ss, "")
    ss = ss.trim { it <= ' ' }
    ss = Regex("""收货人：""").replace(ss, "")
    ss = Regex("""收件人:""").replace(ss, "")
    ss = ss.trim { it <= ' ' }
    ss = Regex("""收件人：""").replace(ss, "")

    // Longer labels must go before shorter ones they contain. If "姓名：" were removed first,
    // "收件人姓名：" would leave "收件人" behind. The same holds for "收件人手机号：" before "手机号：" and "收件人地址"
    // before "地址".
    ss = Regex("""收件人姓名:""").replace(ss, "")
    ss = Regex("""收件人姓名：""").replace(ss, "")

    ss = Regex("""收件人名称:""").replace(ss, "")
    ss = Regex("""收件人名称：""").replace(ss, "")

    ss = Regex("""收件人名字:""").replace(ss, "")
    ss = Regex("""收件人名字：""").replace(ss, "")

    ss = Regex("""姓名：""").replace(ss, "")
    ss = Regex("""姓名:""").replace(ss, "")
    ss = Regex("""名称：""").replace(ss, "")
    ss = Regex("""名称:""").replace(ss, "")
    ss = Regex("""名字：""").replace(ss, "")
    ss = Regex("""名字:""").replace(ss, "")

    ss = Regex("""收件人手机号：""").replace(ss, "")

    ss = Regex("""收件人手机号码：""").replace(ss, "")

    ss = Regex("""收件人手机：""").replace(ss, "")

    ss = Regex("""收件人电话：""").replace(ss, "")

    ss = Regex("""收件人电话:""").replace(ss, "")

    ss = Regex("""手机号码：""").replace(ss, "")

    ss = Regex("""手机号码:""").replace(ss, "")

    ss = Regex("""手机号：""").replace(ss, "")

    ss = Regex("""手机号:""").replace(ss, "")

    ss = Regex("""手机：""").replace(ss, "")

    ss = Regex("""手机:""").replace(ss, "")
    ss = Regex("""电话:""").replace(ss, "")
    ss = Regex("""电话: """).replace(ss, "")

    ss = Regex("""所在地区：""").replace(ss, "")
    ss = Regex("""所在地区:""").replace(ss, "")

    ss = Regex("""收件人地址：""").replace(ss, "")
    ss = Regex("""收件人地址:""").replace(ss, "")

    // The detail-address label becomes a comma rather than nothing. The comma is in the
    // punctuation class below, so it turns into a space and the region text and street text split
    // into separate tokens.
    ss = Regex(" 详细地址:").replace(ss, ",")
    ss = Regex("详细地址:").replace(ss, ",")

    ss = Regex("""地址：""").replace(ss, "")
    ss = Regex("""地址:""").replace(ss, "")

    // Joins a 3-4-4 digit group separated by hyphens, so "138-0000-0000" becomes "13800000000".
    ss = Pattern.compile("(\\d{3})\\-(\\d{4})\\-(\\d{4})$*").matcher(ss).replaceAll("$1$2$3")
    Log.i("ysl", "s 处理中===$ss")

    //对字符串所有符号进行过滤处理
    val pattern = "[`~!@#\$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“’。，、？]"
    var rs = ""
    for (i in 0 until ss.length) {
        // The text is rebuilt one character at a time, and ConverUtils.regReplace is run on the
        // whole accumulated string after each character is appended.
        rs = ConverUtils.regReplace(rs + ss.substring(i, i + 1), pattern, " ")
    }
    rs = ConverUtils.regReplace(rs, "/[\\r\\n]/g", "")
    Log.i("ysl", "s 处理后===$rs")
    return rs
}

/**
 * 字符串过滤处理方法
 */
fun stripscript(s: String): String {
    Log.i("ysl", "s 处理前===$s")
    // Same cleaning as the tail of otherAddressCopyParse, without the label removal.
    // smartAddressParse calls it on the whole text, on every token and on every piece before
    // testing it.
    var ss =  Pattern.compile("(\\d{3})\\-(\\d{4})\\-(\\d{4})$*").matcher(s).replaceAll("$1$2$3")
    Log.i("ysl", "s 处理中===$ss")
    val pattern = "[`~!@#\$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“’。，、？]"
    var rs = ""
    for (i in 0 until ss.length) {
        rs = ConverUtils.regReplace(rs + ss.substring(i, i + 1), pattern, " ")
        Log.i("ysl", "s 处理中1===$rs")
    }
    rs = ConverUtils.regReplace(rs, "/[\\r\\n]/g", "")
    Log.i("ysl", "s 处理后===$rs")
    return rs
}

//去掉电话号码中的括号和横线
fun removePhoneTag(s: String): String {
    // Removes ASCII and full-width parentheses and every hyphen anywhere in the text.
    // "(010)1234-5678" becomes "01012345678", and an address part like "3-101" becomes "3101".
    var ss = s.replace("(", "").replace("（", "").replace(")", "").replace("）", "").replace("-","")
    Log.i("ysl", "去掉（-）后===$ss")
    return ss
}

/**
 * 选择淘宝或者快递信息，过滤其他内容，仅保留姓名地址对应部分
 */
fun replaceAddressInfo(content: String, name: String, phone: String): String {
    // Empty content gives an empty result.
    var result = ""
    if (content.isNotEmpty()) {
        // Example: "[张三,13800000000,北京市朝阳区]" with that name and phone loses the brackets and
        // commas and then every occurrence of the name and phone, leaving "北京市朝阳区".
        result = content.replace("[", "").replace("]", "")//去除中括号
                .replace(",", "")
        //去除用户信息
        if (name.isNotEmpty()) {
            result = result.replace(name, "")
        }
        if (phone.isNotEmpty()) {
            result = result.replace(phone, "")
        }
    }
    return result
}

/**
 * Returns the start index of the last match, or -1 when nothing matches. The first two
 * alternatives contain literal spaces, so in a token without spaces only the third can match: a 1
 * followed by ten digits. Example: "张三13800000000" gives 2, and "8613800000000" also gives 2,
 * leaving "86" in front.
 */
fun findPhonePostion(ss: String): Int {
    val p: Pattern = Pattern.compile("(86-[1][0-9]{10}) | (86[1][0-9]{10}) |([1][0-9]{10})")

    val matchs = p.matcher(ss)
    var position = -1
    // find() keeps scanning, so with two numbers in one token the later position is returned.
    while (matchs.find()) {
        position = matchs.start()
        Log.i("ysl", "findPhonePostion==" + matchs.group(0) + "|||" + matchs.start())
    }
    return position
}
