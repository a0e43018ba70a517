/*
 * Plain bean for one goods line, the item's name and its package count; an unset count reads as 0
 * and an unset name as null.
 */
package com.milavan.tmsx.v2x.mobile.json.extra;

/**
 * A goods line of a task card.
 */
public class SkuInfo {
    private String itemName; // 商品名称
    private int pkgNum; // 件数

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getPkgNum() {
        return pkgNum;
    }

    public void setPkgNum(int pkgNum) {
        this.pkgNum = pkgNum;
    }
}
