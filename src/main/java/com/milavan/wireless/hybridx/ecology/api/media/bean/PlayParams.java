/*
 * Video player options parsed by HxMediaApi.play; absent keys stay false or null.
 */
package com.milavan.wireless.hybridx.ecology.api.media.bean;

public class PlayParams {

    public boolean forbidSlideForward;//是否禁止进度拖拽
    public boolean isPortrait;//是否全屏
    public boolean autoFinish;//播放完是否自动销毁
    public String title;//标题
    public String url;//网络视频地址或本地绝对地址
    public boolean saveHistory;//保存播放历史记录（保存到sp）
}
