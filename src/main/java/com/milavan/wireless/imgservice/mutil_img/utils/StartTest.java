/*
 * A simple timer: START_TIME is set when the class loads and again on init. test logs the
 * milliseconds elapsed since then under a tag built from its label.
 */
package com.milavan.wireless.imgservice.mutil_img.utils;

import android.util.Log;

public class StartTest {
    public static long START_TIME = System.currentTimeMillis();

    public static void init(){
        START_TIME = System.currentTimeMillis();
    }

    public static void test(String str){
        Log.e("start_test,"+str,(System.currentTimeMillis() - START_TIME) +"");
    }
}
