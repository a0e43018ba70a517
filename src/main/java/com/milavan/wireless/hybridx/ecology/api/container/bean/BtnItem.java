/*
 * One right-hand navigation-bar button, as passed to setNavigationRightItems.
 */
package com.milavan.wireless.hybridx.ecology.api.container.bean;

public class BtnItem {
    public String image;
    public String text;
    public String action;
}
