/*
 * Answers whether a given API name is listed for a language code. A static block fills one map
 * once, keying "zh", "ru", "de" and "en" to lists of the same six API names, and isInterantion
 * only reads it afterwards.
 */
package com.milavan.cnloginsdk.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhiteList {
    /**
     * Written only in the static initializer below; later access is read-only lookups.
     */
    private static Map<String,List<String>> whiteListMap = new HashMap<>();
    static {
        //zh
        List<String> zhList = new ArrayList<>();
        zhList.add("mtop.milavan.cboss.cnaccount.convert.havana");
        zhList.add("mtop.milavan.cboss.cnaccount.session.refresh");
        zhList.add("mtop.milavan.cboss.cnaccount.session.invalid");
        zhList.add("mtop.milavan.cboss.cnaccount.userinfo.query");
        zhList.add("mtop.milavan.cboss.cnaccount.fullinfo.query");
        zhList.add("mtop.milavan.cboss.cnaccount.employee.switch");

        whiteListMap.put("zh",zhList);

        //ru
        List<String> ruList = new ArrayList<>();
        ruList.add("mtop.milavan.cboss.cnaccount.convert.havana");
        ruList.add("mtop.milavan.cboss.cnaccount.session.refresh");
        ruList.add("mtop.milavan.cboss.cnaccount.session.invalid");
        ruList.add("mtop.milavan.cboss.cnaccount.userinfo.query");
        ruList.add("mtop.milavan.cboss.cnaccount.fullinfo.query");
        ruList.add("mtop.milavan.cboss.cnaccount.employee.switch");

        whiteListMap.put("ru",ruList);

        //de
        List<String> deList = new ArrayList<>();
        deList.add("mtop.milavan.cboss.cnaccount.convert.havana");
        deList.add("mtop.milavan.cboss.cnaccount.session.refresh");
        deList.add("mtop.milavan.cboss.cnaccount.session.invalid");
        deList.add("mtop.milavan.cboss.cnaccount.userinfo.query");
        deList.add("mtop.milavan.cboss.cnaccount.fullinfo.query");
        deList.add("mtop.milavan.cboss.cnaccount.employee.switch");

        whiteListMap.put("de",deList);

        //en
        List<String> enLIst = new ArrayList<>();
        enLIst.add("mtop.milavan.cboss.cnaccount.convert.havana");
        enLIst.add("mtop.milavan.cboss.cnaccount.session.refresh");
        enLIst.add("mtop.milavan.cboss.cnaccount.session.invalid");
        enLIst.add("mtop.milavan.cboss.cnaccount.userinfo.query");
        enLIst.add("mtop.milavan.cboss.cnaccount.fullinfo.query");
        enLIst.add("mtop.milavan.cboss.cnaccount.employee.switch");

        whiteListMap.put("en",enLIst);
    }

    /**
     * Returns true only for an exact, case-sensitive match of apiName in the list of a known
     * language code, e.g. ("en", "mtop.milavan.cboss.cnaccount.session.refresh") is true while
     * ("fr", the same name) is false.
     */
    public static boolean isInterantion(String language,String apiName){
        List<String> whiteListOfLanguage = whiteListMap.get(language);
        // An unknown or null language finds no list in the HashMap and yields false.
        if(whiteListOfLanguage == null) {
            return false;
        }

        // A null apiName gives -1 here since no list holds null, so the result is false.
        int index = whiteListOfLanguage.indexOf(apiName);
        if(index == -1){
            return false;
        }else{
            return true;
        }
    }
}
