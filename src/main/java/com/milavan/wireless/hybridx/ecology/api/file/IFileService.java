/*
 * Contract for path-based file operations that return FileInfo snapshots; Initer registers
 * FileService under it.
 */
package com.milavan.wireless.hybridx.ecology.api.file;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.file.bean.FileInfo;

import java.util.List;

public interface IFileService extends IProvider {

    List<FileInfo> list(String path);

    FileInfo info(String path);

    boolean mkdir(String path);

    boolean mkfile(String path);

    boolean remove(String path);
}
