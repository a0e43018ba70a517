/*
 * Exercises the shared widgets under Robolectric by building each one in a bare host activity.
 * Each widget is driven with clicks, touch events or nested-scroll calls, and the test checks what
 * it shows and reports. RecyclerView-backed widgets create rows only after a measure and layout,
 * so firstRow forces one before looking a row up. The drawer and map tests idle the main looper so
 * that posted layout and animation work runs. Each test builds its own widgets; the only global
 * state set here is the splash flag, set before the menu test opens its page.
 */
package com.milavan.tmsx.app.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.milavan.android.login.activity.SplashEnterHelper;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.module.trace.TracePermissionActivity;
import com.milavan.tmsx.app.android.widget.gridimageview.AbstractGridAdapter;
import com.milavan.tmsx.app.android.widget.gridimageview.GridImageView;
import com.milavan.tmsx.app.android.widget.map.MapView;
import com.milavan.tmsx.app.android.widget.popupmenu.PopupMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shared widgets the task screens and the JS bridges build on: the bottom action sheet, the
 * toolbar pop-up menu, the photo grid, the map drawer and the map view.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * A plain activity taken through create, start and resume, used as the context and window the
     * widgets attach to.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Lays the list out at 800 by up to 1200 pixels so the adapter binds its visible rows, then
     * reads back the holder for position, which is null if that row falls outside the laid-out
     * area.
     */
    private static View firstRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, 1200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void actionSheetReportsTheTappedRowAndCancelCloses() {
        List<Integer> tapped = new ArrayList<>();
        ActionSheet sheet = new ActionSheet.Builder(host())
                .setItems(Arrays.asList("拍照", "从相册选择"), (s, position) -> tapped.add(position)).build();
        sheet.show();
        Dialog dialog = ShadowDialog.getLatestDialog();

        View album = firstRow(dialog.findViewById(R.id.action_sheet_list), 1);
        assertEquals("从相册选择", ((TextView) album.findViewById(R.id.action_sheet_item_tv)).getText().toString());
        album.performClick();
        assertEquals(Arrays.asList(1), tapped);
        // The cancel row sits outside the list and is expected to dismiss the dialog.
        dialog.findViewById(R.id.action_sheet_cancel).performClick();

        assertFalse(dialog.isShowing());
    }

    @Test
    public void toolbarMenuShowsItsItemsAndClosesOnATap() {
        // The page checks that the app was entered through its splash screen, so the flag must be
        // set before the activity is built.
        SplashEnterHelper.setSplashActivityEnter(true);
        TracePermissionActivity page = Robolectric.buildActivity(TracePermissionActivity.class).setup().get();

        page.showPopupMenu(Arrays.asList(new PopupMenuItem(R.drawable.common_success, "刷新"),
                new PopupMenuItem(R.drawable.common_fail, "上报异常")));
        // The menu is a PopupWindow, found through the application's shadow rather than through
        // the page.
        PopupWindow popup = shadowOf(page.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View report = firstRow((RecyclerView) popup.getContentView().findViewById(R.id.popup_menu_rv), 1);
        assertEquals("上报异常", ((TextView) report.findViewById(R.id.popup_menu_item_title)).getText().toString());

        // A tap on a row is expected to close the menu as well as act on it.
        report.performClick();

        assertFalse(popup.isShowing());
    }

    @Test
    public void photoGridLaysFiveTilesInTwoRowsOfFourAndReportsTaps() {
        Activity activity = host();
        GridImageView grid = new GridImageView(activity);
        List<Object> tapped = new ArrayList<>();
        grid.setGridItemClickListener((context, view, position, data) -> tapped.add(data));
        grid.setAdapter(new AbstractGridAdapter() {
            @Override
            public int getItemCount() {
                return 5;
            }

            @Override
            public Object getItemData(int position) {
                return "photo-" + position;
            }

            @Override
            public View getItemView(android.content.Context context, int position, Object data) {
                return new ImageView(context);
            }
        });
        // The gap is 16 dp rounded to whole pixels, for example 16 at density 1.0 and 24 at
        // density 1.5.
        int gap = (int) (16 * activity.getResources().getDisplayMetrics().density + 0.5f);
        // Four tiles and three gaps share the 1000-pixel width; with a 16-pixel gap each tile is
        // (1000 - 48) / 4 = 238 pixels.
        int tile = (1000 - 3 * gap) / 4;

        // The height is unspecified so the grid reports the height its rows need.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1000, grid.getMeasuredHeight());

        // Five tiles at four per row give two rows with one gap between them, which is 2 * 238 +
        // 16 = 492 with a 16-pixel gap.
        assertEquals(2 * tile + gap, grid.getMeasuredHeight());
        // The fifth tile wraps to the start of the second row, one tile and one gap down, at the
        // left edge.
        assertEquals(tile + gap, grid.getChildAt(4).getTop());
        assertEquals(0, grid.getChildAt(4).getLeft());
        grid.getChildAt(4).performClick();
        // The click listener receives the adapter's data for the tapped tile, not its index.
        assertEquals(Arrays.asList("photo-4"), tapped);
    }

    @Test
    public void mapDrawerSnapsToTheNearerEdgeWhenReleased() {
        Activity activity = host();
        // The drawer acts as its own nested-scrolling child here, so the test calls the parent
        // callbacks directly instead of dispatching touches.
        NestedLinearLayout drawer = new NestedLinearLayout(activity);
        activity.setContentView(drawer, new ViewGroup.LayoutParams(800, 1200));
        List<Boolean> ends = new ArrayList<>();
        // Both can-scroll checks answer false, so the drawer rather than a child takes every drag;
        // onScrollEnd records which edge each release settled on.
        drawer.setNestedScrollListener(new NestedLinearLayout.NestedScrollListener() {
            @Override
            public boolean canChildScrollUp(NestedLinearLayout layout, android.support.v4.view.NestedScrollingChild child) {
                return false;
            }

            @Override
            public boolean canChildScrollDown(NestedLinearLayout layout, android.support.v4.view.NestedScrollingChild child) {
                return false;
            }

            @Override
            public void onScrollEnd(boolean isStartY) {
                ends.add(isStartY);
            }
        });
        // The drawer may move between y 0 and y 600; idling lets any work posted during setup run
        // before the first drag.
        drawer.setNestedScrollRange(0, 600);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(drawer.onStartNestedScroll(drawer, drawer, ViewCompat.SCROLL_AXIS_VERTICAL));
        int[] consumed = new int[2];
        // A dy of -400 drags the drawer down from y 0 to y 400.
        drawer.onNestedPreScroll(drawer, 0, -400, consumed);
        assertEquals(400f, drawer.getY(), 0.1f);
        // Released at 400, the drawer is nearer 600 than 0, so it settles at 600; a second of
        // looper time lets that movement finish.
        drawer.onStopNestedScroll(drawer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(600f, drawer.getY(), 0.1f);

        drawer.onStartNestedScroll(drawer, drawer, ViewCompat.SCROLL_AXIS_VERTICAL);
        // Dragging up 350 from 600 leaves the drawer at 250, which is nearer 0, so the release
        // sends it to the top.
        drawer.onNestedPreScroll(drawer, 0, 350, consumed);
        drawer.onStopNestedScroll(drawer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(0f, drawer.getY(), 0.1f);
        // The first release ended at the far edge (false) and the second at the start (true), so
        // isStartY is true only when the drawer rests at the top of its range.
        assertEquals(Arrays.asList(false, true), ends);
    }

    @Test
    public void mapViewHandsATappedMarkerItsDataUntilRemoved() {
        Activity activity = host();
        MapView map = new MapView(activity);
        activity.setContentView(map, new ViewGroup.LayoutParams(800, 1200));
        // The map needs onCreate before use, and idling lets its setup finish before the camera is
        // moved.
        map.onCreate(null);
        shadowOf(Looper.getMainLooper()).idle();
        LatLng stop = new LatLng(31.23, 121.47);
        // Centring on the stop puts the marker inside the view so that its screen point can be
        // tapped.
        map.setZoomAndCenter(15, stop, false);
        List<Object> tapped = new ArrayList<>();
        map.setMarkerClickListener((type, data) -> tapped.add(data));

        // The last argument is the data the click listener receives, and the returned id is what
        // removeMarkers takes.
        String id = map.drawMarker(1, stop, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888),
                0.5f, 1f, true, false, "S1-P1");
        Point at = map.getMap().getProjection().toScreenLocation(stop);
        // The tap lands 10 pixels above the stop's screen point, which the test expects to fall on
        // the 40-pixel icon drawn there.
        tap(map, at.x, at.y - 10);
        assertEquals(Arrays.asList("S1-P1"), tapped);

        // Once the marker is removed, the same tap finds no marker and the listener is not called
        // again.
        map.removeMarkers(id);
        tap(map, at.x, at.y - 10);
        assertEquals(1, tapped.size());
    }

    /**
     * A down and an up at one point 30 ms apart, which the view treats as a tap.
     */
    private static void tap(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, x, y, 0));
    }
}
