/*
 * Builds a transport order for JSON transfer: order code, status and type at the top, a list of
 * JsonTransUnit units, and a list of JsonSku items held directly on the order, with each unit
 * holding its own SKU list. Every field has an xx-prefixed accessor pair for Java callers and a c1
 * to c5 pair that sets the serialized names. Nested units and SKUs use their own d and e names, so
 * one order serializes as nested short-named objects. main runs the full round trip through
 * fastjson and V2xUtil.
 */
package com.milavan.tmsx.v2x.mobile.json;

import com.alibaba.fastjson.JSON;
import com.milavan.tmsx.v2x.mobile.util.V2xUtil;

import java.util.ArrayList;
import java.util.List;

public class JsonTransOrder {

    private String orderCode;
    private Integer orderStatus;
    private Integer type;
    private List<JsonTransUnit> transUnitList;
    private List<JsonSku> skuList;


    /**
     * Leaves both lists null; readers such as main must null-check them before iterating.
     */
    public JsonTransOrder(String orderCode, Integer orderStatus, Integer type) {
        this.orderCode = orderCode;
        this.orderStatus = orderStatus;
        this.type = type;
    }

    public JsonTransOrder(String orderCode, Integer orderStatus, Integer type, List<JsonTransUnit> transUnitList, List<JsonSku> skuList) {
        this.orderCode = orderCode;
        this.orderStatus = orderStatus;
        this.type = type;
        this.transUnitList = transUnitList;
        this.skuList = skuList;
    }

    /**
     * Needed so a reflective JSON reader can create an empty order and fill it through setters.
     */
    public JsonTransOrder() {

    }

    /**
     * Builds order orderCode-2 with status 2 and type 3, three order-level SKUs (skuCode1 to 3)
     * and two units. unitCode-1 has number 22, status 33 and skuCode4 to 6; unitCode-2 has number
     * 44, status 55 and skuCode7 to 9. It then prints the JSON and the fields read back.
     */
    public static void main(String[] args) {
        JsonSku s1 = new JsonSku("skuCode1", 1, 2);
        JsonSku s2 = new JsonSku("skuCode2", 3, 4);
        JsonSku s3 = new JsonSku("skuCode3", 5, 6);
        List<JsonSku> transportSkuList = new ArrayList<JsonSku>();
        transportSkuList.add(s1);
        transportSkuList.add(s2);
        transportSkuList.add(s3);

        JsonSku s4 = new JsonSku("skuCode4", 10, 20);
        JsonSku s5 = new JsonSku("skuCode5", 30, 40);
        JsonSku s6 = new JsonSku("skuCode6", 50, 60);
        List<JsonSku> unitSkuList1 = new ArrayList<JsonSku>();
        unitSkuList1.add(s4);
        unitSkuList1.add(s5);
        unitSkuList1.add(s6);
        // JsonTransUnit's constructor order is code, number, status, so 22 is the unit's number
        // and 33 its status, not the other way round.
        JsonTransUnit u1 = new JsonTransUnit("unitCode-1", 22, 33, unitSkuList1);




        JsonSku s7 = new JsonSku("skuCode7", 100, 200);
        JsonSku s8 = new JsonSku("skuCode8", 300, 400);
        JsonSku s9 = new JsonSku("skuCode9", 500, 600);
        List<JsonSku> unitSkuList2 = new ArrayList<JsonSku>();
        unitSkuList2.add(s7);
        unitSkuList2.add(s8);
        unitSkuList2.add(s9);
        JsonTransUnit u2 = new JsonTransUnit("unitCode-2", 44, 55, unitSkuList2);

        List<JsonTransUnit> transUnitList = new ArrayList<JsonTransUnit>();
        transUnitList.add(u1);
        transUnitList.add(u2);

        JsonTransOrder transOrder = new JsonTransOrder("orderCode-2", 2, 3, transUnitList, transportSkuList);
        String geshifuxingjson = JSON.toJSONString(transOrder);
        System.out.println(geshifuxingjson);


        System.out.println("反序列化-----");
        JsonTransOrder jsonTransOrder = V2xUtil.deserializeTransOrder(
                geshifuxingjson);
        System.out.println("orderCode=" + jsonTransOrder.getxxOrderCode());
        System.out.println("orderStatus=" + jsonTransOrder.getxxOrderStatus());
        System.out.println("type=" + jsonTransOrder.getxxType());
        // Lists are null-checked because a deserialized order may lack them, in which case the
        // loops are skipped.
        if(jsonTransOrder.getxxSkuList()!=null){
            for(JsonSku s:jsonTransOrder.getxxSkuList()){
                System.out.println("number=" + s.getxxNumber());
                System.out.println("skuCode=" + s.getxxSkuCode());
                System.out.println("skuStatus=" + s.getxxSkuStatus());
                System.out.println();
            }
        }
        if(jsonTransOrder.getxxTransUnitList()!=null){
            for(JsonTransUnit u:jsonTransOrder.getxxTransUnitList()){
                System.out.println("----------");
                System.out.println("unitStatus="+u.getxxUnitStatus());
                System.out.println("unitCode=" + u.getxxUnitCode());
                System.out.println("number=" + u.getxxNumber());
                System.out.println();
                if(u.getxxSkuList()!=null){
                    for(JsonSku s:u.getxxSkuList()){
                        System.out.println("运输单元中-number=" + s.getxxNumber());
                        System.out.println("运输单元中-skuCode=" + s.getxxSkuCode());
                        System.out.println("运输单元中-skuStatus=" + s.getxxSkuStatus());
                        System.out.println();
                    }
                }

            }
        }
    }

    public String getxxOrderCode() {
        return orderCode;
    }

    /**
     * Writes the same field as setC1, so when both naming styles are used on one object, the last
     * call of either wins.
     */
    public void setxxOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public Integer getxxOrderStatus() {
        return orderStatus;
    }

    public void setxxOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Integer getxxType() {
        return type;
    }

    public void setxxType(Integer type) {
        this.type = type;
    }

    public List<JsonTransUnit> getxxTransUnitList() {
        return transUnitList;
    }

    public void setxxTransUnitList(List<JsonTransUnit> transUnitList) {
        this.transUnitList = transUnitList;
    }

    public List<JsonSku> getxxSkuList() {
        return skuList;
    }

    public void setxxSkuList(List<JsonSku> skuList) {
        this.skuList = skuList;
    }

    // Short JSON property names c1..c5 are part of the serialized format
    public String getC1() {
        return orderCode;
    }

    public Integer getC2() {
        return orderStatus;
    }

    public void setC2(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Integer getC3() {
        return type;
    }

    public void setC3(Integer type) {
        this.type = type;
    }

    /**
     * Returns the unit list reference itself, the same one getxxTransUnitList returns, so edits
     * through either accessor affect one shared list.
     */
    public List<JsonTransUnit> getC4() {
        return transUnitList;
    }

    public void setC4(List<JsonTransUnit> transUnitList) {
        this.transUnitList = transUnitList;
    }

    public List<JsonSku> getC5() {
        return skuList;
    }

    public void setC5(List<JsonSku> skuList) {
        this.skuList = skuList;
    }

    /**
     * Pairs with getC1 above despite its position; where an accessor sits in the class does not
     * change the mapping.
     */
    public void setC1(String orderCode) {
        this.orderCode = orderCode;
    }
}
