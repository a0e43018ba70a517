/*
 * Static file helpers for building and splitting paths, copying files, directories, streams and
 * assets, reading and writing bytes or text, deleting trees, and reporting file details as
 * fastjson objects. The copy helpers follow the same order: create the destination's parent
 * folders, delete any existing destination, then stream through a BUFFER_SIZE (4 KB) buffer. Most
 * failures are printed and turned into a false or null return rather than thrown; getFileSize is
 * the exception and throws. Directory copy and delete recurse through listFiles, and getFileInfo,
 * removeFile and getFileList wrap the results in JSONObject for callers.
 */
package com.milavan.tmsx.middleware.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * @Description 文件处理工具类
 */

public class FileUtil {
    //Tag
    private static final String TAG = "FileUtil";
    //buffer-size
    private static int BUFFER_SIZE = 1024 * 4;
    //DateFormat
    private static final String mformatType = "yyyy/MM/dd HH:mm:ss";

    /**
     * 获取一个当前没有其它重复的文件路径
     *
     * @param dirPath
     * @param prefix
     * @param extension
     * @return
     */
    public static String makeFileName(String dirPath, String prefix, String extension) {
        // Only checks whether the file exists and never creates it. For example, if
        // "/d/p<time>.jpg" exists, the loop tries "/d/p<time>_1.jpg", then "_2", until a name is
        // free.
        if (dirPath == null) return null;

        // Without the trailing separator the prefix would be glued onto the last folder name, as
        // in "/dp…" instead of "/d/p…".
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        CharSequence time = DateFormat.format("yyyyMMddkkmmss",
                System.currentTimeMillis());
        int count = 0;
        String filePath = dirPath + prefix + time + extension;

        File file = new File(filePath);
        while (file.exists()) {
            count++;
            filePath = dirPath + prefix + time + "_" + count + extension;
            file = new File(filePath);
        }
        return filePath;
    }

    public static String formatFilePath(String basePath, String fileName) {
        if (basePath == null || fileName == null) {
            return null;
        }

        // An empty basePath is left empty, so the result is just fileName. "a" and "b" give "a/b",
        // and "a/" and "/b" also give "a/b".
        if (!basePath.isEmpty() && !basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }

        // startsWith guarantees indexOf returns 0, so exactly one leading separator is removed:
        // "//b" becomes "/b".
        if (!fileName.isEmpty() && fileName.startsWith(File.separator)) {
            fileName = fileName.substring(fileName.indexOf(File.separator) + 1);
        }

        return basePath + fileName;
    }

    /**
     * 根据文件的绝对路径，获取文件名，不包含路径
     *
     * @param pathandname
     * @return
     */
    public static String getFileName(String pathandname) {
        // A separator at index 0 does not count, so both "x.txt" and "/x.txt" give "". "/a/b.txt"
        // gives "b.txt". A null argument throws.
        int start = pathandname.lastIndexOf(File.separator);
        String result = "";
        if (start > 0) {
            result = pathandname.substring(start + 1);
        }

        return result;
    }

    /**
     * 根据文件的绝对路径，获取文件后缀，不包含点，例如 "jpg" (如果有后缀)
     *
     * @param pathandname
     * @return
     */
    public static String getExtension(String pathandname) {
        if (pathandname == null || pathandname.isEmpty()) {
            return null;
        }
        int index = pathandname.lastIndexOf('.');
        String result = null;
        // A dot as the last character gives null, so "name." returns null, while "a.b.jpg" returns
        // "jpg".
        if (index >= 0 && index < pathandname.length() - 1) {
            result = pathandname.substring(index + 1);
        }

        return result;
    }

    /**
     * 根据文件的绝对路径，获取文件所在目录的路径
     *
     * @param pathAndName
     * @return
     */
    public static String getDirName(String pathAndName) {
        int start = pathAndName.lastIndexOf(File.separator);
        String result = null;
        // "/a/b.txt" gives "/a". "/b.txt" and "b.txt" give null because the separator index must
        // be above 0.
        if (start > 0) {
            result = pathAndName.substring(0, start);
        }

        return result;
    }

