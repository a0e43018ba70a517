// Stand-in for the login SDK's text of the agreement line: a title and links (label -> URL).
package com.ali.user.mobile.register;

import java.util.Map;

public class ProtocolModel {

    public String protocolTitle;
    public Map<String, String> protocolItems;
    /** Colour resource of the link labels. */
    public int protocolItemColor;
}
