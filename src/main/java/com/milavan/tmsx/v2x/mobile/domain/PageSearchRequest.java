/*
 * Holds a paged search by driver user id and plate number, with a page number and a page size.
 */
package com.milavan.tmsx.v2x.mobile.domain;

public class PageSearchRequest {

    private String driverUserId;

    private String plateNumber;

    /**
     * Primitive ints default to 0 when unset, and nothing here rejects zero or negative values, so
     * the consumer must bound them.
     */
    private int pageNumber;

    private int pageSize;

    /**
     * Declared explicitly, it keeps the class constructible with no arguments even if other
     * constructors are added.
     */
    public PageSearchRequest() {
    }


    public String getDriverUserId() {
        return driverUserId;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        return "PageSearchRequest{" +
                "driverUserId='" + driverUserId + '\'' +
                ", plateNumber='" + plateNumber + '\'' +
                ", pageNumber=" + pageNumber +
                ", pageSize=" + pageSize +
                '}';
    }
}
