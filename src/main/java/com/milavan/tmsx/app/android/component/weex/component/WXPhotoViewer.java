/*
 * Weex component showing a read-only grid of the photos given by the "photos" prop. Tapping a
 * photo opens the viewer screen with that photo alone. The adapter is set non-editable, and the
 * add and delete callbacks are left empty.
 */
package com.milavan.tmsx.app.android.component.weex.component;

import android.content.Context;

import com.milavan.tmsx.app.android.component.photoview.PhotoViewIntentBuilder;
import com.milavan.tmsx.app.android.module.site.detail.common.GridPhotoAdapter;
import com.milavan.tmsx.app.android.widget.gridimageview.GridImageView;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.Collections;
import java.util.List;

public class WXPhotoViewer extends WXComponent<GridImageView> implements GridPhotoAdapter.GridPhotoCallback {

    private static final String TAG = "WXPhotoViewer";

    private GridPhotoAdapter mAdapter;

    public WXPhotoViewer(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, type, lazy, basicComponentData);
    }

    public WXPhotoViewer(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }

    public WXPhotoViewer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXPhotoViewer(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected GridImageView initComponentHostView(Context context) {
        LogUtil.i(TAG, "initComponentHostView");
        // The adapter is created only here, and setPhotos relies on it, so the host view must
        // exist before photos are set.
        mAdapter = new GridPhotoAdapter();
        mAdapter.setCallback(this);
        mAdapter.setEditable(false);
        GridImageView gridImageView = new GridImageView(context);
        gridImageView.setGridItemClickListener(mAdapter);
        gridImageView.setAdapter(mAdapter);
        return gridImageView;
    }

    @WXComponentProp(name = "photos")
    public void setPhotos(List<String> photos) {
        // The whole list is handed to the adapter, then the grid is redrawn.
        mAdapter.setPhotoList(photos);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void doShowPhoto(int position, String photoPath) {
        LogUtil.i(TAG, "doShowPhoto, position: " + position + ", photoPath: " + photoPath);
        PhotoViewIntentBuilder intentBuilder = new PhotoViewIntentBuilder();
        intentBuilder.setTitle("图片查看");
        intentBuilder.setEditable(false);
        // Only the tapped photo is passed, so the viewer opens on that single image, without
        // editing.
        intentBuilder.setPhotoList(Collections.singletonList(photoPath));
        getContext().startActivity(intentBuilder.build());
    }

    /**
     * Left empty; the adapter is made non-editable when the view is created.
     */
    @Override
    public void doDeletePhoto(int position, String photoPath) {

    }

    /**
     * Left empty, like the delete callback; this grid takes no new photos.
     */
    @Override
    public void doGetPhoto() {

    }
}
