/*
 * Carries one SKU entry (code, status, count) for JSON transfer, exposing each field through two
 * accessor pairs: xx-prefixed ones used by Java callers, and e1 to e3 ones that form the
 * serialized names. Both pairs write the same fields, so whichever setter runs last wins.
 */
package com.milavan.tmsx.v2x.mobile.json;

import com.alibaba.fastjson.JSON;
import com.milavan.tmsx.v2x.mobile.util.V2xUtil;

public class JsonSku {
    private String skuCode;
    private Integer skuStatus;
    private Integer number;

    public JsonSku(String skuCode, Integer skuStatus, Integer number) {
        this.skuCode = skuCode;
        this.skuStatus = skuStatus;
        this.number = number;
    }

    /**
     * Lets a reflective JSON reader create an empty instance and fill it through the setters.
     */
    public JsonSku() {

    }

    /**
     * Round-trip check: serializes a sample SKU with fastjson, prints the text, reads it back with
     * V2xUtil and prints number, skuCode and skuStatus, to be compared with the inputs 2, skuCode
     * and 1.
     */
    public static void main(String[] args) {

        JsonSku transportSku = new JsonSku("skuCode", 1, 2);
        String geshifuxingjson = JSON.toJSONString(transportSku);
        System.out.println(geshifuxingjson);
        System.out.println("反序列化.....");
        JsonSku jsonSku = V2xUtil.deserializeTransSku(geshifuxingjson);
        System.out.println("number=" + jsonSku.getxxNumber());
        System.out.println("skuCode=" + jsonSku.getxxSkuCode());
        System.out.println("skuStatus=" + jsonSku.getxxSkuStatus());


    }

    public String getxxSkuCode() {
        return skuCode;
    }

    public Integer getxxSkuStatus() {
        return skuStatus;
    }

    public Integer getxxNumber() {
        return number;
    }

    public void setxxSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setxxSkuStatus(Integer skuStatus) {
        this.skuStatus = skuStatus;
    }

    public void setxxSkuNumber(Integer number) {
        this.number = number;
    }

    // Short JSON property names e1/e2/e3 are part of the serialized format
    public String getE1() {
        return skuCode;
    }

    public void setE1(String skuCode) {
        this.skuCode = skuCode;
    }

    public Integer getE2() {
        return skuStatus;
    }

    public void setE2(Integer skuStatus) {
        this.skuStatus = skuStatus;
    }

    public Integer getE3() {
        return number;
    }

    public void setE3(Integer number) {
        this.number = number;
    }
}
