/*
 * Reads Android resources with guards against a null context or a zero resource id, returning 0 or
 * null instead of calling Resources. It also formats and joins strings, and merging treats Integer
 * arguments as string resource ids. The dimension getters differ only in how the resource value
 * becomes pixels.
 */
package com.milavan.tmsx.app.android.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class ResourceUtil {
    /**
     * getValueFromXML reuses this single instance and synchronizes on it, so concurrent callers do
     * not overwrite each other's data.
     */
    private static TypedValue mTypedValue = new TypedValue();
    public static Animation loadAnimation(Context context, int animId) {
        if (context == null){
            return null;
        }
        return AnimationUtils.loadAnimation(context, animId);
    }

    /**
     * Id 0 is treated as "no resource" and yields 0, the fully transparent color value.
     */
    public static int getColor(Context context, int id) {
        if (context == null || id == 0) {
            return 0;
        }
        return context.getResources().getColor(id);
    }

    public static String getString(Context context, int id) {
        if (context == null || id == 0) {
            return null;
        }
        return context.getResources().getString(id);
    }

    /**
     * Each id is resolved through getString, so a 0 id gives a null entry rather than an
     * exception.
     */
    public static String[] getStringArray(Context context, int[] idList) {
        if (context == null || idList == null) {
            return null;
        }
        int length = idList.length;
        String[] strings = new String[length];
        for (int i = 0; i < length; i++) {
            strings[i] = getString(context, idList[i]);
        }
        return strings;
    }

    public static String formatString(Context context, int resId, Object... params) {
        String format = getString(context, resId);
        return formatString(format, params);
    }

    /**
     * Returns null for a null format or null params; String.format can still throw on specifiers
     * that do not match the arguments.
     */
    public static String formatString(String source, Object... params) {
        if (source == null || params == null) {
            return null;
        }
        return String.format(source, params);
    }

    /**
     * Null items are skipped, and an Integer is looked up as a string resource instead of being
     * appended as a number: ("Total: ", 3) looks up resource 3 rather than producing "Total: 3".
     * Other objects are appended through their toString.
     */
    public static String mergeString(Context context, Object... params) {
        if (context == null || params == null) {
            return null;
        }
        StringBuffer builder = new StringBuffer();
        for (Object obj : params) {
            if (obj == null) {
                continue;
            }

            if (obj instanceof Integer) {
                builder.append(getString(context, (Integer) obj));
            } else if (obj instanceof String) {
                builder.append((String) obj);
            } else if (obj instanceof StringBuffer) {
                builder.append((StringBuffer) obj);
            } else if (obj instanceof StringBuilder) {
                builder.append((StringBuilder) obj);
            } else {
                builder.append(obj);
            }
        }
        return builder.toString();
    }

    /**
     * Resolves references and returns the numeric part of the complex value, truncated to int,
     * with no density or unit conversion; ctx is not null-checked.
     */
    public static int getValueFromXML(Context ctx, int resid) {
        synchronized (mTypedValue) {
            TypedValue value = mTypedValue;
            ctx.getResources().getValue(resid, value, true);
            return (int) TypedValue.complexToFloat(value.data);
        }
    }

    /**
     * Returns the dimension converted to pixels as an unrounded float.
     */
    public static float getPixValue(Context ctx, int id) {
        if (id == 0) {
            return 0;
        } else {
            return ctx.getResources().getDimension(id);
        }
    }

    /**
     * getDimensionPixelSize rounds to whole pixels and keeps a non-zero dimension at least 1
     * pixel.
     */
    public static int getPixValueCeil(Context cxt, int id) {
        if (id == 0) {
            return 0;
        } else {
            return cxt.getResources().getDimensionPixelSize(id);
        }
    }

    /**
     * getDimensionPixelOffset truncates to whole pixels, so 2.7px gives 2.
     */
    public static int getPixValueFloor(Context cxt, int id) {
        if (id == 0) {
            return 0;
        } else {
            return cxt.getResources().getDimensionPixelOffset(id);
        }
    }
}
