/*
 * Serializable payload carrying message text with corp id, other user id and cid.
 */
package com.milavan.android.impaas.hybrid.model;

import java.io.Serializable;

public class TextMessageModel implements Serializable {
    public String msg;
    public String corpId;
    public String otherUid;
    public String cid;
}
