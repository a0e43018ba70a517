package com.milavan.phoenix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 唯一的入口点是 {@link Navigation#start()}。
 *
 */
public interface Navigation {

    /**
     * 获取生成的源 {@link Intent}，并且进行自定义的操作
     */
    Intent getIntent();

    /**
     * {@link Bundle} 放在  intent extra 中.
     */
    Extra thenExtra();

    /**
     * 为全面用户看到的 query  添加查询参数
     */
    Navigation appendQueryParameter(String key, String value);

    /**
     * 给 {@link Intent} 设置 flags
     *
     * @param flags 意图的标记{@link Intent#setFlags(int)}
     */
    Navigation setFlags(int flags);

    /**
     * 是否存在 target
     */
    boolean hasTarget();

    /**
     * 如果 Intent is not {@code null}, 这个方法将传入 {@link IntentReceiver}
     */
    void ifIntentNonNullSendTo(IntentReceiver receiver);

    /**
     * 开启 target activity
     */
    void start();

    /**
     *附加额外信息，并且buidler 风格
     *
     */
    interface Extra {

        /**
         * 通过来自这个对象 {@link Navigation#getIntent()}和这个 {@link Extra} 把Intent传递给IntentReceiver.
         */
        void ifIntentNonNullSendTo(IntentReceiver receiver);

        /**
         * 获取生成的源 {@link Intent}，并且进行自定义的操作
         */
        Intent getIntent();

        /**
         * 增强 {@link Bundle} to intent extra
         */
        Extra putExtras(Bundle bundle);

        /**
         * Each typed put returns an Extra, so values can be chained and the chain ended with
         * start() or getIntent(); values end up in the Intent extras.
         */
        Extra putByte(String key, byte value);

        Extra putShort(String key, short value);

        Extra putInt(String key, int value);

        Extra putLong(String key, long value);

        Extra putFloat(String key, float value);

        Extra putDouble(String key, double value);

        Extra putBoolean(String key, boolean value);

        Extra putCharSequence(String key, CharSequence value);

        Extra putString(String key, String value);

        /**
         * Parcelable lets an object travel inside an Intent between components; putSerializable
         * below takes objects that only implement Serializable.
         */
        Extra putParcelable(String key, Parcelable value);

        Extra putSerializable(String key, Serializable value);

        /**
         *  从定义 {@link Navigation#start()} 方法.
         */
        void start();

    }

}
