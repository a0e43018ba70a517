/*
 * A serializable user profile; SearchActivity builds one per member through the name-only
 * constructor.
 */
package com.milavan.android.impaas.ui.model;

import java.io.Serializable;

public class SimpleUserInfo implements Serializable{
    public String name;
    public String icon;
    public String uid;
    public String mobile;

    public SimpleUserInfo() {
    }

    public SimpleUserInfo(String name) {
        this.name = name;
    }
}
