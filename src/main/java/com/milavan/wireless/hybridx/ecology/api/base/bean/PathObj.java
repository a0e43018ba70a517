package com.milavan.wireless.hybridx.ecology.api.base.bean;

/**
 * PathObj
 * 文件路径相关对象
 **/
@Deprecated
public class PathObj {

    /**
     * 真实的文件路径。本地文件真实的可用路径。
     */
    public String actualFilePath;

    /**
     * 虚拟的文件路径。在JSApi调用中使用的文件路径。
     */
    public String virtualFilePath;

}
