// Stand-in for the navigation UI's first page.
package com.amap.api.navi;

public enum AmapPageType {
    ROUTE
}
