/*
 * Holds a watermark's text and its place as fractions of the photo's width and height. XLuban
 * draws it only when the text is non-empty.
 */
package com.milavan.wireless.imgservice.mutil_img.bean;

/**
 * Text drawn on a photo, placed by fractions (0..1) of its width and height.
 */
public class WaterMark {
    public String desc;
    public float horizontal;
    public float vertical;

    public WaterMark(String desc, float horizontal, float vertical) {
        this.desc = desc;
        this.horizontal = horizontal;
        this.vertical = vertical;
    }
}
