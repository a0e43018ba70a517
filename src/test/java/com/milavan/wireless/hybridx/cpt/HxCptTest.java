/*
 * Exercises the Hx dialogs, loading view and toast on a fresh Activity for each test. Each dialog
 * gets its content and listeners from a Builder passed to setBuilder before show(). The tests then
 * look up views by the cpt module's R ids, click them, and check both the order of callbacks
 * recorded in clicks and whether the dialog is still showing. A listener returning false lets the
 * dialog close, while returning true keeps it open.
 */
package com.milavan.wireless.hybridx.cpt;

import android.app.Activity;
import android.app.Application;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.wireless.hybridx.cpt.dialog.HxBottomDeleteDialog;
import com.milavan.wireless.hybridx.cpt.dialog.HxBottomSheetDialog;
import com.milavan.wireless.hybridx.cpt.dialog.HxTopSheetDialog;
import com.milavan.wireless.hybridx.cpt.loading.HxLoading;
import com.milavan.wireless.hybridx.cpt.toast.HxToast;
import com.milavan.wireless.hybridx.ecology.cpt.dialog.HxConfirmDialog;
import com.milavan.wireless.sdk.hybridX.cpt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Hx dialogs, loading view and toast as the app's screens use them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HxCptTest {

    private Activity page;
    /**
     * Records callback calls in order, and JUnit builds a new test instance per test, so the list
     * starts empty each time.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void bottomSheetListReportsThePickedRowAndCloses() {
        HxBottomSheetDialog dialog = new HxBottomSheetDialog(page);
        // Row texts go in as a list, and the row listener receives the clicked index, returning
        // false so that the dialog closes after a pick.
        dialog.setBuilder(new HxBottomSheetDialog.Builder()
                .lists(new ArrayList<>(Arrays.asList("按距离", "按时间")), (d, index) -> {
                    clicks.add("row " + index);
                    return false;
                })
                .cancelText("取消", d -> false));
        dialog.show();

        ListView rows = dialog.findViewById(R.id.chosenBtnList);
        // Clicks row 1 through the ListView using the adapter's own view for that row, so the
        // listener must report "row 1" and then close the dialog.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);

        assertEquals("取消", ((TextView) dialog.findViewById(R.id.tvCancelBtn)).getText().toString());
        assertEquals(Arrays.asList("row 1"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmButtonReturningTrueKeepsTheDialogOpenAndFalseClosesIt() {
        HxConfirmDialog dialog = new HxConfirmDialog(page);
        // The cast fixes the lambda's target type to HxConfirmDialog.OnBtnClickListener.
        dialog.setBuilder(new HxConfirmDialog.Builder()
                .btnLeft("仅一次", (HxConfirmDialog.OnBtnClickListener) d -> {
                    clicks.add("left");
                    return false;
                })
                .btnRight("始终使用", (HxConfirmDialog.OnBtnClickListener) d -> {
                    clicks.add("right");
                    return true;
                })
                .desc("是否始终使用导航？")
                .descMaxLines(4));
        dialog.show();

        // The right button is clicked first because its listener returns true and leaves the
        // dialog open, and clicking left first would close the dialog before right could be tried.
        dialog.findViewById(R.id.btnRight).performClick();
        boolean openAfterRight = dialog.isShowing();
        dialog.findViewById(R.id.btnLeft).performClick();

        // With both buttons set, the divider next to the left button must be visible.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnLeftDivider).getVisibility());
        assertTrue(openAfterRight);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("right", "left"), clicks);
    }

    @Test
    public void bottomDeleteDialogShowsItsTwoButtonsAndClosesOnEither() {
        HxBottomDeleteDialog dialog = new HxBottomDeleteDialog(page);
        dialog.setBuilder(new HxBottomDeleteDialog.Builder()
                .desc("删除这条记录？")
                .btnFirst("删除", d -> {
                    clicks.add("delete");
                    return false;
                })
                .btnSecond("取消", null));
        dialog.show();

        assertEquals("删除这条记录？", ((TextView) dialog.findViewById(R.id.tvDesc)).getText().toString());
        // The confirm button's text must use the R.color.error3 color.
        assertEquals(page.getResources().getColor(R.color.error3), ((TextView) dialog.findViewById(R.id.tvConfirmBtn)).getCurrentTextColor());
        dialog.findViewById(R.id.tvConfirmBtn).performClick();

        assertEquals(Arrays.asList("delete"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void topSheetClosesItselfAfterItsAutoCloseTime() {
        HxTopSheetDialog dialog = new HxTopSheetDialog(page);
        // The dialog is set to close by itself after 3000 ms.
        dialog.setBuilder(new HxTopSheetDialog.Builder().title("新任务").desc("已派单").autoCloseTime(3000));
        dialog.show();
        assertEquals("新任务", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());

        // After 1000 ms the dialog must still be showing, and after 3000 ms more (4000 ms in all,
        // past the 3000 ms limit) it must have closed.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        boolean openAfterOneSecond = dialog.isShowing();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);

        assertTrue(openAfterOneSecond);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingViewTakesItsMessageAndOrientationFromTheLayout() {
        // The orientation attribute "1" must give LinearLayout.VERTICAL on the view's first child,
        // and msg must become the text of R.id.text.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.msg, "加载中")
                .addAttribute(R.attr.orientation, "1")
                .build();

        HxLoading loading = new HxLoading(page, attrs);

        assertEquals("加载中", ((TextView) loading.findViewById(R.id.text)).getText().toString());
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) loading.getChildAt(0)).getOrientation());
    }

    @Test
    public void toastShowsItsMessageInTheMiddle() {
        // The toast uses its own view, with the message in R.id.text and CENTER gravity.
        HxToast.makeToast(page, "签收成功", Toast.LENGTH_SHORT).show();

        Toast toast = ShadowToast.getLatestToast();
        assertEquals("签收成功", ((TextView) toast.getView().findViewById(R.id.text)).getText().toString());
        assertEquals(android.view.Gravity.CENTER, toast.getGravity());
    }
}
