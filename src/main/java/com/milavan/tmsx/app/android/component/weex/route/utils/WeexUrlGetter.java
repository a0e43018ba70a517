/*
 * Chooses the base host for loading Weex pages from the current build stage (StageUtil) and either
 * a project's platform or its project path. It also resolves the project address, falling back to
 * a fixed path when no bizCode is present. Only PREPARE and DAILY are tested explicitly, so any
 * other stage value gets the production host.
 */
package com.milavan.tmsx.app.android.component.weex.route.utils;

import android.text.TextUtils;

import com.milavan.tmsx.app.android.component.weex.route.pojo.ProjectInfo;
import com.milavan.tmsx.middleware.utils.StageUtil;

public class WeexUrlGetter {
    private static final String TAG = "WeexUrlGetter";
    
    /**
     * 获取 Weex 的 host 部分
     */
    public static String getWeexHost(ProjectInfo projectInfo) {
        StageUtil.Stage stage = StageUtil.getStage();
        String url;
        // A null projectInfo gets the same hosts as an unrecognized platform in the final else
        // branch.
        if (null == projectInfo) {
            
            if (stage == StageUtil.Stage.PREPARE) {
                url = "https://assets-pre.corp.example";
            } else if (stage == StageUtil.Stage.DAILY) {
                url = "http://assets-daily.corp.example";
            } else { // 线上
                url = "https://cn.cdn.example";
            }

        } else {
            if (TextUtils.equals(projectInfo.getPlatform(), "def")) {
                // For the "def" platform, pre-release and daily share a single dev host.
                if (stage == StageUtil.Stage.PREPARE || stage == StageUtil.Stage.DAILY) {
                    url = "https://dev.g.cdn.example";
                } else {
                    url = "https://g.cdn.example";
                }
            } else if (TextUtils.equals(projectInfo.getPlatform(), "cone_non_assets")){
                if (stage == StageUtil.Stage.PREPARE) {
                    url = "https://page-pre.site.example";
                } else if (stage == StageUtil.Stage.DAILY) {
                    url = "https://page-daily.site.example";
                } else { // 线上
                    url = "https://page.site.example";
                }
            } else {
                if (stage == StageUtil.Stage.PREPARE) {
                    url = "https://assets-pre.corp.example";
                } else if (stage == StageUtil.Stage.DAILY) {
                    url = "http://assets-daily.corp.example";
                } else { // 线上
                    url = "https://cn.cdn.example";
                }
            }
        }
        return url;
    }
    
    /**
     * 获取默认的 Weex host
     * @param projectPath 项目路径
     * @return 默认的处理逻辑，按照项目路径来区分
     */
    public static String getDefaultWeexHost(String projectPath) {
        
        StageUtil.Stage stage = StageUtil.getStage();
        String url;
        // The constant is the receiver of equals, so a null projectPath returns false here instead
        // of throwing.
        if (("milavan-wireless-yunpei/tms-cy-app-weex").equals(projectPath)
          || ("milavan-wireless-yunpei/tms-cy-weex-route").equals(projectPath)) {
            if (stage == StageUtil.Stage.PREPARE) {
                url = "https://assets-pre.corp.example";
            } else if (stage == StageUtil.Stage.DAILY) {
                url = "http://assets-daily.corp.example";
            } else { // 线上
                url = "https://cn.cdn.example";
            }
    
        } else if (("cntmsx/miniapp-h5").equals(projectPath)) {
            
            if (stage == StageUtil.Stage.PREPARE) {
                url = "https://page-pre.site.example";
            } else if (stage == StageUtil.Stage.DAILY) {
                url = "https://page-daily.site.example";
            } else { // 线上
                url = "https://page.site.example";
            }
        
        } else {
            if (stage == StageUtil.Stage.PREPARE || stage == StageUtil.Stage.DAILY) {
                url = "https://dev.g.cdn.example";
            } else {
                url = "https://g.cdn.example";
            }
        }
        return url;
    }
    
    /**
     *
     * @param projectInfo 远程项目信息
     * @return project name
     */
    public static String getWeexProjectAddress(ProjectInfo projectInfo) {
        // The fallback path is one of the two paths that getDefaultWeexHost maps to the assets
        // hosts.
        if (null == projectInfo || TextUtils.isEmpty(projectInfo.getBizCode())) {
            // 默认使用这个
            return "milavan-wireless-yunpei/tms-cy-app-weex";
        }
        
        return projectInfo.getBizCode();
    }
}
