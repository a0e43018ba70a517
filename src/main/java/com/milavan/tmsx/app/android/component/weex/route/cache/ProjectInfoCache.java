/*
 * Stores one JSON string per project in a private SharedPreferences file, keyed by bizCode. Reads
 * fall back to the project's own serialized form. saveProjectInfo keeps whatever JSON the caller
 * passes, without parsing or checking it.
 */
package com.milavan.tmsx.app.android.component.weex.route.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.milavan.android.zpb.CApplication;
import com.milavan.tmsx.app.android.component.weex.route.pojo.ProjectInfo;

/**
 * Keeps the last downloaded route table of each project, keyed by its bizCode.
 */
public class ProjectInfoCache {

    private static final String SP_NAME = "weex_project_info_cache";

    /**
     * The saved JSON of the project; before any download, the JSON of the given project with its
     * built-in version and no routes.
     */
    public static String getProjectContent(ProjectInfo projectInfo) {
        // Nothing is parsed here; the caller gets a JSON string in either case.
        String saved = sp().getString(projectInfo.getBizCode(), null);
        return saved != null ? saved : JSON.toJSONString(projectInfo);
    }

    public static void saveProjectInfo(ProjectInfo projectInfo, String json) {
        sp().edit().putString(projectInfo.getBizCode(), json).apply();
    }

    private static SharedPreferences sp() {
        return CApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
