/*
 * Keeps a static map of running tasks; getData returns null in every case.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * 预先进行缓存信息拉取的工具服务类.
 */

public class WXPreDataLoader {

    // 任务列表的字段.
    private static Map runningTasks = new HashMap();

    public JSON getData() {
        return null;
    }
}
