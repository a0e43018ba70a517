/*
 * Reads the default display's size in pixels, returning 0 when any step throws. It also measures
 * the distance between the first two pointers of a touch event.
 */
package com.milavan.wireless.imgservice.mutil_img.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

public class ScreenUtil {

  public static int getDisplayHeight(Context context) {
    int height = 0;
    try {
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics dm = new DisplayMetrics();
      wm.getDefaultDisplay().getMetrics(dm);
      height = dm.heightPixels;
    } catch (Exception e) {
      return height;
    }
    return height;
  }

  public static int getDisplayWidth(Context context) {
    int width = 0;
    try {
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics dm = new DisplayMetrics();
      wm.getDefaultDisplay().getMetrics(dm);
      width = dm.widthPixels;
    } catch (Exception e) {
      return width;
    }
    return width;
  }

  /**
   * A null event gives 0. The event must hold at least two pointers. For example, pointers at
   * (0,0) and (3,4) are 5 apart.
   */
  public static float getTwoPointDistance(MotionEvent event) {
    if (event == null) {
      return 0;
    }
    float x = event.getX(0) - event.getX(1);
    float y = event.getY(0) - event.getY(1);
    return (float) Math.sqrt(x * x + y * y);
  }

}
