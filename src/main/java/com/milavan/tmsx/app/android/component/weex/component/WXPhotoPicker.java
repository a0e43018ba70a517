/*
 * Weex component showing an editable grid of photos, capped at 9 by default, that are added,
 * deleted and previewed through the grid adapter's callbacks. Tapping add opens a chooser, the
 * album or the camera, depending on the "source" prop. Each photo that comes back through the
 * GetPhotoCallback methods passes through realPath, which may stamp a watermark, before it is
 * added. After every add or delete the grid is redrawn and an "onChange" event sends the adapter's
 * full photo list to the page. The watermark props are plain fields read only when a photo
 * arrives, so a later value affects only later photos.
 */
package com.milavan.tmsx.app.android.component.weex.component;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.component.amap.location.LocationManagerSingleton;
import com.milavan.tmsx.app.android.component.getphoto.GetPhoto;
import com.milavan.tmsx.app.android.component.getphoto.GetPhotoCallback;
import com.milavan.tmsx.app.android.component.photoview.PhotoViewIntentBuilder;
import com.milavan.tmsx.app.android.component.watermask.CNImageWaterMark;
import com.milavan.tmsx.app.android.module.site.detail.common.GridPhotoAdapter;
import com.milavan.tmsx.app.android.utils.DateUtil;
import com.milavan.tmsx.app.android.widget.gridimageview.GridImageView;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXPhotoPicker extends WXComponent<GridImageView> implements GridPhotoAdapter.GridPhotoCallback, GetPhotoCallback {

     private static final String TAG = "WXPhotoPicker";
    private static final String SOURCE_ALL = "all";
    private static final String SOURCE_ALBUM = "album";
    private static final String SOURCE_PHOTO = "photo";

    /**
     * Only "all", "album" and "photo" lead to a picker; any other value makes doGetPhoto do
     * nothing.
     */
    private String mSource = SOURCE_ALL;
    private GridPhotoAdapter mAdapter;
    // 水印相关
    private String watermarks;
    private int editImageType;
    private String transportCode;
    private String licensePlate;
    private String time;
    private String address;
    private String loc;
    private boolean reGeocode;

    public WXPhotoPicker(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, type, lazy, basicComponentData);
    }

    public WXPhotoPicker(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }
    
    public WXPhotoPicker(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXPhotoPicker(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected GridImageView initComponentHostView(Context context) {
        LogUtil.i(TAG, "initComponentHostView");
        // The adapter is created here, with the host view, so props that touch mAdapter, such as
        // maxNmber, depend on the view already existing.
        mAdapter = new GridPhotoAdapter();
        mAdapter.setCallback(this);
        mAdapter.setMaxNumber(9);
        mAdapter.setEditable(true);
        GridImageView gridImageView = new GridImageView(context);
        gridImageView.setGridItemClickListener(mAdapter);
        gridImageView.setAdapter(mAdapter);
        return gridImageView;
    }

    @Override
    protected void onHostViewInitialized(GridImageView host) {
        super.onHostViewInitialized(host);
        GridImageView gridImageView = getHostView();
        gridImageView.setContentDescription("grid_photo_image_view");
        gridImageView.setId(R.id.grid_photo_image_view);
    }

    @WXComponentProp(name = "source")
    public void setSource(String source) {
        mSource = source;
    }

    /**
     * Overrides the limit of 9 set at view creation and redraws the grid at once.
     */
    @WXComponentProp(name = "maxNmber")
    public void setMaxNumber(int maxNumber) {
        mAdapter.setMaxNumber(maxNumber);
        mAdapter.notifyDataSetChanged();
    }

    @WXComponentProp(name = "editImageType")
    public void setEditImageType(int editImageType) {
        this.editImageType = editImageType;
    }
    @WXComponentProp(name = "watermarks")
    public void setWatermarks(String watermarks) {
        this.watermarks = watermarks;
    }
    @WXComponentProp(name = "transportCode")
    public void setTransportCode(String transportCode){
        this.transportCode = transportCode;
    }
    @WXComponentProp(name = "licensePlate")
    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }
    @WXComponentProp(name = "time")
    public void setTime(String time){
        this.time = time;
    }
    @WXComponentProp(name = "address")
    public void setAddress(String address){
        this.address = address;
    }
    @WXComponentProp(name = "loc")
    public void setLoc(String loc){
        this.loc = loc;
    }

    // 添加图片
    @Override
    public void doGetPhoto() {
        LogUtil.i(TAG, "doGetPhoto");
        Context context = getContext();
        // Only a BaseActivity context can host the pickers; in any other context the tap is
        // silently ignored.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity)context;
            if (SOURCE_ALL.equals(mSource)) {
                GetPhoto.showGetPhotoDialog(activity, this);
            } else if (SOURCE_ALBUM.equals(mSource)) {
                GetPhoto.selectPhoto(activity, this);
            } else if (SOURCE_PHOTO.equals(mSource)) {
                GetPhoto.capturePhoto(activity, this);
            }
        }
    }

    // 删除图片
    @Override
    public void doDeletePhoto(int position, String photoPath) {
        LogUtil.i(TAG, "doDeletePhoto, position: " + position + ", photoPath: " + photoPath);
        // Removal is by path, not by position.
        mAdapter.deletePhoto(photoPath);
        mAdapter.notifyDataSetChanged();
        Map<String, Object> params = new HashMap<>();
        params.put("photos", mAdapter.getPhotoList());
        fireEvent("onChange", params);
    }

    @Override
    public void doShowPhoto(int position, String photoPath) {
        LogUtil.i(TAG, "doShowPhoto, position: " + position + ", photoPath: " + photoPath);
        PhotoViewIntentBuilder intentBuilder = new PhotoViewIntentBuilder();
        intentBuilder.setTitle("图片查看");
        intentBuilder.setEditable(false);
        // Only the tapped photo is passed to the viewer, which opens with that single photo and no
        // editing.
        intentBuilder.setPhotoList(Collections.singletonList(photoPath));
        getContext().startActivity(intentBuilder.build());
    }

    @Override
    public void onGetPhoto(String photoPath) {
        LogUtil.i(TAG, "onGetPhoto, photoPath: " + photoPath);
        // Watermarking happens before the photo is stored, so both the grid and the onChange event
        // carry the path that realPath returns.
        String realPath = realPath(photoPath);
        mAdapter.addPhoto(realPath);
        mAdapter.notifyDataSetChanged();
        Map<String, Object> params = new HashMap<>();
        params.put("photos", mAdapter.getPhotoList());
        fireEvent("onChange", params);
    }

    @Override
    public void onGetPhotoList(List<String> photoList) {
        // A null or empty list changes nothing and fires no event. Otherwise the grid is redrawn
        // once and a single event covers the whole batch.
        if (photoList != null && photoList.size() > 0) {
            for (String photo : photoList) {
                String realPath = realPath(photo);
                mAdapter.addPhoto(realPath);
            }
            mAdapter.notifyDataSetChanged();
            Map<String, Object> params = new HashMap<>();
            params.put("photos", mAdapter.getPhotoList());
            fireEvent("onChange", params);
        }
    }

    /**
     * The checks run in order. A non-blank watermarks prop returns the path as given. Otherwise,
     * editImageType 1 stamps the transport code, plate, time, address and, when set, loc, one per
     * line. Failing that, reGeocode stamps the current time and the last known address. If none
     * applies, the path comes back untouched.
     */
    private String realPath(String photoPath){
        // 解析水印列表，图片路径不变
        if(!StringUtil.isTrimEmptyOrNull(watermarks)){
            List<String> realWaterLst = new ArrayList<String>();
            // A watermarks string that is not a JSON array is caught and printed; either way the
            // path comes back unchanged.
            try{
                JSONArray waterMarksLst = JSON.parseArray(watermarks);
                for(int i = 0;i < waterMarksLst.size();i++){
                    Object watermask = waterMarksLst.get(i);
                    String  watermaskStr = null;
                    if(watermask != null){
                        watermaskStr = String.valueOf(watermask);
                    }
                    realWaterLst.add(watermaskStr);
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
            return photoPath;
        }
        // editImageType 为 1 时的水印
        if(1 == editImageType){
            String waterMarks = null;
            // Fields that were never set appear as the word "null" in the text, because string
            // concatenation turns null into that word.
            if(loc != null){
                waterMarks = transportCode + "\n" + licensePlate + "\n" + time+ "\n"+ address+ "\n"+ loc;
            }else{
                waterMarks = transportCode + "\n" + licensePlate + "\n" + time+ "\n"+ address;
            }
             // The path returned by CNImageWaterMark replaces the original and is what gets
             // stored.
             photoPath = CNImageWaterMark.waterMaskLst(photoPath,getContext(),waterMarks);
              LogUtil.i(TAG, "wangming, photoPath: " + photoPath);
        }else if(reGeocode){
            //添加水印
            String timeInfo = "";
            try {
                // If formatting fails the time part stays empty, and the address line is still
                // added.
                timeInfo = "时间：" + DateUtil.getDateTimeFormat(new Date());
            }catch (Exception e){
                LogUtil.e(TAG, e.getMessage());
            }
            AMapLocation lastLocation = LocationManagerSingleton.getInstance().getLastKnownLocation();
            // With no known location, the line carries only its label.
            String addressInfo = "地址："+(lastLocation == null ? "" : lastLocation.getAddress());
            String waterMarks = timeInfo + "\n" + addressInfo;

            photoPath = CNImageWaterMark.waterMaskLst(photoPath,getContext(),waterMarks);
        }
        return photoPath;
    }
}
