/*
 * Contract each card operator fulfils: button presses on one card or on a group of cards, taps on
 * a card's detail, and a shared fallback for labels an operator does not handle.
 */
package com.milavan.tmsx.app.android.module.manager.operator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.v2x.mobile.json.extra.CardModel;

import java.util.List;

public interface IOperator {

    void handleSingleButton(CardModel card, String buttonName);

    void handleIntegrateButton(List<CardModel> cards, String buttonName);

    void handleSingleDetailClick(TransportTask task, CardModel cardModel, boolean isHiddenBtn);

    default void tipAndUpdate(Context context) {
        ToastUtil.show("暂不支持该操作，请更新到最新版本");
        // The toast shows even when context is null; only the jump to the about page is skipped.
        if (context == null) {
            return;
        }
        Intent intent = RouterManager.getInstance().openUrl(context, "tmscy://weex/tmsxMain/about");
        if (intent != null) {
            // A context that is not an Activity has no task to start into, so startActivity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
