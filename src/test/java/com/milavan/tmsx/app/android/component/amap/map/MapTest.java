/*
 * Checks the map pieces with native graphics, so that text is measured at real sizes.
 * MapMarkerIconCache draws numbered icons, and a "map" platform view created through MUSEngine for
 * a WeexPage centres its camera on the stops passed to locate. The view is measured and laid out
 * at 800 by 800 before locate, so the camera is fitted on a view that already has a size.
 */
package com.milavan.tmsx.app.android.component.amap.map;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.milavan.tmsx.app.android.component.weex.WeexPage;
import com.taobao.android.weex_framework.MUSEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import io.unicorn.plugin.platform.WeexPlatformView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * The task map: numbered stop markers and a camera fitted to a page's stops.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the label size is fitted by measuring real text
public class MapTest {

    @Test
    public void stopMarkersAreNumberedIcons() {
        MapMarkerIconCache icons = MapMarkerIconCache.getInstance();
        // Three icons are made up front, and getIcon reads them by zero-based index.
        icons.createIcons(3);

        Bitmap first = icons.getIcon(0);
        assertTrue(first.getWidth() > 0 && icons.getIconHeight() > 0);
        assertNotSame(first, icons.getIcon(1));
        // sameAs compares pixels, so two separate bitmaps with the same drawing would still fail
        // this check.
        assertTrue(!first.sameAs(icons.getIcon(1)));
    }

    @Test
    public void pageMapIsCentredOnItsStops() throws Exception {
        WeexPage page = new WeexPage();
        WeexPlatformView map = MUSEngine.createPlatformView("map", page.activity, 3);
        View view = map.getView();
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 800);

        map.invokeMethod("locate", JSONArray.parseArray("[{\"stopPointList\":["
                + "{\"stopPointCode\":\"A\",\"lat\":30.0,\"lng\":120.0},{\"stopPointCode\":\"B\",\"lat\":30.2,\"lng\":120.4}]}]"));
        WeexPage.idle();

        LatLng target = ((TextureMapView) view).getMap().getCameraPosition().target;
        // The stops are at (30.0, 120.0) and (30.2, 120.4), so their midpoint is (30.1, 120.2).
        // The 0.05 tolerance allows for the fitted camera not landing exactly there.
        assertEquals(30.1, target.latitude, 0.05);
        assertEquals(120.2, target.longitude, 0.05);
    }
}
