/*
 * Builds and caches numbered map-marker bitmaps in one shared instance. Each icon is a drawable
 * background with a white 1-based number drawn over it, and getFontSize picks a text size that
 * fits the background's width. The blue and gray lists grow lazily through createIcons and
 * createSiteOverIcons and are read back by index through the getters. Large drag icons are built
 * on first request and kept in a map. clean recycles every cached bitmap and empties all
 * collections, so icons must be rebuilt after it.
 */
package com.milavan.tmsx.app.android.component.amap.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapMarkerIconCache {

    private static final String  TAG          = "MapMarkerIconCache";

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static MapMarkerIconCache mInstance;
    private List<Bitmap>         mIconList           = new ArrayList<Bitmap>();
    private List<Bitmap>         mSiteOverIconList   = new ArrayList<Bitmap>();
    private Map<Integer,Bitmap>  mDragIconList       = new HashMap<Integer, Bitmap>();
    private List<Bitmap>         mSequenceIconList   = new ArrayList<Bitmap>();
    private List<Bitmap>         mSequenceHighlighIconList   = new ArrayList<Bitmap>();
    /**
     * Height of the background decoded most recently by createIcons, createSiteOverIcons or
     * getDragIcon; it stays 0 until one of them has run.
     */
    private int           mIconHeight         = 0;

    private MapMarkerIconCache(){

    }

    public static MapMarkerIconCache getInstance(){
        if(mInstance == null){
            mInstance = new MapMarkerIconCache();
        }
        return mInstance;
    }

    /**
     * Appends blue icons until the list holds count of them, labelled 1 to count. Cached icons are
     * kept, and nothing is removed when count is smaller. Example: with 3 cached and count 5, only
     * icons "4" and "5" are drawn, at indexes 3 and 4.
     */
    public void createIcons(int count){

        if(mIconList.size() >= count){
            return;
        }
        Resources res = TmsxApplication.getInstance().getResources();
        Bitmap bg = BitmapFactory.decodeResource(res, R.drawable.map_marker_site_blue);
        int bgWitdh = bg.getWidth();
        int bgHeight = bg.getHeight();
        mIconHeight = bgHeight;
        LogUtil.i(TAG, "bgWitdh:" + bgWitdh + " bgHeight:" + bgHeight);
        for(int i = mIconList.size() ; i < count ; i++){
            Bitmap bitmap = Bitmap.createBitmap(bgWitdh, bgHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            canvas.drawBitmap(bg, 0, 0 , paint);

            String text = String.valueOf(i + 1);
            paint.setColor(TmsxApplication.getInstance().getResources().getColor(R.color.text_color_white));
            // getFontSize leaves the paint at a trial size, so the size it returns must be set
            // before the font metrics and text width are read.
            paint.setTextSize(getFontSize(bgWitdh, text, paint));

            FontMetrics fontMetrics = paint.getFontMetrics();
            float fontHeight = fontMetrics.bottom - fontMetrics.top;
            // text is centred vertically within the top width x width square of the marker
            float textY = bgWitdh - (bgWitdh - fontHeight)/2 - fontMetrics.bottom;

            // Worked example for the baseline: width 60, top -32 and bottom 8 give a height of 40
            // and a baseline of 60 - 10 - 8 = 42, so the glyph box spans 10 to 50. The x position
            // centres the measured width and then moves it 1 pixel left.
            canvas.drawText(text, (bgWitdh - paint.measureText(text))/2 - 1, textY, paint);
            canvas.save();
            canvas.restore();

            // Inserting at i is the same as appending, because i starts at the current list size.
            mIconList.add(i, bitmap);

        }
    }

    /**
     * Builds a yellow icon labelled index + 1 with the same layout as createIcons. It is not
     * cached, so each call returns a new bitmap and clean never recycles it.
     */
    public Bitmap createUrgeIcon(int index){
        Resources res = TmsxApplication.getInstance().getResources();
        Bitmap bg = BitmapFactory.decodeResource(res, R.drawable.map_marker_site_yellow);
        int bgWitdh = bg.getWidth();
        int bgHeight = bg.getHeight();
        LogUtil.i(TAG, "bgWitdh:" + bgWitdh + " bgHeight:" + bgHeight);

        Bitmap bitmap = Bitmap.createBitmap(bgWitdh, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(bg, 0, 0 , paint);

        String text = String.valueOf(index + 1);
        paint.setColor(TmsxApplication.getInstance().getResources().getColor(R.color.text_color_white));
        paint.setTextSize(getFontSize(bgWitdh, text, paint));
        FontMetrics fontMetrics = paint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top ;
        float textY = bgWitdh - (bgWitdh - fontHeight)/2 - fontMetrics.bottom;

        canvas.drawText(text, (bgWitdh - paint.measureText(text))/2 - 1, textY, paint);
        canvas.save();
        canvas.restore();

        return bitmap;
    }

    /**
     * Works like createIcons but fills the gray list, and its number is centred horizontally
     * without the 1-pixel shift.
     */
    public void createSiteOverIcons(int count){

        if(mSiteOverIconList.size() >= count){
            return;
        }
        Resources res = TmsxApplication.getInstance().getResources();
        Bitmap bg = BitmapFactory.decodeResource(res, R.drawable.map_marker_site_gray);
        int bgWitdh = bg.getWidth();
        int bgHeight = bg.getHeight();
        mIconHeight = bgHeight;
        LogUtil.i(TAG, "bgWitdh:" + bgWitdh + " bgHeight:" + bgHeight);
        for(int i = mSiteOverIconList.size() ; i < count ; i++){
            Bitmap bitmap = Bitmap.createBitmap(bgWitdh, bgHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            canvas.drawBitmap(bg, 0, 0 , paint);

            String text = String.valueOf(i + 1);
            paint.setColor(TmsxApplication.getInstance().getResources().getColor(R.color.text_color_white));
            paint.setTextSize(getFontSize(bgWitdh, text, paint));
            FontMetrics fontMetrics = paint.getFontMetrics();
            float fontHeight = fontMetrics.bottom - fontMetrics.top;
            float textY = bgWitdh - (bgWitdh - fontHeight)/2 - fontMetrics.bottom;

            canvas.drawText(text, (bgWitdh - paint.measureText(text))/2, textY, paint);
            canvas.save();
            canvas.restore();

            mSiteOverIconList.add(i, bitmap);

        }
    }
    /**
     * Returns the blue icon for a 0-based index, whose label is index + 1, or null when
     * createIcons has not yet built that many.
     */
    public Bitmap getIcon(int index){

        if(index >= mIconList.size()){
            return null;
        }
        return mIconList.get(index);
    }

    /**
     * Builds a larger blue icon for each index on first request and caches it, so later calls
     * return the same bitmap until clean runs. Its text sits 2 pixels left of and 2 pixels above
     * the centred position.
     */
    public Bitmap getDragIcon(int index) {
        if (mDragIconList.containsKey(index)) {
            return mDragIconList.get(index);
        }
        Resources res = TmsxApplication.getInstance().getResources();
        Bitmap bg = BitmapFactory.decodeResource(res, R.drawable.map_marker_site_blue_big);
        int bgWitdh = bg.getWidth();
        int bgHeight = bg.getHeight();
        mIconHeight = bgHeight;
        LogUtil.i(TAG, "bgWitdh:" + bgWitdh + " bgHeight:" + bgHeight);

        Bitmap bitmap = Bitmap.createBitmap(bgWitdh, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(bg, 0, 0, paint);

        String text = String.valueOf(index + 1);
        paint.setColor(TmsxApplication.getInstance().getResources().getColor(R.color.text_color_white));
        paint.setTextSize(getFontSize(bgWitdh, text, paint));
        FontMetrics fontMetrics = paint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        float textY = bgWitdh - (bgWitdh - fontHeight) / 2 - fontMetrics.bottom - 2;

        canvas.drawText(text, (bgWitdh - paint.measureText(text)) / 2 - 2, textY, paint);
        canvas.save();
        canvas.restore();

        // The background can be recycled here because drawBitmap has already copied its pixels
        // onto the new bitmap.
        bg.recycle();
        mDragIconList.put(index, bitmap);

        return bitmap;
    }
    public Bitmap getSiteOverIcon(int index){
        if(index >= mSiteOverIconList.size()){
            return null;
        }
        return mSiteOverIconList.get(index);
    }

    /**
     * As with getIcon, an index at or past the list size yields null.
     */
    public Bitmap getSequenceIcon(int index){
        if(index >= mSequenceIconList.size()){
            return null;
        }
        return mSequenceIconList.get(index);
    }

    public Bitmap getSequenceHighlightIcon(int index){
        if(index >= mSequenceHighlighIconList.size()){
            return null;
        }
        return mSequenceHighlighIconList.get(index);
    }

    /**
     * Recycles every cached bitmap before clearing the collections, so bitmaps handed out earlier
     * by the getters must not be drawn afterwards. The next createIcons or createSiteOverIcons
     * call rebuilds from index 0.
     */
    public void clean(){
        for (Bitmap bitmap : mIconList){
            bitmap.recycle();
        }
        for (Bitmap bitmap : mSiteOverIconList){
            bitmap.recycle();
        }
        for (Bitmap bitmap : mSequenceIconList){
            bitmap.recycle();
        }
        for (Bitmap bitmap : mSequenceHighlighIconList) {
            bitmap.recycle();
        }
        for (Bitmap bitmap : mDragIconList.values()) {
            bitmap.recycle();
        }
        mDragIconList.clear();
        mIconList.clear();
        mSiteOverIconList.clear();
        mSequenceIconList.clear();
        mSequenceHighlighIconList.clear();
    }

    public int getIconHeight(){
        return mIconHeight;
    }

    /**
     * Searches in steps of 0.1 from size 30 for the largest size at which both the text width and
     * the line height (bottom minus top) stay below maxSize. If the text at size 30 is wider than
     * maxSize, it steps down until both fit. Otherwise it steps up until either one reaches
     * maxSize, then returns the step before. Example: if the width first reaches maxSize at about
     * 41.3, the result is about 41.2.
     */
    private float getFontSize(int maxSize, String text, Paint paint){

        float fontSize = 30;
        paint.setTextSize(fontSize);
        float measureText = paint.measureText(text);
        float increment = 0.1f;
        // Only the width at size 30 decides the direction; the line height is checked inside the
        // loops.
        if(measureText > maxSize){
            increment = -0.1f;
        }

        fontSize = fontSize + increment;
        if(increment > 0){
            while (true){
                paint.setTextSize(fontSize);
                FontMetrics fontMetrics = paint.getFontMetrics();
                float fontHeight = fontMetrics.bottom - fontMetrics.top;
                measureText = paint.measureText(text);
                if(measureText >= maxSize || fontHeight >= maxSize){
                    break;
                }
                fontSize = fontSize + increment;
            }

            // Takes back the last step, which was the first size to reach the limit.
            return fontSize + increment * (-1);
        }else{
            while (true){
                paint.setTextSize(fontSize);
                FontMetrics fontMetrics = paint.getFontMetrics();
                float fontHeight = fontMetrics.bottom - fontMetrics.top;
                measureText = paint.measureText(text);
                if(measureText < maxSize && fontHeight < maxSize){
                    break;
                }
                fontSize = fontSize + increment;
            }

            return fontSize;
        }

    }

}
