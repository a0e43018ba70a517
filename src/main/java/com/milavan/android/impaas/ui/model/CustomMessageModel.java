/*
 * Payload of a custom message: body text plus an optional list of buttons, each with a title and
 * the URL passed on when tapped.
 */
package com.milavan.android.impaas.ui.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomMessageModel implements Serializable {
    public String content;
    public ArrayList<ButtonInfo> buttonInfo;

    public static class ButtonInfo implements Serializable {
        public String buttonTitle;
        public String actionUrl;
    }
}
