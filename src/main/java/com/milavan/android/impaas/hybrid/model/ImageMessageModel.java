/*
 * Serializable payload naming an image path, corp id, other user id and cid.
 */
package com.milavan.android.impaas.hybrid.model;

import java.io.Serializable;

public class ImageMessageModel implements Serializable {
    public String path;
    public String corpId;
    public String otherUid;
    public String cid;
}
