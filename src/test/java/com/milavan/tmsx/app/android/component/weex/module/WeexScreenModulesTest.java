/*
 * Calls the Weex 1 modules that work on the page's screen the way the JS would, through
 * WeexPage.call. The test then plays the user's part: it sends key events, returns results to
 * started intents, posts EventBus events and taps dialog buttons. Results come back through the
 * SimpleJSCallback the call returns; answer reads the latest result and answers reads them all.
 * The navigation tests build a second WeexPage from the pushed intent and hand its result back to
 * the first, so both sides of push and pop run.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.component.poisearch.PoiSearchActivity;
import com.milavan.tmsx.app.android.component.weex.WeexPage;
import com.milavan.tmsx.app.android.component.weex.base.WeexContainerActivity;
import com.milavan.tmsx.app.android.module.qrcode.ScanActivity;
import com.taobao.weex.bridge.SimpleJSCallback;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToneGenerator;

import static com.milavan.tmsx.app.android.component.weex.WeexPage.CB;
import static com.milavan.tmsx.app.android.component.weex.WeexPage.answer;
import static com.milavan.tmsx.app.android.component.weex.WeexPage.answers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Weex 1 modules that act on the page's screen (keys, scanner, pickers, dialogs, navigation),
 * called as the page's JS calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexScreenModulesTest {

    private WeexPage page;

    @Before
    public void setUp() {
        page = new WeexPage();
    }

    private static JSONObject obj(String json) {
        return JSON.parseObject(json);
    }

    @Test
    public void registeredHardwareKeyGoesToThePageAndIsConsumed() throws Exception {
        // After F1 is registered, the activity consumes every F1 press and reports each one to the
        // same callback, which keeps answering.
        SimpleJSCallback cb = page.call("YKeyboardListener", "registerKeyDown", KeyEvent.KEYCODE_F1, CB);

        assertTrue(page.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1)));
        assertTrue(page.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1)));
        assertEquals(2, answers(cb).size());
        assertEquals(KeyEvent.KEYCODE_F1, answer(cb).getIntValue("keyCode"));

        // Once F1 is unregistered, a press no longer reaches the page, so the count stays at 2.
        page.call("YKeyboardListener", "unRegisterKeyDown", KeyEvent.KEYCODE_F1);
        page.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1));
        assertEquals(2, answers(cb).size());
    }

    @Test
    public void scannedCodeComesBackToThePage() throws Exception {
        // This module takes the callback before its options. The title is sent to ScanActivity as
        // the key_page_title extra.
        SimpleJSCallback cb = page.call("YScaner", "scanCode", CB, obj("{\"title\":\"Load\",\"prompt\":\"Scan the waybill\"}"));

        Intent scan = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("Load", scan.getStringExtra("key_page_title"));
        // The scanner's result extra is answered to the page as data.scanCode.
        shadowOf(page.activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "WB-9"));

        assertTrue(answer(cb).getBooleanValue("success"));
        assertEquals("WB-9", answer(cb).getJSONObject("data").getString("scanCode"));
    }

    @Test
    public void pickedPlaceComesBackToThePage() throws Exception {
        // The picker is started without asking for a result. The chosen place comes back as a
        // PoiSearchEvent on the default EventBus instead.
        SimpleJSCallback cb = page.call("poiSearch", "searchPoi", CB);
        assertEquals(PoiSearchActivity.class.getName(),
                shadowOf(page.activity).getNextStartedActivity().getComponent().getClassName());

        WeexContainerActivity.PoiSearchEvent event = new WeexContainerActivity.PoiSearchEvent();
        event.setPoiItem(new PoiItem("id", new LatLonPoint(30.25, 120.16), "West Lake", "snippet"));
        EventBus.getDefault().post(event);

        JSONObject data = answer(cb).getJSONObject("data");
        assertEquals("West Lake", data.getString("name"));
        // LatLonPoint takes latitude first, so 120.16 is the longitude, answered as lng.
        assertEquals(120.16, data.getDoubleValue("lng"), 1e-9);
    }

    @Test
    public void pushedPageReturnsItsDataToThePusher() throws Exception {
        SimpleJSCallback cb = page.call("WXNavigator", "push",
                obj("{\"bizCode\":\"main\",\"url\":\"tmscy://weex/main/task/detail\"}"), CB);
        Intent pushed = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        assertEquals(WeexContainerActivity.class.getName(), pushed.getComponent().getClassName());

        // The pushed intent opens another container with its bundle URL in key_weex_url, and a
        // second WeexPage plays that page.
        WeexPage next = new WeexPage(pushed.getStringExtra("key_weex_url"));
        next.call("WXNavigator", "pop", obj("{\"data\":\"done\"}"));
        assertTrue(next.activity.isFinishing());
        // pop finishes the pushed page with its result set. receiveResult hands that code and
        // intent to the pushing page by hand.
        shadowOf(page.activity).receiveResult(pushed, shadowOf(next.activity).getResultCode(),
                shadowOf(next.activity).getResultIntent());

        // The pusher's callback gets the popped data as the raw string done, not as a wrapped
        // answer.
        assertEquals("done", cb.getResults().get(0));
    }

    @Test
    public void pushReportsFailureOnlyWhenNoPageOpened() throws Exception {
        // a web link is opened by the router itself
        assertTrue(answer(page.call("WXNavigator", "push",
                obj("{\"bizCode\":\"main\",\"url\":\"http://127.0.0.1:9/help.html\"}"), CB)).getBooleanValue("success"));
        // With no bizCode, the answer carries this message.
        assertEquals("bizCode不能为空", answer(page.call("WXNavigator", "push",
                obj("{\"url\":\"tmscy://weex/main/home\"}"), CB)).getString("message"));
        // A native link that opens no page answers failure.
        assertFalse(answer(page.call("WXNavigator", "push",
                obj("{\"bizCode\":\"main\",\"url\":\"tmsx://cnnative/webview\"}"), CB)).getBooleanValue("success"));
    }

    @Test
    public void removeClosesThePagesOpenedUnderTheKey() throws Exception {
        // This page is opened under key_router_key page_task. Removing that key finishes it, and
        // the calling page stays open.
        Intent intent = new Intent(page.activity, WeexContainerActivity.class)
                .putExtra("key_weex_url", "http://127.0.0.1:9/biz/task.js")
                .putExtra("key_router_key", "page_task");
        WeexContainerActivity task = Robolectric.buildActivity(WeexContainerActivity.class, intent).setup().get();

        page.call("WXNavigator", "remove", JSONArray.parseArray("[\"page_task\"]"));

        assertTrue(task.isFinishing());
        assertFalse(page.activity.isFinishing());
    }

    @Test
    public void confirmAnswersWhichButtonWasTapped() throws Exception {
        SimpleJSCallback cb = page.call("widget", "confirm",
                obj("{\"title\":\"Leave?\",\"message\":\"m\",\"okTitle\":\"Yes\",\"cancelTitle\":\"No\"}"), CB);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is the confirm dialog. After its confirm button is tapped, idle lets
        // the answer arrive.
        dialog.findViewById(R.id.dialog_confirm_btn_confirm).performClick();
        WeexPage.idle();

        assertTrue(answers(cb).get(0).getBooleanValue("success"));
    }

    @Test
    public void richTextDialogConfirmAnswersThePage() throws Exception {
        SimpleJSCallback cb = page.call("WXDialog", "showRichTextDialog", obj("{\"title\":\"T\",\"confirmText\":\"OK\","
                + "\"contentTexts\":[{\"text\":\"red\",\"fontSize\":28,\"fontColor\":\"#FF0000\"}]}"), CB);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The content entry's text is shown in the dialog's message view.
        assertEquals("red", ((TextView) dialog.findViewById(R.id.dialog_confirm_tv_message)).getText().toString());
        dialog.findViewById(R.id.dialog_confirm_btn_confirm).performClick();

        assertTrue(answer(cb).getBooleanValue("success"));
        // Null params answer code -1.
        assertEquals("-1", answer(page.call("WXDialog", "showRichTextDialog", null, CB)).getString("code"));
    }

    @Test
    public void richTextDialogWithoutAColourAnswersThePage() throws Exception {
        SimpleJSCallback cb = page.call("WXDialog", "showRichTextDialog",
                obj("{\"title\":\"T\",\"contentTexts\":[{\"text\":\"plain\",\"fontSize\":28}]}"), CB);

        // A content entry with no fontColor answers code -1.
        assertEquals("-1", answer(cb).getString("code"));
    }

    @Test
    public void pickedDateIsAnsweredInThePageFormat() throws Exception {
        SimpleJSCallback cb = page.call("YPicker", "pickDate", obj("{\"title\":\"When\",\"okTitle\":\"OK\","
                + "\"format\":\"yyyy-MM-dd\",\"value\":\"2024-05-06\"}"), CB);
        // The date dialog's button is found by its label. The preset value comes back in the given
        // format.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");

        assertEquals("2024-05-06", answer(cb).getString("data"));
    }

    @Test
    public void scanTonesPlay() throws Exception {
        page.call("tone", "playScanSuccess");
        page.call("tone", "playScanFailed");

        // ShadowToneGenerator records both tones.
        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void everyPushedMessageReachesThePage() throws Exception {
        SimpleJSCallback cb = page.call("messagePush", "registerMessagePush", CB);
        // The module is taken from the instance so that messages can be fed to it directly. Each
        // one goes to the same callback, and the latest answer holds n 2.
        WXMessagePush module = (WXMessagePush) page.instance.getModule("messagePush");
        module.onMessageArrived("{\"n\":1}");
        module.onMessageArrived("{\"n\":2}");

        assertEquals(2, answers(cb).size());
        assertEquals("{\"n\":2}", answer(cb).getString("data"));
    }

    @Test
    public void phoneCallOpensTheDialer() throws Exception {
        SimpleJSCallback cb = page.call("phone", "makePhoneCall", "13800000000", CB);

        Intent dial = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialer intent carries the number as a tel: URI.
        assertEquals("tel:13800000000", dial.getData().toString());
        assertTrue(answer(cb).getBooleanValue("success"));
    }

    @Test
    public void appFactsForThePage() throws Exception {
        // getEnv answers a number and getCNUserId a string, each in data.
        assertEquals(0, answer(page.call("YAppUtils", "getEnv", CB)).getIntValue("data"));
        assertEquals("7", answer(page.call("YAppUtils", "getCNUserId", CB)).getString("data"));
        // getDeviceInfo answers this app's package name inside its data object.
        assertEquals(page.activity.getPackageName(), answer(page.call("appInfo", "getDeviceInfo", CB))
                .getJSONObject("data").getString("packageName"));
    }

    /** Taps the view showing the text. */
    private static void click(View root, String text) {
        // When no view shows the text, the assert fails with that text in its message. idle after
        // the tap lets queued work run.
        View found = find(root, text);
        assertNotNull("no view shows " + text, found);
        found.performClick();
        WeexPage.idle();
    }

    /**
     * Searches depth first in child order and returns the first TextView whose whole text equals
     * the given text, or null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
