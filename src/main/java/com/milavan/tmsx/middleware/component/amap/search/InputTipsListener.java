/*
 * Callback for input-tips lookups, receiving the tips or the failure code.
 */
package com.milavan.tmsx.middleware.component.amap.search;

import com.amap.api.services.help.Tip;

import java.util.List;

public interface InputTipsListener {
    void onSuccess(int requestCode, List<Tip> tipList);
    void onFail(int requestCode, int rCode);
}
