/*
 * Queues one MessageDao in the MessageManager singleton and lets silentHandle show it on a
 * WeexPage's activity. The banner is found as the latest dialog, and its single confirm button is
 * clicked. The started intent shows where the target route leads. A second silentHandle that
 * starts nothing shows that the message was used up.
 */
package com.milavan.tmsx.app.android.component.message;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.component.weex.WeexPage;
import com.milavan.tmsx.app.android.component.weex.base.WeexContainerActivity;
import com.milavan.tmsx.middleware.service.MessageDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A pushed message queued for the app is shown on the next screen as a banner whose button opens
 * the message's target.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {

    @Test
    public void queuedMessageShowsOnceAsABannerThatOpensItsTarget() {
        WeexPage page = new WeexPage();
        MessageDao message = new MessageDao();
        message.setId("m1");
        message.setTitle("New task");
        message.setContent("Load at depot 3");
        message.setTarget("tmscy://weex/main/task/detail");
        message.setNotifyID(3);
        message.setExtra(JSON.parseObject("{\"type\":\"top\"}"));
        MessageManager.getInstance().addMessage(message);

        MessageManager.getInstance().silentHandle(page.activity);
        Dialog banner = ShadowDialog.getLatestDialog();
        assertEquals("New task", ((TextView) banner.findViewById(R.id.dialog_confirm_tv_title)).getText().toString());
        // Clicking the single confirm button is what starts the message's target.
        banner.findViewById(R.id.dialog_confirm_btn_confirm_single).performClick();

        Intent target = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(WeexContainerActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("page_main_task_detail", target.getStringExtra("pageName"));

        MessageManager.getInstance().silentHandle(page.activity);
        // getNextStartedActivity removes the intent it returns, so null here means the second
        // silentHandle started nothing new.
        assertNull(shadowOf(page.activity).getNextStartedActivity());
    }
}
