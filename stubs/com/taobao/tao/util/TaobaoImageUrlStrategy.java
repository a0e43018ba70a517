// Stand-in for the image CDN's URL strategy: the quality levels.
package com.taobao.tao.util;

public class TaobaoImageUrlStrategy {

    public enum ImageQuality {
        q50,
        q75,
        q90,
        non
    }
}
