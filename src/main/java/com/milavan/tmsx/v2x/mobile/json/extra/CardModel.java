/*
 * Carries the data for one order card as a mutable bean: identifiers, a title area with contacts
 * and a status button, body details, label and button lists, and reservation and arrival times in
 * both text and epoch-millisecond form. It also holds pickup counts and flags that change how the
 * card behaves. Almost every member is a plain getter/setter pair with no checks, and list getters
 * hand back the stored reference, which is null until set. The one method with logic,
 * parseLonLat(), turns the comma-separated lonLat text into a two-element double array. It caches
 * that array in the parseLonLat field, which getParseLonLat and setParseLonLat also read and write
 * directly.
 */
package com.milavan.tmsx.v2x.mobile.json.extra;

import java.util.List;

public class CardModel {
    private String orderCode;

    /**
     * Raw coordinate text read only by parseLonLat(). It must hold exactly two numbers joined by
     * one comma to parse. The first number becomes index 0 of the parsed array and the second
     * becomes index 1.
     */
    private String lonLat;

    private String shipmentCode;

    private String titleDetails;

    private String titleContacts;

    private String titleContactsPhone;

    /**
     * A Btn object, not a String like statusMark, so the title status can carry whatever a Btn
     * carries rather than plain text.
     */
    private Btn titleStatusMark;

    private List<BodyDetail> bodyDetails;

    private List<Label> addedValueLabels;

    private List<Btn> btnList;

    private String workByOrderMark;

    private String solutionCode;

    private String exceptionMark;

    private String orderType;

    private List<SkuInfo> skuInfoList;

    /**
     * A primitive int, so a card whose status was never set reads as 0, not null.
     */
    private int status;
    /**
     * 这一字段当类型为托运调度单时，为远程调度编码
     */
    private String orderId;

    private List<Label> labels;

    private List<Btn> batchBtnList;
    private String externCode;
    private String address;
    private String orgId;

    /**
     * 预约信息
     */
    private String reserveTime;
    /**
     * A primitive boolean, so an unset card reads as not allowing a reservation.
     */
    private boolean allowReserve;
    private String reserveStartTime;
    private String reserveEndTime;
    private String fourLevelAddress;
    private String actionGroup;
    private String sellerName;
    /**
     * Defaults to 0. Nothing in this class increments it or checks it against a limit.
     */
    private int changeReserveTimes;
    private String reserveStatus;
    /**
     * Numeric counterpart of reserveStartTime. No code here derives one from the other, so both
     * must be set separately to stay consistent. Unset reads as 0.
     */
    private long reserveStartTimeMillis;
    private long reserveEndTimeMillis;
    private String planArriveInTime;
    /**
     * Numeric counterpart of planArriveInTime. It is set independently and defaults to 0 when
     * never given.
     */
    private long planArriveInTimeMillis;

    /**
     * 物流详情中包含的两条自定义字段
     */
    private String consumerName;
    private String consumerPhone;
    private String relationBeforeTransport;

    /**
     * 签收备注, 用于多次上报签收件信息时, 更新标记信息
     */
    private String remarks;
    private String statusMark;

    /**
     * 仅招商大件使用
     */
    private String skuItemName;
    private int planPickupNum;
    private int actualPickupNum;
    private int awaitPickupNum;
    /**
     * Null until set; getWorkOrderTypeMark returns this same list instance, so changes made by a
     * caller show up here.
     */
    private List<String> workOrderTypeMark;

    /**
     * 是否简化模式， true：简化模式，即只做展示和单据详情，不执行任何操作
     */
    private boolean simplifiedModel;

    /**
     * 快递揽件实际的物流类型 ,目前支持三类 ：
     * 1.pickup_kd_instation :快递站内揽件;
     * 2.pickup_kd_injectionstation : 快递注包揽件
     * 3.pickup_em_door : 大件上门揽件 ,当且仅当该为大件上门揽件时,快递站部与大件上门展示差异化
     */
    private String deliveryType;

    /**
     * 快递揽件实际的物流类型名称
     */
    private String deliveryName;

    /**
     * 快递件数量
     */
    private int itemAmount;

    /**
     * 是否需要核销(用于优鲜达业务)
     */
    private boolean needWriteOffService;

    /**
     * 终点 ，移动solution不同，toAddress更新标
     */
    private Boolean toAddressUpdateFlag;

    /**
     * 神行太保终点电话小号
     */
    private String aliPhoneStopPointCode;
    /**
     * 司机名称
     */
    private String driverName;


    /**
     * 神行太保分段场景 redis缓存节点编号，各端透传即可
     */
    private String stopPointCode;

    public String getAliPhoneStopPointCode() {
        return aliPhoneStopPointCode;
    }

