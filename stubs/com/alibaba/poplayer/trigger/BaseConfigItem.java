// Stand-in for the pop-layer SDK's config item: which view type shows, with what parameters.
package com.alibaba.poplayer.trigger;

import com.alibaba.fastjson.JSON;

public class BaseConfigItem {
    public String uuid;
    public String indexId;
    public String type;
    /** JSON text handed to the view. */
    public String params;
    /** 0..1: how dark the mask behind the layer is. */
    public double modalThreshold;
    public boolean showCloseBtn;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
