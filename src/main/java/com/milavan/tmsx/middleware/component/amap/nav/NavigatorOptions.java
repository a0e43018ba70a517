/*
 * Plain data for one navigation request: destination coordinates, an optional display name and
 * plate number, and nested extra info about the order or stop being driven to. The class
 * implements NoProguard and exposes public fields; only the nested classes add getters and
 * setters. NavigationAdapterImpl reads the coordinates, name, plate number and extendInfo. It does
 * not read the flags, page source, industry or most stop point fields.
 */
package com.milavan.tmsx.middleware.component.amap.nav;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;
import com.milavan.tmsx.v2x.mobile.json.extra.CardModel;

public class NavigatorOptions implements NoProguard {
    /**
     * Destination in degrees, 0 by default, so options left unset point at latitude 0, longitude
     * 0.
     */
    public double latitude;
    public double longitude;
    /**
     * A non-empty value makes the in-app route wait for a vehicle data refresh before opening.
     */
    public String plateNumber; //车牌号
    public String orgId;

    /**
     * Used as the destination label; in the external-app mode it is also URI-encoded into the link
     * and copied to the clipboard.
     */
    public String name; // 用于高德地图的地址信息
    /**
     * May be null; when set, its codes are added to the navigation stats event.
     */
    public ExtendInfo extendInfo; // 扩展信息

    /**
     * Extra context for the trip; when the stats event is built, cardModel is used in preference
     * to stopPointInfo.
     */
    public static class ExtendInfo {
        public boolean canDial;
        public boolean canInStation;
        public boolean needFixLocation;
        public CardModel cardModel;
        public StopPointInfo stopPointInfo;
        public String pageFrom;
        public String industry;

        public boolean isCanDial() {
            return canDial;
        }

        public void setCanDial(boolean canDial) {
            this.canDial = canDial;
        }

        public boolean isCanInStation() {
            return canInStation;
        }

        public void setCanInStation(boolean canInStation) {
            this.canInStation = canInStation;
        }

        public boolean isNeedFixLocation() {
            return needFixLocation;
        }

        public void setNeedFixLocation(boolean needFixLocation) {
            this.needFixLocation = needFixLocation;
        }

        public CardModel getCardModel() {
            return cardModel;
        }

        public void setCardModel(CardModel cardModel) {
            this.cardModel = cardModel;
        }

        public StopPointInfo getStopPointInfo() {
            return stopPointInfo;
        }

        public void setStopPointInfo(StopPointInfo stopPointInfo) {
            this.stopPointInfo = stopPointInfo;
        }

        public String getPageFrom() {
            return pageFrom;
        }

        public void setPageFrom(String pageFrom) {
            this.pageFrom = pageFrom;
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }
    }

    /**
     * Fallback source of the shipment code, stop point code and stop point type for the stats
     * event; unlike the card model's solution code, the solutionCode here is not sent.
     */
    public static class StopPointInfo {
        public String shipmentCode;
        public String solutionCode;
        public String stopPointCode;
        /**
         * Boxed Integer, so null means unset; a null stopPointType reaches the stats event as the
         * text "null".
         */
        public Integer actionType;
        public String contactName;
        public Integer stopPointType;
        public String phoneNum;
        public String address;
        public String stopPointName;
        public String orgId;

        public String getShipmentCode() {
            return shipmentCode;
        }

        public void setShipmentCode(String shipmentCode) {
            this.shipmentCode = shipmentCode;
        }

        public String getStopPointCode() {
            return stopPointCode;
        }

        public void setStopPointCode(String stopPointCode) {
            this.stopPointCode = stopPointCode;
        }

        public Integer getActionType() {
            return actionType;
        }

        public void setActionType(Integer actionType) {
            this.actionType = actionType;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public Integer getStopPointType() {
            return stopPointType;
        }

        public void setStopPointType(Integer stopPointType) {
            this.stopPointType = stopPointType;
        }

        public String getStopPointName() {
            return stopPointName;
        }

        public void setStopPointName(String stopPointName) {
            this.stopPointName = stopPointName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getSolutionCode() {
            return solutionCode;
        }

        public void setSolutionCode(String solutionCode) {
            this.solutionCode = solutionCode;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }
    }
}
