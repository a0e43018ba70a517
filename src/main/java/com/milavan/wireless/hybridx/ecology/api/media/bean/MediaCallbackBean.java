/*
 * Result of IMediaService.play: a status string and a success flag.
 */
package com.milavan.wireless.hybridx.ecology.api.media.bean;

public class MediaCallbackBean {
    public String status;
    public boolean success;
}
