// Stand-in for the SimplifySpan library: a piece of text with its colour and size (sp).
package cn.iwgang.simplifyspan.unit;

public class SpecialTextUnit {
    private final String text;
    private final int textColor;
    private final float textSize;

    public SpecialTextUnit(String text, int textColor, float textSize) {
        this.text = text == null ? "" : text;
        this.textColor = textColor;
        this.textSize = textSize;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }
}
