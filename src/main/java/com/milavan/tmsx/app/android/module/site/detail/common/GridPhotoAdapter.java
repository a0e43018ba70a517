/*
 * Backs a photo grid holding a list of photo paths plus, in editable mode, one trailing add cell
 * that shows a drawable. Item count, item data and item views all treat the position equal to the
 * list size as the add cell. Clicking the add cell asks the callback for a new photo, clicking a
 * photo asks it to show that photo, and a delete icon asks it to delete one. The adapter never
 * changes its list on these events; the owner does so through addPhoto, deletePhoto and
 * updatePhoto.
 */
package com.milavan.tmsx.app.android.module.site.detail.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.component.cache.ImageCache;
import com.milavan.tmsx.app.android.utils.MathUtil;
import com.milavan.tmsx.app.android.utils.ResourceUtil;
import com.milavan.tmsx.app.android.widget.gridimageview.AbstractGridAdapter;
import com.milavan.tmsx.app.android.widget.gridimageview.GridItemClickListener;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GridPhotoAdapter extends AbstractGridAdapter
        implements GridItemClickListener {

    private static final String TAG = "GridPhotoAdapter";
    private List<String> mGridDataList = new ArrayList<>();
    private ImageCache mImageCache = new ImageCache();
    private GridPhotoCallback mCallback;
    /**
     * Defaults to 0, so an editable grid shows no cells until this is set.
     */
    private int mMaxNumber;
    private boolean mEditable;

    public GridPhotoAdapter() {
        super();
    }

    public void setCallback(GridPhotoCallback callback) {
        mCallback = callback;
    }

    public void setMaxNumber(int maxNumber) {
        this.mMaxNumber = maxNumber;
    }

    public boolean isEditable() {
        return mEditable;
    }

    public void setEditable(boolean editable) {
        this.mEditable = editable;
    }

    public List<String> getPhotoList() {
        // Returns a copy, so callers' changes don't reach the grid's list.
        return new ArrayList<>(mGridDataList);
    }

    public void setPhotoList(List<String> photoList) {
        LogUtil.d(TAG, "setPhotoList, photoList = " + JSON.toJSONString(photoList));
        mGridDataList.clear();
        // Null or empty input leaves the grid with no photos.
        if (photoList != null && !photoList.isEmpty()) {
            mGridDataList.addAll(photoList);
        }
    }

    public void addPhoto(String photoPath) {
        LogUtil.d(TAG, "addPhoto");
        mGridDataList.add(photoPath);
    }

    public void deletePhoto(int index) {
        LogUtil.d(TAG, "deletePhoto, position: " + index);
        // Removes by index, so later photos shift down one position.
        mGridDataList.remove(index);
    }

    public void deletePhoto(String photoPath) {
        LogUtil.d(TAG, "deletePhoto, photoPath: " + photoPath);
        // Removes the first matching path and does nothing if it is absent.
        mGridDataList.remove(photoPath);
    }

    public void updatePhoto(int index, String photoPath) {
        LogUtil.d(TAG, "updatePhoto, photoPath: " + photoPath);
        // The index must already hold a photo, because ArrayList.set throws for positions outside
        // the list.
        mGridDataList.set(index, photoPath);
    }

    @Override
    public int getItemCount() {
        if (mEditable) {
            // One cell is added for the add button and the total is capped at mMaxNumber. With a
            // limit of 9, three photos give 4 cells, while nine photos give 10 capped to 9, so
            // position 9 is never requested and the add cell disappears.
            return MathUtil.clamp(mGridDataList.size() + 1, 0, mMaxNumber);
        } else {
            return mGridDataList.size();
        }
    }

    @Override
    public Object getItemData(int position) {
        LogUtil.i(TAG, "getItemData, position: " + position);
        // In read-only mode the count equals the list size, so this branch is never reached.
        if (position == mGridDataList.size()) {
            return R.drawable.order_sign_add;
        } else {
            return mGridDataList.get(position);
        }
    }

    @Override
    public View getItemView(Context context, final int position, Object itemData) {
        LogUtil.i(TAG, "getItemView, position: " + position + ", itemData: " + itemData);
        if (position == mGridDataList.size()) {
            // The cast holds because getItemData returns the drawable id for this same position.
            int imageId = (int) itemData;
            ImageView addImageView = new ImageView(context);
            addImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addImageView.setImageResource(imageId);
            return addImageView;
        } else {
            final String photoPath = (String) itemData;
            View view = View.inflate(context, R.layout.grid_photo_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.grid_photo_image);
            mImageCache.loadImage(imageView, photoPath,
                    ResourceUtil.getPixValueFloor(TmsxApplication.getInstance(), R.dimen.sign_icon_width),
                    ResourceUtil.getPixValueFloor(TmsxApplication.getInstance(), R.dimen.sign_icon_height));
            ImageView deleteView = (ImageView) view.findViewById(R.id.grid_photo_delete);
            // INVISIBLE rather than GONE keeps the icon's layout space, so cells keep the same
            // shape in both modes.
            deleteView.setVisibility(isEditable() ? View.VISIBLE : View.INVISIBLE);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null) {
                        // Passes the position and path captured when this view was built.
                        mCallback.doDeletePhoto(position, photoPath);
                    }
                }
            });
            return view;
        }
    }

    @Override
    public void onGridItemClick(Context context, View view, int position, Object itemData) {
        LogUtil.i(TAG, "onGridItemClick, position: " + position);
        if (mCallback != null) {
            // Tapping the add cell requests a new photo rather than showing one.
            if (position == mGridDataList.size()) {
                mCallback.doGetPhoto();
            } else {
                String photoPath = mGridDataList.get(position);
                mCallback.doShowPhoto(position, photoPath);
            }
        }
    }

    /**
     * Implemented by the grid's owner, which decides how to pick, delete or display photos and
     * then updates the adapter.
     */
    public interface GridPhotoCallback {

        void doGetPhoto();

        void doDeletePhoto(int position, String photoPath);

        void doShowPhoto(int position, String photoPath);
    }

}
