/*
 * Mutable JSON-mapping bean for one logistics order: goods and order identifiers, buyer company,
 * vehicle and city details, driver, a series of time and distance figures, and the ordered stop
 * points as JsonStopPoint objects. Every field is boxed or a list, so absent values stay null, and
 * each accessor only reads or writes its field. Unlike JsonTransOrder and its nested types, it
 * uses ordinary get/set names, so a bean-based mapper sees the field names as property names.
 */
package com.milavan.tmsx.v2x.mobile.json;

import java.util.List;

public class JsonLogisticsOrder {
    private Long                 transportGoodsId;
    private String               buyerCompanyCode;                                                                    //买家公司code
    /**
     * Channel, vehicle type and vehicle length are bare integer codes; their meanings and allowed
     * ranges are not defined or checked in this class.
     */
    private Integer              channel;
    private Long                 cityId;
    private Integer              vehicleType;
    private Integer              vehicleLength;
    private String               buyerTradeOrderCode;                                                                 //购买方商品交易订单编号
    private String               sellerTradeOrderCode;                                                                //卖方商品交易订单编号
    private String               driverName;                                                                          //司机姓名
    /**
     * The pickup, finish and return times are separate Long fields with no ordering checked
     * between them; this class fixes no unit for them.
     */
    private Long                 goPickupTime;                                                                        //驶向提货点时间
    private Long                 arrivePickupTime;                                                                    //抵达提货点时间
    private Long                 finishTime;                                                                          //运输完成时间
    private Long                 returnVehicleCostTime;                                                               //还车花费时间
    private Long                 returnVehicleTime;                                                                   //完成还车时间
    /**
     * Driven, return and settle distances are independent values; settleDistance is stored as
     * given and is not computed from the other two here.
     */
    private Long                 drivenDistance;                                                                      //实际行驶距离
    private Long                 returnVehicleDistance;                                                               //还车行驶距离
    private Long                 settleDistance;                                                                      //结算距离
    /**
     * Kept in list order, which is the order the stop points arrive in from the caller or the JSON
     * array.
     */
    private List<JsonStopPoint>  jsonStopPointList;

    public String getBuyerCompanyCode() {
        return buyerCompanyCode;
    }

    public void setBuyerCompanyCode(String buyerCompanyCode) {
        this.buyerCompanyCode = buyerCompanyCode;
    }

    public Long getTransportGoodsId() {
        return transportGoodsId;
    }

    public void setTransportGoodsId(Long transportGoodsId) {
        this.transportGoodsId = transportGoodsId;
    }

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public Integer getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(Integer vehicleType) {
        this.vehicleType = vehicleType;
    }

    public Integer getVehicleLength() {
        return vehicleLength;
    }

    public void setVehicleLength(Integer vehicleLength) {
        this.vehicleLength = vehicleLength;
    }

    public String getBuyerTradeOrderCode() {
        return buyerTradeOrderCode;
    }

    public void setBuyerTradeOrderCode(String buyerTradeOrderCode) {
        this.buyerTradeOrderCode = buyerTradeOrderCode;
    }

    public String getSellerTradeOrderCode() {
        return sellerTradeOrderCode;
    }

    public void setSellerTradeOrderCode(String sellerTradeOrderCode) {
        this.sellerTradeOrderCode = sellerTradeOrderCode;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public Long getGoPickupTime() {
        return goPickupTime;
    }

    public void setGoPickupTime(Long goPickupTime) {
        this.goPickupTime = goPickupTime;
    }

    public Long getArrivePickupTime() {
        return arrivePickupTime;
    }

    public void setArrivePickupTime(Long arrivePickupTime) {
        this.arrivePickupTime = arrivePickupTime;
    }

    public Long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Long finishTime) {
        this.finishTime = finishTime;
    }

    public Long getReturnVehicleCostTime() {
        return returnVehicleCostTime;
    }

    public void setReturnVehicleCostTime(Long returnVehicleCostTime) {
        this.returnVehicleCostTime = returnVehicleCostTime;
    }

    public Long getReturnVehicleTime() {
        return returnVehicleTime;
    }

    public void setReturnVehicleTime(Long returnVehicleTime) {
        this.returnVehicleTime = returnVehicleTime;
    }

    public Long getDrivenDistance() {
        return drivenDistance;
    }

    public void setDrivenDistance(Long drivenDistance) {
        this.drivenDistance = drivenDistance;
    }

    public Long getReturnVehicleDistance() {
        return returnVehicleDistance;
    }

    public void setReturnVehicleDistance(Long returnVehicleDistance) {
        this.returnVehicleDistance = returnVehicleDistance;
    }

    public Long getSettleDistance() {
        return settleDistance;
    }

    public void setSettleDistance(Long settleDistance) {
        this.settleDistance = settleDistance;
    }

    /**
     * Returns the stored list itself, so callers editing it change this order's stop points; null
     * when never set.
     */
    public List<JsonStopPoint> getJsonStopPointList() {
        return jsonStopPointList;
    }

    public void setJsonStopPointList(List<JsonStopPoint> jsonStopPointList) {
        this.jsonStopPointList = jsonStopPointList;
    }

    /**
     * Yields an empty string whatever the field values, so concatenating or logging this object
     * shows none of its contents.
     */
    @Override
    public String toString() {
        return "";
    }
}
