/*
 * Opens PhotoViewActivity in two ways. In the first, a PhotoViewer component on a WeexPage is
 * tapped, and the intent it starts is resolved and then used to build the viewer. In the second,
 * the viewer is built directly from a PhotoViewIntentBuilder intent, a photo is replaced, and back
 * is pressed so the returned list can be read from the result.
 */
package com.milavan.tmsx.app.android.component.photoview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.component.weex.WeexPage;
import com.milavan.tmsx.app.android.component.weex.component.WXPhotoViewer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo viewer, opened from a page's photo grid: pages through the photos and returns edits.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

    @Test
    public void photoTappedOnAPageOpensTheViewer() throws Exception {
        WeexPage page = new WeexPage();
        WXPhotoViewer grid = (WXPhotoViewer) page.component("PhotoViewer",
                Collections.<String, Object>singletonMap("photos", Arrays.asList("/a.jpg", "/b.jpg")));
        // Taps index 1, "/b.jpg". The viewer built from the resulting intent shows a single page,
        // so the tap hands over only the tapped photo, not both photos of the grid.
        grid.doShowPhoto(1, "/b.jpg");

        Intent view = shadowOf(page.activity).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest declares the viewer for
        // this intent.
        ResolveInfo target = page.activity.getPackageManager().resolveActivity(view, 0);
        assertEquals(PhotoViewActivity.class.getName(), target.activityInfo.name);
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, view).setup().get();
        assertEquals(1, ((HackyViewPager) viewer.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void replacedPhotoIsReturnedOnBack() {
        Intent intent = new PhotoViewIntentBuilder().setTitle("Receipts").setEditable(true)
                .setPhotoList(Arrays.asList("/a.jpg", "/b.jpg")).build();
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        assertEquals(2, ((HackyViewPager) viewer.findViewById(R.id.view_pager)).getAdapter().getCount());

        // The current page is index 0 when the viewer opens, so the new photo replaces "/a.jpg".
        viewer.onGetPhoto("/c.jpg"); // a new photo for the current page
        viewer.onBackPressed();

        // Back returns RESULT_OK with the edited list under KEY_PHOTO_LIST, in the same order,
        // with "/b.jpg" unchanged.
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals(Arrays.asList("/c.jpg", "/b.jpg"),
                shadowOf(viewer).getResultIntent().getStringArrayListExtra(PhotoViewActivity.KEY_PHOTO_LIST));
    }
}
