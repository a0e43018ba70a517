/*
 * One start-up step; each implementation receives the Application and does its setup in init.
 */
package com.milavan.android.zpb.initTask;

import android.app.Application;

/**
 * One start-up step run with the Application.
 */
public interface InitTask {
    void init(Application app);
}
