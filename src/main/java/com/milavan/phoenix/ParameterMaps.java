/*
 * Splits a Uri's raw query into a key-to-value map, leaving keys and values percent-encoded as
 * they appear.
 */
package com.milavan.phoenix;

import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ParameterMaps {

    /**
     *分析 Scheme 中的{@link Uri} Query 参数
     *
     */
    public static Map<String, String> encodedQueryParameters(Uri uri) {
        HashMap<String, String> parameterMap = new HashMap<>();
        String encodedQuery = uri.getEncodedQuery();
        // A Uri with no query yields an empty map, not null.
        if (encodedQuery != null) {
            String[] queries = encodedQuery.split("&");
            for (String query : queries) {
                // Only the first '=' divides a pair, so "a=b=c" maps a to "b=c"; a repeated key
                // keeps its last value, and a piece without '=' is logged and skipped.
                int index = query.indexOf("=");
                if (index != -1) {
                    parameterMap.put(query.substring(0, index), query.substring(index + 1));
                } else {
                    Log.w("ParametersParseError", "query: " + encodedQuery);
                }
            }
        }
        return parameterMap;
    }

}
