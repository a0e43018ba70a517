/*
 * Holds the description of one file or directory as plain data: whether it exists, whether it is a
 * directory, its real and virtual paths, its size and timestamps, and, for a directory, a list of
 * child entries. The nested SubFileInfoBean carries only the path pair and the directory flag for
 * each child. Fields are public and also have getters and setters, so callers may use either. No
 * constructor or setter checks that the fields agree, so subFileList may be null or filled
 * whatever isDirectory says.
 */
package com.milavan.sdk.cycommon.hybridx.service.bean;

import java.util.List;

public class FileInfoBean {

    /**
     * The no-arg constructor leaves every field at its Java default: false, null or 0.
     */
    public boolean exist;
    /**
     * The accessors are isDirectory()/setDirectory(), so under JavaBeans rules the property is
     * named "directory" while the public field keeps the name isDirectory.
     */
    public boolean isDirectory;
    public String actualPath;
    public String virtualPath;
    public long size;
    public long createTime;
    public long lastModifiedTime;
    /**
     * The constructor and setter store the caller's list reference as given, so later changes to
     * that list show through this bean.
     */
    public List<SubFileInfoBean> subFileList;

    public FileInfoBean() {
    }

    /**
     * Arguments map to fields in declaration order; actualPath/virtualPath share a type, as do
     * size/createTime/lastModifiedTime, so swapped arguments compile silently.
     */
    public FileInfoBean(boolean exist, boolean isDirectory, String actualPath, String virtualPath, long size, long createTime, long lastModifiedTime, List<SubFileInfoBean> subFileList) {
        this.exist = exist;
        this.isDirectory = isDirectory;
        this.actualPath = actualPath;
        this.virtualPath = virtualPath;
        this.size = size;
        this.createTime = createTime;
        this.lastModifiedTime = lastModifiedTime;
        this.subFileList = subFileList;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public void setDirectory(boolean directory) {
        isDirectory = directory;
    }

    public String getActualPath() {
        return actualPath;
    }

    public void setActualPath(String actualPath) {
        this.actualPath = actualPath;
    }

    public String getVirtualPath() {
        return virtualPath;
    }

    public void setVirtualPath(String virtualPath) {
        this.virtualPath = virtualPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public List<SubFileInfoBean> getSubFileList() {
        return subFileList;
    }

    public void setSubFileList(List<SubFileInfoBean> subFileList) {
        this.subFileList = subFileList;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and print as null when unset; subFileList
        // prints through the list's own toString, which calls SubFileInfoBean.toString for each
        // child.
        return "FileInfoBean{" +
                "exist=" + exist +
                ", isDirectory=" + isDirectory +
                ", actualPath='" + actualPath + '\'' +
                ", virtualPath='" + virtualPath + '\'' +
                ", size=" + size +
                ", createTime=" + createTime +
                ", lastModifiedTime=" + lastModifiedTime +
                ", subFileList=" + subFileList +
                '}';
    }

    /**
     * Static, so children can be created without an enclosing FileInfoBean instance.
     */
    public static class SubFileInfoBean {
        public String actualPath;
        public String virtualPath;
        public boolean isDirectory;

        public String getActualPath() {
            return actualPath;
        }

        public void setActualPath(String actualPath) {
            this.actualPath = actualPath;
        }

        public String getVirtualPath() {
            return virtualPath;
        }

        public void setVirtualPath(String virtualPath) {
            this.virtualPath = virtualPath;
        }

        public boolean isDirectory() {
            return isDirectory;
        }

        public void setDirectory(boolean directory) {
            isDirectory = directory;
        }

        public SubFileInfoBean() {
        }

        /**
         * Same order rule as the outer constructor: actual path first, then virtual path.
         */
        public SubFileInfoBean(String actualPath, String virtualPath, boolean isDirectory) {
            this.actualPath = actualPath;
            this.virtualPath = virtualPath;
            this.isDirectory = isDirectory;
        }

        @Override
        public String toString() {
            return "SubFileInfoBean{" +
                    "actualPath='" + actualPath + '\'' +
                    ", virtualPath='" + virtualPath + '\'' +
                    ", isDirectory=" + isDirectory +
                    '}';
        }
    }
}
