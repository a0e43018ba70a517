/*
 * Shows a swipeable pager of photos whose title, editable flag and path list are read from the
 * launching intent via PhotoViewIntentBuilder. When the view is editable, the toolbar's right icon
 * opens the photo picker, and a picked photo replaces the entry for the page currently shown. On
 * leaving through the back key or the toolbar's left button, the activity compares the edited list
 * with the one in the intent. It sets RESULT_OK with the new list under KEY_PHOTO_LIST only if
 * some entry changed, otherwise RESULT_CANCELED.
 */
package com.milavan.tmsx.app.android.component.photoview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.component.getphoto.GetPhoto;
import com.milavan.tmsx.app.android.component.getphoto.GetPhotoCallback;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends BaseActivity implements GetPhotoCallback {
    private static final String TAG = "PhotoViewActivity";

    /**
     * Result extra key for the edited list; it differs from the query-parameter name the builder
     * uses to pass the list in.
     */
    public static final String KEY_PHOTO_LIST = "key_photo_list";
    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Working copy of the paths, parsed from the intent in onCreate; edits replace entries in
     * place, so its size stays equal to the original list's.
     */
    private List<String> mPhotoList;
    private static final String URL_PREFIX_HTTP = "http";
    private static final String URL_PREFIX_HTTPS = "https";
    private static final String URL_PREFIX_FILE = "file:";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        Intent intent = getIntent();
        String title = PhotoViewIntentBuilder.parseTitle(intent);
        setToolBarTitle(title);

        boolean editable = PhotoViewIntentBuilder.parseEditable(intent);
        if (editable) {
            setToolBarRightIcon(R.drawable.toolbar_more);
        }

        mPhotoList = PhotoViewIntentBuilder.parsePhotoList(intent);
        LogUtil.d(TAG, "onCreate, photoList = " + JSON.toJSONString(mPhotoList));

        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        viewPagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity, or the caller would not
        // receive it.
        callbackResult();
        super.onBackPressed();
    }

    @Override
    protected boolean onToolBarLeftClick() {
        callbackResult();
        return super.onToolBarLeftClick();
    }

    @Override
    protected void onToolBarRightClick() {
        super.onToolBarRightClick();

        // This activity is the callback, so the chosen photo comes back through onGetPhoto or
        // onGetPhotoList.
        GetPhoto.showGetPhotoDialog(this, this);
    }

    @Override
    public void onGetPhoto(String filePath) {
        LogUtil.d(TAG, "onGetPhoto, photoPath = " + filePath);

        updatePhoto(filePath);
    }

    @Override
    public void onGetPhotoList(List<String> photoPathList) {
        if (photoPathList != null && photoPathList.size() > 0) {
            // Each path is written to the same current position, so after the loop only the last
            // path remains.
            for (String path : photoPathList) {
                updatePhoto(path);
            }
        }
    }

    private void updatePhoto(String filePath) {
        int position = viewPager.getCurrentItem();
        LogUtil.d(TAG, "updatePhoto, position = " + position + ", filePath = " + filePath);

        // Overwrites rather than inserts, so the page count does not change.
        mPhotoList.set(position, filePath);
        viewPagerAdapter.notifyDataSetChanged();
    }

    private void callbackResult() {
        List<String> originalPhotoList = PhotoViewIntentBuilder.parsePhotoList(getIntent());
        List<String> nowPhotoList = mPhotoList;
        LogUtil.d(TAG, "callbackResult, originalPhotoList = " + JSON.toJSONString(originalPhotoList));
        LogUtil.d(TAG, "callbackResult, nowPhotoList = " + JSON.toJSONString(nowPhotoList));

        boolean isUpdated = false;
        int size = originalPhotoList.size();
        // Compares index by index against the original, and the first difference is enough to
        // report the list as updated; an empty original list counts as unchanged.
        for (int index = 0; index < size; ++index) {
            if (!originalPhotoList.get(index).equals(nowPhotoList.get(index))) {
                isUpdated = true;
                break;
            }
        }

        if (isUpdated) {
            Intent resultIntent = new Intent();
            resultIntent.putStringArrayListExtra(KEY_PHOTO_LIST, (ArrayList<String>)nowPhotoList);
            setResult(Activity.RESULT_OK, resultIntent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
    }

    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPhotoList == null ? 0 : mPhotoList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            String photoPath = mPhotoList.get(position);
            String url;
            // local paths without a scheme are loaded as files
            if (photoPath == null || photoPath.startsWith(URL_PREFIX_HTTP) || photoPath.startsWith(URL_PREFIX_HTTPS) || photoPath.startsWith(URL_PREFIX_FILE)) {
                url = photoPath;
            } else {
                // For example "/sdcard/a.jpg" becomes "file:/sdcard/a.jpg" for Glide; a null path
                // is passed through unchanged.
                url = URL_PREFIX_FILE + photoPath;
            }

            Glide.with(container.getContext())
                    .load(url)
                    .into(photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so a replaced
            // photo is reloaded instead of the pager keeping the old view.
            return POSITION_NONE;
        }
    }
}
