/*
 * Parses the text form of a Target. Text starting with "{" after trimming is read as JSON;
 * anything else becomes the handle name as it stands. A JSON form without a usable handleName is
 * rejected with an IllegalArgumentException that wraps an InvalidJsonException.
 */
package com.milavan.phoenix;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a Target from its text form: a plain page URL (the handle name itself), or a JSON object
 * with handleName, limitedHandleName, pageUrl, limitedPageUrl, tabName, limitedTabName, startTime
 * and endTime.
 */
public final class Targets {

    /**
     * Private constructor: the class only holds the static factory.
     */
    private Targets() {
    }

    public static Target target(String targetUrl) {
        // Null is treated as "", which is not JSON, so it yields a Target with an empty handle
        // name rather than an error.
        String text = targetUrl == null ? "" : targetUrl.trim();
        // Only the leading brace decides the format: " page/home " becomes the handle page/home,
        // while "{bad" goes to the parser and fails.
        if (!text.startsWith("{")) {
            return new TargetBuilder().setHandleName(text).create();
        }
        try {
            JSONObject json = new JSONObject(text);
            // getString throws JSONException when the key is missing, so a missing key and an
            // empty value both end in the same exception below.
            String handleName = json.getString("handleName");
            if (TextUtils.isEmpty(handleName)) {
                throw new JSONException("handleName is empty");
            }
            // Optional fields fall back to null or Target.DEFAULT_TIME:
            // {"handleName":"a","startTime":5} sets only the handle and start time.
            return new TargetBuilder()
                    .setHandleName(handleName)
                    .setLimitedHandleName(json.optString("limitedHandleName", null))
                    .setPageUrl(json.optString("pageUrl", null))
                    .setLimitedPageUrl(json.optString("limitedPageUrl", null))
                    .setTabName(json.optString("tabName", null))
                    .setLimitedTabName(json.optString("limitedTabName", null))
                    .setStartTime(json.optLong("startTime", Target.DEFAULT_TIME))
                    .setEndTime(json.optLong("endTime", Target.DEFAULT_TIME))
                    .create();
        } catch (JSONException e) {
            // The checked parse error is rethrown unchecked, with the trimmed text kept in the
            // wrapped InvalidJsonException.
            throw new IllegalArgumentException(new InvalidJsonException(text, e));
        }
    }
}
