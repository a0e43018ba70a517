/*
 * Hands out mtop instances by instance id: the first two methods use the fixed SDK id, one also
 * passing a ttid, while instance4Havana uses the library's built-in inner id.
 */
package com.milavan.cnloginsdk.network.mtop;

import android.content.Context;

import mtopsdk.mtop.intf.Mtop;

/**
 * The two mtop instances of the SDK: one for the account back-end of this SDK, one that the
 * havana login works with.
 */
public class CnmMtopHelper {

    /**
     * Shared by both SDK overloads, so they name the same instance id.
     */
    private static final String CN_INSTANCE_ID = "CNLOGIN";

    public static Mtop instance(Context context) {
        return Mtop.instance(CN_INSTANCE_ID, context);
    }

    public static Mtop instance(Context context, String ttid) {
        return Mtop.instance(CN_INSTANCE_ID, context, ttid);
    }

    public static Mtop instance4Havana(Context context, String ttid) {
        return Mtop.instance(Mtop.Id.INNER, context, ttid);
    }
}
