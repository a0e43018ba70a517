/*
 * Drives CarAttendActivity, opened with a scanned code in its content extra, through its input
 * checks, each read from the latest toast. The steps are: confirm with nothing entered, confirm
 * with zero pieces, then touch the pallet field while pieces are filled. It then cancels, so only
 * the messages and the result are checked, not a submission.
 */
package com.milavan.tmsx.app.android.module.loadtask;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.milavan.android.login.activity.SplashEnterHelper;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.module.loadtask.attend.CarAttendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The load-entry screen's rules: pieces or pallets, never both, and at least one above zero.
 */
@RunWith(RobolectricTestRunner.class)
public class CarAttendActivityTest {

    @Test
    public void loadMustBeOneOfPiecesOrPalletsAndAboveZero() {
        // Marks the splash as entered, the step startApp ends with, without running the start-up
        // hook.
        SplashEnterHelper.setSplashActivityEnter(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarAttendActivity.class).putExtra("content", "CAR-01");
        CarAttendActivity activity = Robolectric.buildActivity(CarAttendActivity.class, intent).setup().get();
        EditText piece = activity.findViewById(R.id.et_piece);
        EditText pallet = activity.findViewById(R.id.et_pallet);

        activity.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请录入本车次运输装载量", ShadowToast.getTextOfLatestToast());

        // Zero pieces is rejected with a different message from an empty entry, and the screen
        // stays open.
        piece.setText("0");
        activity.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请正确录入本车次运输装载量", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        piece.setText("3");
        long now = SystemClock.uptimeMillis();
        // A touch-down on the pallet field while pieces holds a value is enough to raise the
        // one-of-two toast; nothing is typed into it.
        pallet.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("运输装载量只能二选一", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_cancel).performClick();
        // Cancel finishes with result code 0, which is Activity.RESULT_CANCELED.
        assertEquals(0, shadowOf(activity).getResultCode());
    }
}
