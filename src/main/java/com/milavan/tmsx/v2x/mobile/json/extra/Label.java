/*
 * Plain bean for a card tag: an int type, its text and three colour strings, each with an
 * unchecked getter and setter.
 */
package com.milavan.tmsx.v2x.mobile.json.extra;

/**
 * A coloured tag shown on a task card; type 1 marks a label the card lists leave out.
 */
public class Label {
    /**
     * As a primitive int the type reads 0 when never set, so an unset tag never carries the value
     * 1 the class comment singles out.
     */
    private int type; // 标签类型
    private String name; // 标签文字
    private String fontColor; // 文字颜色
    private String backgroundColor; // 背景色
    private String borderColor; // 边框色

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }
}
