/*
 * Describes a geometric shape by a type code, a GeoJSON string, a radius and a point location.
 */
package com.milavan.tmsx.v2x.mobile.domain;

import java.io.Serializable;

public class ShapeDTO implements Serializable {


    private static final long serialVersionUID = -5267829653466504603L;

    /**
     * 1：圆  6：多边形
     */
    private Integer shapeType;


    /**
     * geoJson
     */
    private String geoJson;

    /**
     * 半径
     */
    private Double radius;

    /**
     * 点位
     */
    private V2XPoint location;


    public Integer getShapeType() {
        return shapeType;
    }

    /**
     * Stores any integer; nothing here checks that the code matches the other fields or that
     * radius, geoJson and location are set for the chosen shape.
     */
    public void setShapeType(Integer shapeType) {
        this.shapeType = shapeType;
    }


    public String getGeoJson() {
        return geoJson;
    }

    public void setGeoJson(String geoJson) {
        this.geoJson = geoJson;
    }

    public Double getRadius() {
        return radius;
    }

    /**
     * Boxed, so an absent radius stays null.
     */
    public void setRadius(Double radius) {
        this.radius = radius;
    }

    public V2XPoint getLocation() {
        return location;
    }

    public void setLocation(V2XPoint location) {
        this.location = location;
    }
}
