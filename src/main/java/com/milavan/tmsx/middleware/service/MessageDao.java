/*
 * Bean shape for a push payload: fastjson fills the private fields through their setters by name,
 * extra stays an untyped JSONObject, and exts binds to the nested Exts class.
 */
package com.milavan.tmsx.middleware.service;

import com.alibaba.fastjson.JSONObject;

/**
 * A pushed message, parsed by fastjson from the Agoo body. notifyID is the id of the system
 * notification posted for it (0 when none was posted).
 */
public class MessageDao {

    private String id;
    private String title;
    private String text;
    private String content;
    private String sound;
    private String target;
    /**
     * extra keeps its keys as a raw JSONObject, read by name at use time rather than bound to
     * fields; it stays null when the payload has none.
     */
    private JSONObject extra;
    /**
     * Null when the payload carries no exts object, so reads through getExts need a null check.
     */
    private Exts exts;
    private int notifyID;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public Exts getExts() {
        return exts;
    }

    public void setExts(Exts exts) {
        this.exts = exts;
    }

    public int getNotifyID() {
        return notifyID;
    }

    public void setNotifyID(int notifyID) {
        this.notifyID = notifyID;
    }

    /**
     * The business part of the message: when it happened (epoch ms, 0 = unknown) and its task.
     */
    public static class Exts {
        /**
         * occurTime is a public field without accessors; fastjson binds public fields directly, so
         * it is filled like the private ones.
         */
        public long occurTime;
        private String id;
        private String shipmentCode;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShipmentCode() {
            return shipmentCode;
        }

        public void setShipmentCode(String shipmentCode) {
            this.shipmentCode = shipmentCode;
        }
    }
}
