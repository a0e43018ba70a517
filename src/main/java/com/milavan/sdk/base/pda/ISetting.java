/*
 * Defines the fixed sequence of scanner setup steps that device-specific subclasses fill in.
 * autoSetting runs the seven hooks in order: scan engine, sound, vibration, auto-clean, end
 * character, send mode, then custom settings.
 */
package com.milavan.sdk.base.pda;

import android.content.Context;

/**
 * The hooks are package-private, so every implementing subclass must live in this package.
 */
public abstract class ISetting {

    /**
     * Each hook sits in its own try/catch, so an exception from one step is printed and the
     * following steps still run; callers cannot skip or reorder steps.
     */
    public void autoSetting(Context context) {
        try {
            openScan(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            openSound(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            openVibration(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            setAutoClean(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            setEndChar(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            setSendWay(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            customSetting(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开扫描引擎
     *
     * @param context
     */
    abstract void openScan(Context context);

    /**
     * 打开扫描声音提示
     *
     * @param context
     */
    abstract void openSound(Context context);

    /**
     * 打开震动提示
     *
     * @param context
     */
    abstract void openVibration(Context context);

    /**
     * 自动清除
     *
     * @param context
     */
    abstract void setAutoClean(Context context);

    /**
     * 设置扫描结束符
     *
     * @param context
     */
    abstract void setEndChar(Context context);

    /**
     * 设置发送方式
     *
     * @param context
     */
    abstract void setSendWay(Context context);

    /**
     * PDA特殊设置
     *
     * @param context
     */
    abstract void customSetting(Context context);
}
