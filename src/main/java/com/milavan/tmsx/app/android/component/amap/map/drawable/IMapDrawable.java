/*
 * Contract for objects that are drawn on, refreshed in and removed from a map.
 */
package com.milavan.tmsx.app.android.component.amap.map.drawable;

public interface IMapDrawable {

    void draw();
    void refresh();
    void remove();
}
