/*
 * Starts IDCardOcrActivity through TicketManager with the inverse extra set, takes the intent
 * Robolectric recorded, and builds the screen from it by hand. It then closes the screen and runs
 * the rest of its lifecycle. The checks tie the inverse extra to the back-side card image and
 * require that the close click and the later destroy together give exactly one null answer.
 */
package com.milavan.wireless.sdk.ai;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.milavan.wireless.sdk.ai.xnn.IDCardOcrActivity;
import com.milavan.wireless.sdk.router.ticket.RouteCallback;
import com.milavan.wireless.sdk.router.ticket.TicketManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ID-card scan screen started for a result: its caller is answered once, also when the
 * user closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IDCardOcrTest {

    @Test
    public void closingTheBackSideScanAnswersTheCallerOnceWithNoResult() {
        // Camera and storage are granted before the screen is built, so its setup runs with both
        // permissions in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        final List<RouteCallback.Result> answers = new ArrayList<>();

        TicketManager.startActivity(caller, new Intent(caller, IDCardOcrActivity.class).putExtra("inverse", true), answers::add);
        // Robolectric only records the start, so the screen is built from the recorded intent to
        // keep its inverse extra.
        Intent started = shadowOf(caller).getNextStartedActivity();
        ActivityController<IDCardOcrActivity> screen = Robolectric.buildActivity(IDCardOcrActivity.class, started).setup();
        ImageView card = screen.get().findViewById(R.id.ocr_id_card_bg);
        screen.get().findViewById(R.id.btn_close).performClick();
        // Destroy runs after the close click; a second answer from either would break the check of
        // one answer.
        screen.pause().stop().destroy();

        assertEquals(R.drawable.ocr_id_card_back_bg, shadowOf(card.getDrawable()).getCreatedFromResId());
        assertEquals(1, answers.size());
        // The single answer carries no result because the user closed the scan.
        assertNull(answers.get(0));
    }
}
