/*
 * Plain bean for a card button: its text plus three colour strings for text, fill and border, each
 * with an unchecked getter and setter.
 */
package com.milavan.tmsx.v2x.mobile.json.extra;

/**
 * A coloured card button or status mark; the name is the action it stands for.
 */
public class Btn {
    private String name; // 按钮文字
    private String fontColor; // 文字颜色
    private String backgroundColor; // 背景色
    /**
     * Colours are kept as raw strings that nothing here parses or validates, and an unset colour
     * stays null.
     */
    private String borderColor; // 边框色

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
