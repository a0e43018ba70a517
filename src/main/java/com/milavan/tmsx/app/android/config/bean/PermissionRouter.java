/*
 * Serializable fastjson bean holding the role codes of one entry; codes stays null when the JSON
 * has none.
 */
package com.milavan.tmsx.app.android.config.bean;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;

import java.io.Serializable;
import java.util.List;

/**
 * One role entry of boot-config.json: the role codes it applies to.
 */
public class PermissionRouter implements NoProguard, Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable across builds while the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private List<String> codes;

    public List<String> getCodes() {
        return codes;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }
}
