/*
 * Holds one transport unit for JSON transfer: a code, a number, a status and its own list of
 * JsonSku items. Each field has an xx-prefixed accessor pair and a d1 to d4 pair, both reading and
 * writing the same field. The SKUs inside serialize through their own e names.
 */
package com.milavan.tmsx.v2x.mobile.json;

import com.alibaba.fastjson.JSON;
import com.milavan.tmsx.v2x.mobile.util.V2xUtil;

import java.util.ArrayList;
import java.util.List;

public class JsonTransUnit {
    private String unitCode;
    private Integer number;
    private Integer unitStatus;
    private List<JsonSku> skuList;

    public JsonTransUnit(String unitCode, Integer number, Integer unitStatus, List<JsonSku> skuList) {
        this.unitCode = unitCode;
        this.number = number;
        this.unitStatus = unitStatus;
        this.skuList = skuList;
    }

    /**
     * Leaves skuList null; code reading a unit must check it before iterating, as main does.
     */
    public JsonTransUnit(String unitCode, Integer number, Integer unitStatus) {
        this.unitCode = unitCode;
        this.number = number;
        this.unitStatus = unitStatus;
    }

    /**
     * Lets a reflective JSON reader build an empty unit and populate it through setters.
     */
    public JsonTransUnit() {

    }

    /**
     * Serializes unit unitCode-1 with number 22, status 33 and three SKUs, reads it back through
     * V2xUtil and prints each value, so the output can be compared with those inputs.
     */
    public static void main(String[] args) {
        JsonSku s1 = new JsonSku("skuCode1", 1, 2);
        JsonSku s2 = new JsonSku("skuCode2",3, 4);
        JsonSku s3 = new JsonSku("skuCode3", 5, 6);
        List<JsonSku> skuList = new ArrayList<JsonSku>();
        skuList.add(s1);
        skuList.add(s2);
        skuList.add(s3);

        JsonTransUnit transUnit = new JsonTransUnit("unitCode-1", 22, 33, skuList);
        String geshifuxingjson = JSON.toJSONString(transUnit);
        System.out.println(geshifuxingjson);
        JsonTransUnit jsonTransUnitBack = V2xUtil.deserializeTransUnit(
                geshifuxingjson);
        System.out.println("unitNumber=" + jsonTransUnitBack.getxxNumber());
        System.out.println("unitCode=" + jsonTransUnitBack.getxxUnitCode());
        System.out.println("unitStatus=" + jsonTransUnitBack.getxxUnitStatus());
        // Shows the list object itself; the loop below prints each SKU's fields.
        System.out.println("skuList=" + jsonTransUnitBack.getxxSkuList());
        if(jsonTransUnitBack.getxxSkuList()!=null){
            for(JsonSku s:jsonTransUnitBack.getxxSkuList()){
                System.out.println("number=" + s.getxxNumber());
                System.out.println("skuCode=" + s.getxxSkuCode());
                System.out.println("skuStatus=" + s.getxxSkuStatus());
                System.out.println();
            }
        }
    }

    public String getxxUnitCode() {
        return unitCode;
    }

    public void setxxUniteCode(String unitCode) {
        this.unitCode = unitCode;
    }

    /**
     * number comes from the second constructor argument and is not derived from skuList size; for
     * example, main sets 22 while passing three SKUs.
     */
    public Integer getxxNumber() {
        return number;
    }

    public void setxxNumber(Integer number) {
        this.number = number;
    }

    public Integer getxxUnitStatus() {
        return unitStatus;
    }

    public void setxxUnitStatus(Integer unitStatus) {
        this.unitStatus = unitStatus;
    }

    public List<JsonSku> getxxSkuList() {
        return skuList;
    }

    public void setxxSkuList(List<JsonSku> skuList) {
        this.skuList = skuList;
    }

    // Short JSON property names d1..d4 are part of the serialized format
    public String getD1() {
        return unitCode;
    }

    public void setD1(String unitCode) {
        this.unitCode = unitCode;
    }

    public Integer getD2() {
        return number;
    }

    public void setD2(Integer number) {
        this.number = number;
    }

    public Integer getD3() {
        return unitStatus;
    }

    public void setD3(Integer unitStatus) {
        this.unitStatus = unitStatus;
    }

    /**
     * Returns the same list reference as getxxSkuList, so changes made through either accessor are
     * shared.
     */
    public List<JsonSku> getD4() {
        return skuList;
    }

    public void setD4(List<JsonSku> skuList) {
        this.skuList = skuList;
    }
}