    public void setAliPhoneStopPointCode(String aliPhoneStopPointCode) {
        this.aliPhoneStopPointCode = aliPhoneStopPointCode;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    /**
     * Returns the Boolean wrapper, which is null when never set. Unboxing it straight into a
     * boolean would throw a NullPointerException, so callers need a null check.
     */
    public Boolean getToAddressUpdateFlag() {
        return toAddressUpdateFlag;
    }

    public void setToAddressUpdateFlag(Boolean toAddressUpdateFlag) {
        this.toAddressUpdateFlag = toAddressUpdateFlag;
    }

    /**
     * Primitive flag, so an unset card reads as false.
     */
    public boolean isNeedWriteOffService() {
        return needWriteOffService;
    }

    public void setNeedWriteOffService(boolean needWriteOffService) {
        this.needWriteOffService = needWriteOffService;
    }

    /**
     * Defaults to 0 when the count is never supplied.
     */
    public int getItemAmount() {
        return itemAmount;
    }

    public void setItemAmount(int itemAmount) {
        this.itemAmount = itemAmount;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public boolean isSimplifiedModel() {
        return simplifiedModel;
    }

    public void setSimplifiedModel(boolean simplifiedModel) {
        this.simplifiedModel = simplifiedModel;
    }

    /**
     * Cache filled by parseLonLat(). Null means either no successful parse yet or an explicit
     * reset through setParseLonLat(null).
     */
    private double[] parseLonLat;

    /**
     * Returns only the cached array and never parses. It stays null until parseLonLat() succeeds
     * or a value is set directly.
     */
    public double[] getParseLonLat() {
        return parseLonLat;
    }

    /**
     * A non-null array stored here is returned by parseLonLat() as it is, with no check of its
     * length or of whether it matches lonLat. Passing null forces the next parseLonLat() call to
     * parse lonLat again.
     */
    public void setParseLonLat(double[] parseLonLat) {
        this.parseLonLat = parseLonLat;
    }

    public boolean isAllowReserve() {
        return allowReserve;
    }

    public void setAllowReserve(boolean allowReserve) {
        this.allowReserve = allowReserve;
    }

    public String getReserveStatus() {
        return reserveStatus;
    }

    public void setReserveStatus(String reserveStatus) {
        this.reserveStatus = reserveStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSkuItemName() {
        return skuItemName;
    }

    public void setSkuItemName(String skuItemName) {
        this.skuItemName = skuItemName;
    }

    public int getPlanPickupNum() {
        return planPickupNum;
    }

    public void setPlanPickupNum(int planPickupNum) {
        this.planPickupNum = planPickupNum;
    }

    public int getActualPickupNum() {
        return actualPickupNum;
    }

    public void setActualPickupNum(int actualPickupNum) {
        this.actualPickupNum = actualPickupNum;
    }

    public int getAwaitPickupNum() {
        return awaitPickupNum;
    }

    public void setAwaitPickupNum(int awaitPickupNum) {
        this.awaitPickupNum = awaitPickupNum;
    }

    public List<Btn> getBatchBtnList() {
        return batchBtnList;
    }

    public void setBatchBtnList(List<Btn> batchBtnList) {
        this.batchBtnList = batchBtnList;
    }

    public String getTitleDetails() {
        return titleDetails;
    }

    public void setTitleDetails(String titleDetails) {
        this.titleDetails = titleDetails;
    }

    public String getTitleContacts() {
        return titleContacts;
    }

    public void setTitleContacts(String titleContacts) {
        this.titleContacts = titleContacts;
    }

    public String getTitleContactsPhone() {
        return titleContactsPhone;
    }

    public void setTitleContactsPhone(String titleContactsPhone) {
        this.titleContactsPhone = titleContactsPhone;
    }

    public Btn getTitleStatusMark() {
        return titleStatusMark;
    }

    public void setTitleStatusMark(Btn titleStatusMark) {
        this.titleStatusMark = titleStatusMark;
    }

    public List<BodyDetail> getBodyDetails() {
        return bodyDetails;
    }

    public void setBodyDetails(List<BodyDetail> bodyDetails) {
        this.bodyDetails = bodyDetails;
    }

    public List<Label> getAddedValueLabels() {
        return addedValueLabels;
    }

    public void setAddedValueLabels(List<Label> addedValueLabels) {
        this.addedValueLabels = addedValueLabels;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public String getReserveStartTime() {
        return reserveStartTime;
    }

    public void setReserveStartTime(String reserveStartTime) {
        this.reserveStartTime = reserveStartTime;
    }

    public String getReserveEndTime() {
        return reserveEndTime;
    }

    public void setReserveEndTime(String reserveEndTime) {
        this.reserveEndTime = reserveEndTime;
    }

    public String getWorkByOrderMark() {
        return workByOrderMark;
    }

    public void setWorkByOrderMark(String workByOrderMark) {
        this.workByOrderMark = workByOrderMark;
    }

    public String getSolutionCode() {
        return solutionCode;
    }

    public void setSolutionCode(String solutionCode) {
        this.solutionCode = solutionCode;
    }

    public List<SkuInfo> getSkuInfoList() {
        return skuInfoList;
    }

    public void setSkuInfoList(List<SkuInfo> skuInfoList) {
        this.skuInfoList = skuInfoList;
    }

    public String getActionGroup() {
        return actionGroup;
    }

    public void setActionGroup(String actionGroup) {
        this.actionGroup = actionGroup;
    }

    public String getStatusMark() {
        return statusMark;
    }

    public void setStatusMark(String statusMark) {
        this.statusMark = statusMark;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getShipmentCode() {
        return shipmentCode;
    }

    public void setShipmentCode(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public String getConsumerPhone() {
        return consumerPhone;
    }

    public void setConsumerPhone(String consumerPhone) {
        this.consumerPhone = consumerPhone;
    }

    public List<String> getWorkOrderTypeMark() {
        return workOrderTypeMark;
    }

    public void setWorkOrderTypeMark(List<String> workOrderTypeMark) {
        this.workOrderTypeMark = workOrderTypeMark;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getExceptionMark() {
        return exceptionMark;
    }

    public void setExceptionMark(String exceptionMark) {
        this.exceptionMark = exceptionMark;
    }

    public String getExternCode() {
        return externCode;
    }

    public void setExternCode(String externCode) {
        this.externCode = externCode;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    public List<Btn> getBtnList() {
        return btnList;
    }

    public void setBtnList(List<Btn> btnList) {
        this.btnList = btnList;
    }

    public String getFourLevelAddress() {
        return fourLevelAddress;
    }

    public void setFourLevelAddress(String fourLevelAddress) {
        this.fourLevelAddress = fourLevelAddress;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRelationBeforeTransport() {
        return relationBeforeTransport;
    }

    public void setRelationBeforeTransport(String relationBeforeTransport) {
        this.relationBeforeTransport = relationBeforeTransport;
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

    public String getStopPointCode() {
        return stopPointCode;
    }

    public void setStopPointCode(String stopPointCode) {
        this.stopPointCode = stopPointCode;
    }

    public String getLonLat() {
        return lonLat;
    }

    public void setLonLat(String lonLat) {
        this.lonLat = lonLat;
    }

    public int getChangeReserveTimes() {
        return changeReserveTimes;
    }

    public void setChangeReserveTimes(int changeReserveTimes) {
        this.changeReserveTimes = changeReserveTimes;
    }

    public long getReserveStartTimeMillis() {
        return reserveStartTimeMillis;
    }

    public void setReserveStartTimeMillis(long reserveStartTimeMillis) {
        this.reserveStartTimeMillis = reserveStartTimeMillis;
    }

    public long getReserveEndTimeMillis() {
        return reserveEndTimeMillis;
    }

    public void setReserveEndTimeMillis(long reserveEndTimeMillis) {
        this.reserveEndTimeMillis = reserveEndTimeMillis;
    }

    public String getPlanArriveInTime() {
        return planArriveInTime;
    }

    public void setPlanArriveInTime(String planArriveInTime) {
        this.planArriveInTime = planArriveInTime;
    }

    public long getPlanArriveInTimeMillis() {
        return planArriveInTimeMillis;
    }

    public void setPlanArriveInTimeMillis(long planArriveInTimeMillis) {
        this.planArriveInTimeMillis = planArriveInTimeMillis;
    }

    /**
     * 工单用户车牌号
     */
    private String vehicleLicence;

    public String getVehicleLicence() {
        return vehicleLicence;
    }

    public void setVehicleLicence(String vehicleLicence) {
        this.vehicleLicence = vehicleLicence;
    }

    /**
     * Returns the cached pair if one exists; otherwise it splits lonLat on the comma and parses
     * both halves as doubles. For example, "116.4,39.9" yields {116.4, 39.9}, and that array is
     * stored for later calls. Any input that cannot give exactly two numbers returns null and
     * leaves the cache empty.
     */
    public double[] parseLonLat() {
        // The cache is checked before lonLat. Calling setLonLat after a successful parse does not
        // clear it, so the old pair keeps coming back until setParseLonLat(null) is called.
        if (parseLonLat != null) {
            return parseLonLat;
        }
        // A null lonLat yields null and caches nothing, so a later call will parse once lonLat is
        // set.
        if (this.lonLat == null) {
            return null;
        }
        // String.split drops trailing empty pieces. "1.5," gives one piece and "1,2,3" gives
        // three, and both return null below. An empty string gives one empty piece and also
        // returns null.
        String[] split = this.lonLat.split(",");
        // Only exactly two pieces go on to parsing. A leading empty piece, as in ",5", passes this
        // check and then fails in parseDouble.
        if (split.length != 2) {
            return null;
        }

        try {
            // Double.parseDouble ignores surrounding whitespace, so "1, 2" parses as {1.0, 2.0}.
            // Both values are parsed before the field is assigned, so if the second half fails,
            // the cache stays null.
            parseLonLat = new double[]{Double.parseDouble(split[0]), Double.parseDouble(split[1])};
            return parseLonLat;
        } catch (NumberFormatException e) {
            // The failure is only printed, not rethrown or cached. Each later call parses the same
            // bad text again and prints another stack trace.
            e.printStackTrace();
        }
        // Reached only when parsing threw a NumberFormatException.
        return null;
    }
}
