/*
 * Hook for reporting a custom statistics event, made of an id and key/value fields.
 */
package com.milavan.wireless.android.sdk.omnipotent.uploader.statistic;

import java.util.Map;

public interface IStatisticInterface {

    void customHit(String eventID, Map<String,String> map);

}
