/*
 * Adapts the IFileService interface onto FileUtil. Listing, info, directory creation and file
 * creation are forwarded straight through, and removal adds an existence check first. Holds no
 * state, so calls can come in any order.
 */
package com.milavan.wireless.fileservice;

import android.content.Context;

import com.milavan.wireless.hybridx.ecology.api.file.IFileService;
import com.milavan.wireless.hybridx.ecology.api.file.bean.FileInfo;

import java.util.List;

/**
 * 用于实现He定义的fileservice接口能力
 */
public class FileService implements IFileService {
    @Override
    public void init(Context context) {
    }

    @Override
    public List<FileInfo> list(String path) {
        return FileUtil.getFileList(path);
    }

    @Override
    public FileInfo info(String path) {
        return FileUtil.getFileInfo(path);
    }

    @Override
    public boolean mkdir(String path) {
        return FileUtil.mkdirs(path);
    }

    @Override
    public boolean mkfile(String path) {
        return FileUtil.mkfile(path);
    }

    @Override
    public boolean remove(String path) {
        // Returns false only when nothing exists at the path; otherwise it deletes and reports
        // true.
        if (!FileUtil.isExist(path)) {
            return false;
        }

        FileUtil.delete(path);

        return true;
    }

}
