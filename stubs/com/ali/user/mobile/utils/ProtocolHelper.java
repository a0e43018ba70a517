// Stand-in for the login SDK's agreement line: the title followed by the agreement labels, each a link to its URL.
package com.ali.user.mobile.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.register.ProtocolModel;

import java.util.Map;

public final class ProtocolHelper {

    private static final String TAG = "ProtocolHelper";

    private ProtocolHelper() {
    }

    /**
     * A label already in the title becomes a link where it stands; the others are added after the
     * title, separated by "、". withTitle false leaves the title out.
     */
    public static void generateProtocol(ProtocolModel model, final Activity activity, TextView textView,
                                        String pageName, boolean withTitle) {
        if (model == null || textView == null) {
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(withTitle && model.protocolTitle != null ? model.protocolTitle : "");
        int color = 0;
        if (model.protocolItemColor != 0) {
            try {
                color = ContextCompat.getColor(textView.getContext(), model.protocolItemColor);
            } catch (RuntimeException e) {
                color = 0;
            }
        }
        if (model.protocolItems != null) {
            boolean first = true;
            for (Map.Entry<String, String> item : model.protocolItems.entrySet()) {
                String label = item.getKey();
                if (TextUtils.isEmpty(label)) {
                    continue;
                }
                int start = text.toString().indexOf(label);
                if (start < 0) {
                    if (!first) {
                        text.append("、");
                    }
                    start = text.length();
                    text.append(label);
                    first = false;
                }
                text.setSpan(link(activity, item.getValue(), color), start, start + label.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static ClickableSpan link(final Activity activity, final String url, final int color) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (activity == null || TextUtils.isEmpty(url)) {
                    return;
                }
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.w(TAG, "no viewer for " + url);
                }
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                if (color != 0) {
                    paint.setColor(color);
                }
                paint.setUnderlineText(false);
            }
        };
    }
}
