/*
 * Builds the terms-of-service and privacy-policy links and the ProtocolModel the login screens use
 * to ask for agreement. getServiceProtocol and getPrivacyProtocol each pick a base URL by the
 * configured environment and pass it to appendProtocolParameters, which adds region, language and
 * app key as query text. generateProtocolModel pairs localized link labels with those two URLs and
 * can add one extra item supplied by the caller.
 */
package com.milavan.android.login.util;

import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.register.ProtocolModel;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNEvnEnum;
import com.milavan.cnloginsdk.config.CNProtocolRegionEnum;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CnProtocolUtil {

    /**
     * The PRE_ pair is used only when the environment is PREPARE; the other pair serves every
     * other environment.
     */
    private static String PRE_SERVICE_PROTOCOL = "https://docs.example/cn/docs/?spm=a21da.8722805.0.0.491d3045EpbQqy#/protocol/sitepolicy_zh";//服务协议
    private static String PRE_PRIVATE_PROTOCL = "https://docs.example/cn/docs/?spm=tars.cms-article.0.0.75a03053BMegEs#/content/privacy_updated";
    private static String SERVICE_PROTOCOL = "https://docs.example/cn/docs/?spm=a21da.8722805.0.0.491d3045EpbQqy#/protocol/sitepolicy_zh";//服务协议
    private static String PRIVATE_PROTOCL = "https://docs.example/cn/docs/?spm=tars.cms-article.0.0.75a03053BMegEs#/content/privacy_updated";

    public static String getServiceProtocol() {
        String serviceProtocol;
        // Any environment other than PREPARE, including an unset one, falls through to the online
        // URL.
        if (CNSDKConfig.getCnEvnEnum() == CNEvnEnum.PREPARE) {
            serviceProtocol = PRE_SERVICE_PROTOCOL;
        } else {
            serviceProtocol = SERVICE_PROTOCOL;
        }
        return appendProtocolParameters(serviceProtocol);
    }

    public static String getPrivacyProtocol() {

        String privateProtocol;
        if (CNSDKConfig.getCnEvnEnum() == CNEvnEnum.PREPARE) {
            privateProtocol = PRE_PRIVATE_PROTOCL;
        } else {
            privateProtocol = PRIVATE_PROTOCL;
        }

        return appendProtocolParameters(privateProtocol);
    }


    /**
     * Example: region X, language "zh" and app key "k" give base +
     * "?protocolRegion=X&protocolLang=zh&appKey=k"; with no region and no language it is base +
     * "?appKey=k".
     */
    private static String appendProtocolParameters(String serviceProtocol) {
        StringBuilder link = new StringBuilder(serviceProtocol);
        link.append("?");
        CNProtocolRegionEnum protocolRegionEnum = CNSDKConfig.getProtocolRegion();
        // Region and language are optional, so each ends with "&". The app key parameter is always
        // added last, which means the link never ends with a dangling separator.
        if (null != protocolRegionEnum) {
            link.append("protocolRegion=").append(protocolRegionEnum.name())
                    .append("&");
        }
        // Only the language code is sent (for example "zh"), never the country part of the Locale.
        Locale currentLang = DataProviderFactory.getDataProvider().getCurrentLanguage();
        if (null != currentLang) {
            link.append("protocolLang=").append(currentLang.getLanguage())
                    .append("&");
        }

        // A null app key is appended by StringBuilder as the text "null".
        String appKey = CNSessionManager.getInstance().getAppKey();
        link.append("appKey=").append(appKey);
        return link.toString();
    }

    /**
     * Builds the model with only the service and privacy links and the plain agree prefix.
     */
    public static ProtocolModel generateProtocolModel(Context context) {
        return generateProtocolModel(context, null, null);
    }

    /**
     * A non-empty title is added to the agree prefix and also becomes a link label mapped to
     * detailedAddress. A null title adds nothing to either. An empty title adds nothing to the
     * prefix and creates no item.
     */
    public static ProtocolModel generateProtocolModel(Context context, String
            title, String detailedAddress) {
        ProtocolModel protocolModel = new ProtocolModel();
        String protocolTitle = context.getResources().getString(R.string.cnloginsdk_agree_license);
        protocolModel.protocolTitle = protocolTitle + (title != null ? title : "");
        // HashMap keeps no item order. If title equals one of the localized labels, its address
        // replaces that built-in URL.
        Map<String, String> protocolItems = new HashMap<>();
        String myWifiServiceProtocol = context.getResources().getString(R.string.cnloginsdk_milavan_service_agreement);
        String privacyPolicyLink = context.getResources().getString(R.string.cnloginsdk_privacy_policy);
        protocolItems.put(myWifiServiceProtocol, getServiceProtocol());
        protocolItems.put(privacyPolicyLink, getPrivacyProtocol());
        if (!TextUtils.isEmpty(title)) {
            protocolItems.put(title, detailedAddress);
        }
        protocolModel.protocolItems = protocolItems;
        // This stores a color resource id, not a resolved color value.
        protocolModel.protocolItemColor = R.color.cnloginsdk_register_Protocol_bg;
        return protocolModel;
    }

}
