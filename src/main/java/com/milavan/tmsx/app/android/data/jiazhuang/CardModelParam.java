/*
 * Gathers the keys of one delivery or pickup card into a single parameter object, usually built
 * from a CardModel through getCardModelParam. buildUrlParam turns seven of the fields into a query
 * string, and toJson serializes every getter-backed field with fastjson. stopPointId and
 * stopPointCode are kept equal by their setters, so both keys always carry the same stop value.
 */
package com.milavan.tmsx.app.android.data.jiazhuang;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.milavan.tmsx.v2x.mobile.json.extra.CardModel;

public class CardModelParam {

    //运单号
    private String shipmentCode;

    //组织id
    private String orgId;

    //停靠点id
    private String stopPointId;

    //运单编码
    private String orderCode;

    //任务是否已开始
    private Boolean isTaskStarted;

    //停靠点编号
    private String stopPointCode;

    //配送方案编号
    private String solutionCode;

    //产品名称
    private String skuItemName;

    //外部编码
    private String externCode;

    //动作组
    private String actionGroup;

    //应取件数
    private Integer planPickupNum;

    //实取件数
    private Integer actualPickupNum;

    //订单状态
    private Integer status;

    //订单编号
    private String orderId;

    //预约状态
    private String reserveStatus;

    //地址
    private String address;

    //收/派件人
    private String titleContacts;

    //是否是简易版本 true:简易版本
    private boolean simplifiedModel;

    /**
     * Copied from the CardModel; it appears in toJson output but not in buildUrlParam.
     */
    private String deliveryType;


    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public boolean isSimplifiedModel() {
        return simplifiedModel;
    }

    public void setSimplifiedModel(boolean simplifiedModel) {
        this.simplifiedModel = simplifiedModel;
    }

    public String getReserveStatus() {
        return reserveStatus;
    }

    public void setReserveStatus(String reserveStatus) {
        this.reserveStatus = reserveStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTitleContacts() {
        return titleContacts;
    }

    public void setTitleContacts(String titleContacts) {
        this.titleContacts = titleContacts;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getActualPickupNum() {
        return actualPickupNum;
    }

    public void setActualPickupNum(Integer actualPickupNum) {
        this.actualPickupNum = actualPickupNum;
    }

    public Integer getPlanPickupNum() {
        return planPickupNum;
    }

    public void setPlanPickupNum(Integer planPickupNum) {
        this.planPickupNum = planPickupNum;
    }

    public String getActionGroup() {
        return actionGroup;
    }

    public void setActionGroup(String actionGroup) {
        this.actionGroup = actionGroup;
    }

    public String getSkuItemName() {
        return skuItemName;
    }

    public void setSkuItemName(String skuItemName) {
        this.skuItemName = skuItemName;
    }

    public String getExternCode() {
        return externCode;
    }

    public void setExternCode(String externCode) {
        this.externCode = externCode;
    }

    public String getShipmentCode() {
        return shipmentCode;
    }

    public void setShipmentCode(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }

    public String getStopPointId() {
        return stopPointId;
    }

    /**
     * Also sets stopPointCode, so whichever setter ran last decides the value of both fields.
     */
    public void setStopPointId(String stopPointId) {
        this.stopPointId = stopPointId;
        this.stopPointCode = stopPointId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * This getter/setter pair and isTaskStarted()/setTaskStarted() read and write the same field.
     */
    public Boolean getIsTaskStarted() {
        return isTaskStarted;
    }

    public void setIsTaskStarted(Boolean isTaskStarted) {
        this.isTaskStarted = isTaskStarted;
    }

    public String getSolutionCode() {
        return solutionCode;
    }

    public void setSolutionCode(String solutionCode) {
        this.solutionCode = solutionCode;
    }

    public Boolean isTaskStarted() {
        return isTaskStarted;
    }

    public void setTaskStarted(Boolean taskStarted) {
        isTaskStarted = taskStarted;
    }

    public String getStopPointCode() {
        return stopPointCode;
    }

    /**
     * Mirrors setStopPointId: writes both fields so they cannot drift apart.
     */
    public void setStopPointCode(String stopPointCode) {
        this.stopPointCode = stopPointCode;
        this.stopPointId = stopPointCode;
    }

    /**
     * Joins seven key=value pairs with '&' in a fixed order, inserting values as they are; a null
     * field appears as the text "null". For example, stop "S1" and shipment "X9" give
     * "stopPointId=S1&stopPointCode=S1&shipmentCode=X9&…".
     */
    public String buildUrlParam() {
        return "stopPointId=" + stopPointId + "&" +
                "stopPointCode=" + stopPointCode + "&" +
                "shipmentCode=" + shipmentCode + "&" +
                "orgId=" + orgId + "&" +
                "orderCode=" + orderCode + "&" +
                "isTaskStarted=" + isTaskStarted + "&" +
                "solutionCode=" + solutionCode;
    }

    /**
     * fastjson reads the fields through their getters; IgnoreErrorGetter makes a getter that
     * throws be skipped instead of failing the whole serialization.
     */
    public String toJson() {
        return JSON.toJSONString(this, SerializerFeature.IgnoreErrorGetter);
    }

    /**
     * Copies the card's fields one by one; the card's stop point code goes through setStopPointId,
     * so both stopPointId and stopPointCode receive it.
     */
    public static CardModelParam getCardModelParam(CardModel cardModel) {
        CardModelParam param = new CardModelParam();
        // The task counts as started unless the status mark equals exactly one of the two listed
        // marks; a null or any other mark yields true, and the second mark yields false.
        param.setIsTaskStarted(!("已派单".equals(cardModel.getStatusMark())
                || "待揽收".equals(cardModel.getStatusMark())));
        param.setShipmentCode(cardModel.getShipmentCode());
        param.setStopPointId(cardModel.getStopPointCode());
        param.setOrgId(cardModel.getOrgId());
        param.setOrderCode(cardModel.getOrderCode());
        param.setSolutionCode(cardModel.getSolutionCode());
        param.setExternCode(cardModel.getExternCode());
        param.setSkuItemName(cardModel.getSkuItemName());
        param.setActionGroup(cardModel.getActionGroup());
        param.setActualPickupNum(cardModel.getActualPickupNum());
        param.setPlanPickupNum(cardModel.getPlanPickupNum());
        param.setStatus(cardModel.getStatus());
        param.setOrderId(cardModel.getOrderId());
        param.setReserveStatus(cardModel.getReserveStatus());
        // simplifiedModel is a primitive boolean, so it is never null, unlike the Integer and
        // Boolean fields beside it.
        param.setSimplifiedModel(cardModel.isSimplifiedModel());
        param.setDeliveryType(cardModel.getDeliveryType());
        return param;
    }

}
