/*
 * Builds styled text in which every occurrence of chosen words gets a colour or a text size, and
 * sets it on a TextView. Both public methods share spanWords and differ only in the style passed
 * in.
 */
package com.milavan.tmsx.app.android.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Shows text in textView with every occurrence of each word in the colour colorRes.
     */
    public static void highlightWords(Context context, TextView textView, int colorRes, String text, String... words) {
        // Resolves the colour resource to an ARGB value before the span is built.
        int color = context.getResources().getColor(colorRes);
        textView.setText(spanWords(text, new ForegroundColorSpan(color), words));
    }

    /**
     * Shows text in textView with every occurrence of each word at the text size px (pixels).
     */
    public static void resizeWords(TextView textView, int px, String text, String... words) {
        textView.setText(spanWords(text, new AbsoluteSizeSpan(px), words));
    }

    private static CharSequence spanWords(String text, CharacterStyle style, String... words) {
        if (text == null) {
            // A null text gives an empty string, and null or empty words are skipped, so missing
            // input never throws and an empty word can't loop forever.
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (words != null) {
            for (String word : words) {
                if (TextUtils.isEmpty(word)) {
                    continue;
                }
                // The search resumes after each match, so matches never overlap: in "aaa" the word
                // "aa" is styled only at index 0.
                for (int start = text.indexOf(word); start >= 0; start = text.indexOf(word, start + word.length())) {
                    // CharacterStyle.wrap makes a fresh span for each match; setting the same span
                    // object again would move it rather than add a second range.
                    spannable.setSpan(CharacterStyle.wrap(style), start, start + word.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannable;
    }
}
