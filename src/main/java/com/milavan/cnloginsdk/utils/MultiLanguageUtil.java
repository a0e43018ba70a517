/*
 * Adds an Accept-Language header to an mtop builder or business, ignoring a null target. The
 * header comes from the data provider's current language, or from the default locale when that is
 * null.
 */
package com.milavan.cnloginsdk.utils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import mtopsdk.mtop.intf.MtopBuilder;

/**
 * Tells the account back-end the UI language, so its messages come back in that language.
 */
public class MultiLanguageUtil {

    public static void addMtopMultiLangHeader(MtopBuilder builder) {
        if (builder != null) {
            builder.headers(languageHeader());
        }
    }

    public static void addMtopMultiLangHeader(MtopBusiness business) {
        if (business != null) {
            business.headers(languageHeader());
        }
    }

    private static Map<String, String> languageHeader() {
        Locale locale = DataProviderFactory.getDataProvider().getCurrentLanguage();
        if (locale == null) {
            locale = Locale.getDefault();
        }
        Map<String, String> headers = new HashMap<>();
        // Locale.toString gives forms such as "zh_CN" or "en", with an underscore rather than a
        // hyphen.
        headers.put("Accept-Language", locale.toString());
        return headers;
    }
}
