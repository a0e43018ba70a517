/*
 * Mutable bean describing one stop on the map, with a code, name, coordinates and two status
 * flags. WXV2MapView fills a list of these from JSON and reads them to place markers and choose
 * route points.
 */
package com.milavan.tmsx.app.android.component.weex.component.map;

public class StopPointInfo {

    private String stopPointCode;
    private String stopPointName;
    /**
     * Longitude; the map view builds LatLng(lat, lng), so the two fields must not be swapped.
     */
    private double lng;
    private double lat;
    /**
     * Only consulted for stops that are not complete, where it selects the urge-style marker icon.
     */
    private boolean isFlagUrgeOrder;
    /**
     * A true value gives the stop a completed marker and leaves it out of the route search.
     */
    private boolean isAllTaskComplete;

    public String getStopPointCode() {
        return stopPointCode;
    }

    public void setStopPointCode(String stopPointCode) {
        this.stopPointCode = stopPointCode;
    }

    public String getStopPointName() {
        return stopPointName;
    }

    public void setStopPointName(String stopPointName) {
        this.stopPointName = stopPointName;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * With the get/setIs naming, the JavaBeans property is named isFlagUrgeOrder rather than
     * flagUrgeOrder.
     */
    public boolean getIsFlagUrgeOrder() {
        return isFlagUrgeOrder;
    }

    public void setIsFlagUrgeOrder(boolean flagUrgeOrder) {
        isFlagUrgeOrder = flagUrgeOrder;
    }

    public boolean getIsAllTaskComplete() {
        return isAllTaskComplete;
    }

    public void setIsAllTaskComplete(boolean allTaskComplete) {
        isAllTaskComplete = allTaskComplete;
    }


}