    /**
     * 判断文件或目录是否存在
     *
     * @param pathandname
     * @return true 存在；false 不存在
     */
    public static boolean isFileOrDirectoryExist(String pathandname) {
        if (pathandname == null) return false;

        File file = new File(pathandname);
        return file.exists();
    }

    /**
     * 删除文件或者目录
     *
     * @param pathandname
     */
    public static void deleteFileOrDirectory(String pathandname) {
        if (pathandname == null) return;

        File file = new File(pathandname);
        if (file.exists()) {
            // Children are deleted depth-first, so the folder is empty by the time its own delete
            // runs.
            if (file.isDirectory()) {
                File f[] = file.listFiles();
                for (int i = 0; i < f.length; i++) {
                    deleteFileOrDirectory(f[i].getAbsolutePath());
                }
            }

            file.delete();
        }
    }

    public static boolean mkdirs(String filePath) {
        File dir = new File(filePath);
        // Returns true straight away for an existing folder. If a plain file already sits at the
        // path, mkdirs fails and false is returned.
        if (dir.exists() && dir.isDirectory())
            return dir.exists() && dir.isDirectory();
        return dir.mkdirs();

    }

    /**
     * 在指定路径先创建父目录，如果父目录已存在，则跳过创建
     * 再创建文件。如果文件已存在，则返回false
     *
     * @param filepathandname
     * @return
     */
    public static boolean createEmptyFile(String filepathandname) {
        // Returns false when the path already exists. It returns true only after createNewFile has
        // run without an IOException.
        boolean result = false;
        if (filepathandname == null) return false;

        File file = new File(filepathandname);
        if (file.exists()) return result;
        if (file.isDirectory()) return result;

        /* 父目录不存在先建立目录。如果目录存在，则跳过这个步骤，直接创建文件 */
        file.getParentFile().mkdirs();
        try {
            file = new File(file.getParent(), file.getName());
            file.createNewFile();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 从流中拷贝文件到指定的目录
     *
     * @param inputStream
     * @param destpathandname
     * @return
     */
    public static boolean copyFile(InputStream inputStream, String destpathandname) {
        // Overwrites any existing destination. Closes inputStream only on the success path, so a
        // caller whose copy failed still owns the open stream.
        boolean result = true;
        int byteCount = 0;
        File destfile = null;
        if (inputStream == null || destpathandname == null) {
            return false;
        }

        try {
            destfile = new File(destpathandname);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (!destfile.getParentFile().exists()) {
            destfile.getParentFile().mkdirs();
        }

        /* 如果存在目标文件，就删除 */
        if (destfile.exists()) {
            destfile.delete();
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(destpathandname);
            byte[] buffer = new byte[BUFFER_SIZE];

            // read returns -1 at end of stream. Each chunk is written with its own byteCount, so a
            // short last read writes no stale buffer bytes.
            while ((byteCount = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, byteCount);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * 从URI中拷贝文件到指定的目录
     *
     * @param resolver
     * @param sourceUri
     * @param destpathandname
     * @return
     */
    public static boolean copyFile(ContentResolver resolver, Uri sourceUri, String destpathandname) {
        boolean result = true;
        int byteCount = 0;
        File destfile = null;
        if (resolver == null ||
                sourceUri == null ||
                destpathandname == null) {
            return false;
        }

        try {
            destfile = new File(destpathandname);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (!destfile.getParentFile().exists()) {
            destfile.getParentFile().mkdirs();
        }

        /* 如果存在目标文件，就删除 */
        if (destfile.exists()) {
            destfile.delete();
        }


        try {
            InputStream inputStream = resolver.openInputStream(sourceUri);
            FileOutputStream fileOutputStream = new FileOutputStream(destpathandname);
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((byteCount = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, byteCount);
            }
            inputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * 从指定文件拷贝到指定文件
     *
     * @param src
     * @param dst
     * @return
     */
    public static boolean copyFile(String src, String dst) {
        boolean result = true;
        File srcfile = null;
        File dstfile = null;
        int byteCount = 0;
        try {
            srcfile = new File(src);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            dstfile = new File(dst);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // The source must exist, be a regular file (not a folder) and be readable; otherwise false
        // is returned before the destination is touched.
        if (!srcfile.exists()) {
            return false;
        }

        if (!srcfile.isFile()) {
            return false;
        }

        if (!srcfile.canRead()) {
            return false;
        }

        if (!dstfile.getParentFile().exists()) {
            dstfile.getParentFile().mkdirs();
        }

        /* 如果存在目标文件，就删除 */
        if (dstfile.exists()) {
            dstfile.delete();
        }

        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(srcfile);
            fileOutputStream = new FileOutputStream(dstfile);
            byte[] buffer = new byte[BUFFER_SIZE];

            // The loop stops at the first read that returns 0 or -1.
            while ((byteCount = fileInputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, byteCount);
            }
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * 拷贝目录到指定目录，
     *
     * @param src
     * @param dst
     * @return
     */
    public static boolean copyDirectory(String src, String dst) {
        boolean result = true;
        File srcDir = new File(src);

        if (!srcDir.exists()) {
            return false;
        }

        if (!srcDir.isDirectory()) {
            return false;
        }

        // With the trailing separator, each child's path is built as dst plus its name, for
        // example "out/" + "a.txt".
        if (!dst.endsWith(File.separator)) {
            dst += File.separator;
        }

        File filedsdir = new File(dst);
        if (filedsdir.exists()) {
            File file = new File(dst);
            file.delete();
        }
        // delete removes only an empty folder (or a file), which is made again as a folder
        if (!filedsdir.exists() && !filedsdir.mkdirs()) {
            return false;
        }

        // An empty source directory copies as an empty directory. The first child that fails to
        // copy stops the walk and returns false.
        File[] children = srcDir.listFiles();
        for (int i = 0; i < children.length; i++) {
            if (children[i].isFile()) {
                result = copyFile(children[i].getAbsolutePath(), dst + children[i].getName());
                if (!result) {
                    return result;
                }
            } else if (children[i].isDirectory()) {
                result = copyDirectory(children[i].getAbsolutePath(), dst + children[i].getName());
                if (!result) {
                    return result;
                }
            }
        }
        return result;
    }


    /**
     * 重命名文件
     *
     * @param oldPathAndName
     * @param newPathAndName
     * @return
     */
    public static boolean rename(String oldPathAndName, String newPathAndName) {
        // Returns false for null or empty paths or a missing source; otherwise it returns true
        // once renameTo has been called.
        if (oldPathAndName == null ||
                newPathAndName == null ||
                oldPathAndName.isEmpty() ||
                newPathAndName.isEmpty()) {
            return false;
        }

        File oldfile = new File(oldPathAndName);
        if (oldfile.exists()) {
            File newfile = new File(newPathAndName);
            oldfile.renameTo(newfile);
        } else {
            return false;
        }

        return true;
    }

    /**
     * 将文件中的内容成byte
     *
     * @param src
     * @return
     */
    public static byte[] getByteArrayFromFile(String src) {
        // Reads the whole file into memory. Returns null for a missing, non-regular or unreadable
        // file, or if reading throws.
        byte[] resultbytes = null;
        FileInputStream is = null;
        ByteArrayOutputStream os = null;
        int bytecount = 0;
        File file = null;

        try {
            file = new File(src);
        } catch (Exception e) {
            e.printStackTrace();
            return resultbytes;
        }

        if (!file.exists() ||
                !file.isFile() ||
                !file.canRead()) {
            return resultbytes;
        }

        try {
            is = new FileInputStream(file);
            os = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];

            while ((bytecount = is.read(buffer)) > 0) {
                os.write(buffer, 0, bytecount);
            }
            // The array is taken before the streams are closed; a ByteArrayOutputStream keeps its
            // data after close anyway.
            resultbytes = os.toByteArray();
            is.close();
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultbytes;
    }

    /**
     * 将byte[]中的内容保存到指定文件里
     *
     * @param dst
     * @param data
     * @return
     */
    public static boolean saveByteArrayToFile(String dst, byte[] data) {
        boolean result = true;
        FileOutputStream fileOutputStream = null;
        File file = null;
        int count = 0;

        if (dst == null) {
            return false;
        }

        file = new File(dst);
        while (file.exists()) {
            count++;
            String filename = dst + count;
            file = new File(filename);
        }

        // Parent folders are created so that opening a path in a new folder does not throw
        // FileNotFoundException.
        file.getParentFile().mkdirs();

        try {
            // Opens dst itself; FileOutputStream truncates an existing file, so its old content is
            // replaced by data.
            fileOutputStream = new FileOutputStream(dst);
            try {
                fileOutputStream.write(data);
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * 从文件读取成一个字符串
     *
     * @param src
     * @return
     */
    public static String getStringFromFile(String src) {
        File file = null;
        try {
            file = new File(src);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Returns null only when the file is missing, is not a regular file or cannot be read.
        if (!file.exists()
                || !file.isFile()
                || !file.canRead()) {
            return null;
        }

        StringBuffer stringBuffer = new StringBuffer();
        String readline = null;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(
                    new FileReader(file));
            // readLine strips line endings and the lines are joined with nothing between them, so
            // a file with "a\nb" yields "ab". If an IOException occurs, the text read so far is
            // returned.
            while ((readline = bufferedReader.readLine()) != null) {
                stringBuffer.append(readline);
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuffer.toString();
    }

    /**
     * 将一个字符串保存到指定文件
     *
     * @param dst
     * @param data
     * @return
     */
    public static boolean saveStringToFile(String dst, String data) {
        boolean result = true;
        int count = 0;
        File file = null;
        FileWriter fileWriter = null;

        if (dst == null) {
            return false;
        }

        file = new File(dst);
        while (file.exists()) {
            count++;
            String filename = dst + count;
            file = new File(filename);
        }

        file.getParentFile().mkdirs();

        try {
            // FileWriter encodes with the platform default charset and replaces any existing
            // content at dst.
            fileWriter = new FileWriter(dst);
            fileWriter.write(data);
            fileWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * 从资源文件包路径读数据成字符串
     *
     * @param context
     * @param assetsFile
     * @return
     */
    public static String loadAssetAsString(Context context, String assetsFile) {
        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = context.getAssets().open(assetsFile);
            reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line = null;
            boolean firstLine = true;

            // A '\n' goes only between lines, so "a\r\nb\n" becomes "a\nb", with no trailing
            // newline and carriage returns dropped.
            while ((line = reader.readLine()) != null) {
                if (firstLine) {
                    firstLine = false;
                } else {
                    sb.append('\n');
                }
                sb.append(line);
            }

            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the asset stream it wraps. This runs after the return
            // value is computed and on the IOException path too.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 从资源文件包复制文件到指定路径
     *
     * @param context
     * @param assetsPathAndName
     * @param dst
     * @return
     */
    public static boolean copyAssetsFile(Context context, String assetsPathAndName, String dst) {
        // Returns false for any null argument or when the asset cannot be opened. Otherwise the
        // result comes from the stream copy, which also closes the asset stream when it succeeds.
        boolean result = false;

        if (context == null || assetsPathAndName == null || dst == null) {
            return result;
        }

        try {
            InputStream inputStream = context.getAssets().open(assetsPathAndName);
            result = FileUtil.copyFile(inputStream, dst);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取文件大小
     *
     * @param f
     * @return
     * @throws Exception
     */
    public static long getFileSize(File f) throws Exception {
        // Returns 0 for a missing file. For an existing file it returns what available() reports
        // on a freshly opened stream. An error while opening is thrown to the caller.
        long size = 0;

        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            size = 0;
        }
        return size;
    }

    /**
     * 获取文件最后一次修改时间
     *
     * @param f
     * @return
     */
    public static String getFileLastModifiedTime(File f) {
        // Uses the default time zone and the pattern yyyy/MM/dd HH:mm:ss. For a missing file
        // lastModified returns 0, so the epoch is formatted.
        Calendar cal = Calendar.getInstance();
        long time = f.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat(mformatType);
        cal.setTimeInMillis(time);

        return formatter.format(cal.getTime());
    }

    /**
     * 获取文件信息
     *
     * @param absolutePath
     * @return json
     */
    public static JSONObject getFileInfo(String absolutePath) {
        // Returns {"exists":true,"size":…,"lastModifiedTime":…} or {"exists":false}. Returns null
        // for an empty path or if the size lookup throws.
        if (TextUtils.isEmpty(absolutePath)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject();
            File file = new File(absolutePath);
            if (file.exists()) {
                //文件存在
                object.put("exists", true);
                object.put("size", FileUtil.getFileSize(file));
                object.put("lastModifiedTime", FileUtil.getFileLastModifiedTime(file));
                return object;
            } else {
                object.put("exists", false);
                return object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除文件
     *
     * @param absolutePath
     * @return json
     */
    public static JSONObject removeFile(String absolutePath) {
        // An existing path yields {"isDelete":true} and a missing one {"exists":false}, so callers
        // must check for either key. Returns null for an empty path.
        if (TextUtils.isEmpty(absolutePath)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject();
            File file = new File(absolutePath);
            /*
             * 判断文件是否存在
             */
            if (file.exists()) {
                if (file.exists()) {
                    // Each child is removed with deleteFileOrDirectory before the folder itself,
                    // because File.delete removes only empty folders.
                    if (file.isDirectory()) {
                        File f[] = file.listFiles();
                        for (int i = 0; i < f.length; i++) {
                            FileUtil.deleteFileOrDirectory(f[i].getAbsolutePath());
                        }
                    }
                    file.delete();
                }
                object.put("isDelete", true);
                return object;
            } else {
                object.put("exists", false);
                return object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取某个文件夹下所有的文件
     *
     * @param absolutePath
     * @return
     */
    public static JSONObject getFileList(String absolutePath) {
        // Returns null for an empty path, a missing path or a non-folder. Otherwise each entry
        // holds name, absolutePath and isDirectory, listed one level deep in listFiles order.
        if (TextUtils.isEmpty(absolutePath)) {
            return null;
        }
        JSONObject object = new JSONObject();
        File file = new File(absolutePath);
        if (!file.exists()) {
            return null;
        }
        JSONArray fileList = new JSONArray();
        if (!file.isDirectory()) {
            return null;
        }
        File f[] = file.listFiles();
        for (int i = 0; i < f.length; i++) {
            String name = f[i].getName();
            JSONObject fileInfo = new JSONObject();
            fileInfo.put("name", f[i].getName());
            fileInfo.put("absolutePath", f[i].getAbsolutePath());
            fileInfo.put("isDirectory", f[i].isDirectory());
            fileList.add(fileInfo);
        }
        object.put("fileList", fileList);
        return object;
    }


    /**
     * 保存bitmap并且压缩
     *
     * @param bitmap
     * @param fileName
     * @param complressFormat
     * @return
     */
    public static String saveBitmapToFile(Bitmap bitmap, String fileName, Bitmap.CompressFormat complressFormat) {
        // Returns "" for an empty name or an IOException. No parent folders are created, so a
        // missing folder makes the stream fail and yields "".
        String result = "";
        try {
            if (TextUtils.isEmpty(fileName)) {
                LogUtil.w(TAG, "saveBitmapToFile", " 文件名为空");
                return result;
            }
            File bfile = new File(fileName);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(bfile));
            // With a null bitmap nothing is compressed, but the file is still created empty and
            // its path is returned. Quality 70 only affects lossy formats such as JPEG.
            if (bitmap != null) {
                bitmap.compress(complressFormat, 70, bos);
            }
            bos.flush();
            bos.close();
            return bfile.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.e(TAG, "saveBitmapToFile", " exception = " + e.getMessage());
        }
        return result;
    }


    /**
     * 建立拍摄的照片的文件路径，获取到想要存储的图片路径url
     */
    public static String createPhotoUrl(String childUrl) {
        //拍摄照片，这里用时间戳生成一个路径
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + childUrl + "_"
                + System.currentTimeMillis() + "_photo.jpg";
    }

    /**
     * 删除文件夹下的所有文件
     *
     * @param dir
     */
    public static void deleteDirectory(File dir) {
        // Removes the folder itself as well as its contents. A null listFiles result (not a
        // folder, or unreadable) skips the children and only tries to delete dir.
        if (dir == null) {
            return;
        }
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        deleteDirectory(f);
                    } else {
                        f.delete();
                    }
                }
            }
            dir.delete();
        }
    }
}
