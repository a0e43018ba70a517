/*
 * Integer view-type codes for the chat list, one pair per content kind: the other user's code is
 * odd and the current user's code is the next even number, for example image 3 and 4.
 */
package com.milavan.android.impaas.ui.chat;

public class ChatConstant {
    public static final int CONTENT_TYPE_TEXT = 1;
    public static final int CONTENT_TYPE_TEXT_ME = 2;
    public static final int CONTENT_TYPE_IMAGE = 3;
    public static final int CONTENT_TYPE_IMAGE_ME = 4;
    public static final int CONTENT_TYPE_AUDIO = 5;
    public static final int CONTENT_TYPE_AUDIO_ME = 6;
    public static final int CONTENT_TYPE_VIDEO = 7;
    public static final int CONTENT_TYPE_VIDEO_ME = 8;
    public static final int CONTENT_TYPE_CUSTOM = 9;
    public static final int CONTENT_TYPE_CUSTOM_ME = 10;
}
