/*
 * Static helpers for path strings, file copy, read and write, recursive delete, asset access, size
 * formatting, and JSON directory listings. Conversion between paths and local ids is delegated to
 * SdkReflectUtil. The three copyFile overloads share one pattern: create the parent directory,
 * delete any existing target, stream in BUFFER_SIZE chunks, and return false on any exception.
 * removeFile and getFileList report their results as fastjson JSONObjects. getAppBaseDir and
 * getAppTypedDir repeat DirUtil's storage fallback chain, using this class's own mkdirs.
 */
package com.milavan.sdk.cycommon.hybridx.compatible.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FileUtil {
    private static final String TAG = "FileUtil";
    /**
     * Chunk size of 4096 bytes, used by the copy loops and by getByteArrayFromFile.
     */
    private static int BUFFER_SIZE = 4 * 1024;

    /**
     * These type strings become the suffix of a local id built by encodeToLocalId.
     */
    public static final String IMAGE = "image";
    public static final String AUDIO = "audio";
    public static final String VIDEO = "video";
    public static final String OTHER = "other";

    /**
     * Prefix placed before every local id this class builds.
     */
    public static final String RESOURCE = "https://resource/";

    /**
     * Returns "" for an empty path. An empty type defaults to IMAGE. A type of "video" therefore
     * yields RESOURCE + encoded path + ".video".
     */
    public static String encodeToLocalId(String path, String type) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (TextUtils.isEmpty(type)) {
            type = IMAGE;
        }
        String ret = RESOURCE + SdkReflectUtil.encodeToLocalId(path) + "." + type;
        return ret;
    }

    public static String encodeToLocalId(String path) {
        return encodeToLocalId(path, IMAGE);
    }

    /**
     * Returns "" for empty input. Otherwise it returns whatever SdkReflectUtil produces, which is
     * null if decoding throws.
     */
    public static String decodeToPath(String localId) {
        if (TextUtils.isEmpty(localId)) {
            return "";
        }
        return SdkReflectUtil.decodeToPath(localId);
    }

    /**
     * 生成一个新文件路径（该路径下的文件不存在），包含文件名<br>
     * 可以生成绝对路径，也可以返回相对路径 （相对于请调用处）
     *
     * @param context 文件所在目录
     * @param prefix   用于写入生成的路径
     * @param extension 图片后缀
     * @return 文件路径
     */
    public static String makeFileName(String context, String prefix, String extension) {
        if (context == null) {
            return null;
        }
        // Adds a trailing separator so the prefix is joined as a child name rather than glued onto
        // the last directory name.
        if (!context.endsWith(File.separator)) {
            context += File.separator;
        }

        String date = DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()).toString();
        int i = 0;
        String fileName = context + prefix + date + extension;
        File imageFile = new File(fileName);
        while (imageFile.exists()) {
            i++;
            fileName = context + prefix + date + "_" + i + extension;
            imageFile = new File(fileName);
        }
        return fileName;
    }

    /**
     * 格式化路径字符串
     * @param dir 目录
     * @param child 子目录或文件名
     * @return 符合规范的路径字符串或null
     */
    public static String formatFilePath(String dir , String child){
        // If either argument is null, the result is null.
        if ( dir == null || child == null ){
            return null ;
        }
        /**
         * 在目录末尾处补 File.separator
         */
        if ( !dir.isEmpty() && !dir.endsWith(File.separator) ){
            dir += File.separator ;
        }
        /**
         * 在子目录或文件名中 去除开头的 File.separator
         */
        if ( !child.isEmpty() && child.startsWith(File.separator) ){
            child = child.substring( (child.indexOf(File.separator) + 1) ) ;
        }
        return dir + child ;
    }

    /**
     * 获取文件名
     *
     * @param filePath
     * @return
     */
    public static String getFileName(String filePath) {
        // Requires a separator after index 0. So "a/x.png" gives "x.png", while both "x.png" and
        // "/x.png" give "".
        int lastIndex = filePath.lastIndexOf(File.separator);
        String fileName = "";
        if (lastIndex > 0) {
            fileName = filePath.substring(lastIndex + 1);
        }
        return fileName;
    }

    /**
     * 获取扩展名 
     * @param absolutePath
     * @return
     */
    public static String getExtension(String absolutePath) {
        // Uses the last dot in the whole string: "a.tar.gz" gives "gz". Null, empty input, or a
        // trailing dot as in "a." gives null.
        String extension = null;
        if (absolutePath != null && !absolutePath.isEmpty()) {
            int dotIdx = absolutePath.lastIndexOf('.');
            if (dotIdx >= 0 && dotIdx < absolutePath.length() - 1) {
                extension = absolutePath.substring(dotIdx + 1);
            }
        }
        return extension;
    }

    /**
     * 获取文件所在的目录名
     *
     * @param filePath  文件的绝对路径
     * @return 成功：文件所在目录名，失败：null
     */
    public static String getDirName(String filePath) {
        String dirName = null;
        // Same rule as getFileName: "a/b.txt" gives "a", while "/b.txt" and "b.txt" give null.
        int lastIndex = filePath.lastIndexOf(File.separator);
        if (lastIndex > 0) {
            dirName = filePath.substring(0, lastIndex);
        }
        return dirName;
    }

    /**
     * 是否存在文件或目录
     *
     * @param file  相对或绝对路径
     * @return true：存在，false：不存在
     */
    public static boolean isFileOrDirectoryExist(String file) {
        if (file == null) {
            return false;
        }

        File spFile = new File(file);
        return spFile.exists();
    }

    /**
     * 删除文件或目录
     *
     * @param filePath      相对或绝对路径
     */
    public static void deleteFileOrDirectory(String filePath) {
        // Deletes depth-first, so each directory is emptied before its own delete() call.
        // File.delete() does not remove a non-empty directory. A null or missing path does
        // nothing.
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFileOrDirectory(files[i].getAbsolutePath());
                }
            }
            file.delete();
        }
    }

    /**
     * 建立目录。可以创建多级目录。注意：如果目录已存在，则直接跳过，不会删除原目录
     *
     * @param directoryPath     相对或绝对路径
     * @return                  成功：true，失败：false
     */
    public static boolean mkdirs(String directoryPath) {
        // Returns true for an existing directory. If the path exists as a regular file, mkdirs()
        // is attempted and returns false.
        File directory = new File(directoryPath);
        if (!directory.exists() || !directory.isDirectory()) {
            return directory.mkdirs();
        }
        return directory.exists() && directory.isDirectory();
    }

    /**
     * 创建一个空文件
     *
     * @param destPath 文件的路径
     * @return 是否生成成功，若存在同名文件则不生成，并返回flase
     */
    public static boolean createEmptyFile(String destPath) {
        // Returns true only when this call created the file. An existing path, a null path, or an
        // IOException gives false. Missing parent directories are created first.
        if (destPath == null) {
            return false;
        }
        File destFile = new File(destPath);
        if (!destFile.exists()) {
            if (destFile.isDirectory()) {
                return false;
            } else {

                File dirFile = destFile.getParentFile();
                dirFile.mkdirs();
                File file = new File(destFile.getParent(), destFile.getName());
                try {
                    file.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    return false;
                }

                return true;
            }
        }

        return false;
    }

    /**
     * 拷贝文件。目标文件支持相对路径和绝对路径。
     * 如果destFile不存在，则尝试新建
     *
     * @param inputFile     源文件
     * @param destPath      目标文件路径
     * @return 成功：true，失败：false
     */
    public static boolean copyFile(InputStream inputFile, String destPath) {
        // On success the input stream is closed here, so the caller must not reuse it. Any
        // existing target is deleted and rewritten from scratch.
        if (inputFile == null || destPath == null) {
            return false;
        }

        File toFile;
        try {
            toFile = new File(destPath);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Creating the parent first lets FileOutputStream open a path whose directories do not
        // exist yet.
        File parentFile = toFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        if (toFile.exists()) {
            toFile.delete();
        }

        try {
            FileOutputStream outputStream = new FileOutputStream(destPath);
            byte bytes[] = new byte[BUFFER_SIZE];
            int count;
            // read returns -1 only at end of stream, so the loop copies every byte, including when
            // a chunk comes back shorter than the buffer.
            while ((count = inputFile.read(bytes)) != -1) {
                outputStream.write(bytes, 0, count);
            }
            inputFile.close();
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 拷贝文件。目标文件支持相对路径和绝对路径。
     * 如果destFile不存在，则尝试新建
     *
     * @param resolver  resolver
     * @param uri
     * @param destPath      目标文件路径
     * @return 成功：true，失败：false
     */
    public static boolean copyFile(ContentResolver resolver, Uri uri, String destPath) {
        if (resolver == null || uri == null || destPath == null) {
            return false;
        }

        File toFile;
        try {
            toFile = new File(destPath);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        File parentFile = toFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        if (toFile.exists()) {
            toFile.delete();
        }

        try {
            InputStream inputStream = resolver.openInputStream(uri);
            FileOutputStream outputStream = new FileOutputStream(destPath);
            byte bytes[] = new byte[BUFFER_SIZE];
            int count;
            while ((count = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, count);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 拷贝文件。源文件、目标文件都支持相对路径和绝对路径。
     * 如果destFile不存在，则尝试新建
     *
     * @param copyFile      源文件
     * @param destPath      目标文件路径
     * @return 成功：true，失败：false
     */
    public static boolean copyFile(String copyFile, String destPath) {
        // Only copies a source that exists, is a regular file and is readable. A directory or
        // missing source returns false before the target is touched.
        File fromFile;
        try {
            fromFile = new File(copyFile);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        File toFile;
        try {
            toFile = new File(destPath);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (!fromFile.exists()) {
            return false;
        }

        if (!fromFile.isFile()) {
            return false;
        }

        if (!fromFile.canRead()) {
            return false;
        }

        File parentFile = toFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        if (toFile.exists()) {
            toFile.delete();
        }

        try {
            FileInputStream inputStream = new FileInputStream(fromFile);
            FileOutputStream outputStream = new FileOutputStream(toFile);
            byte bytes[] = new byte[BUFFER_SIZE];
            int count;
            while ((count = inputStream.read(bytes)) > 0) {
                outputStream.write(bytes, 0, count);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 拷贝文件夹
     *
     * @param srcDir     源文件夹路径
     * @param destDir    目标文件夹路径
     * @return           成功：true，失败：false
     */
    public static boolean copyDirectory(String srcDir, String destDir) {
        // Copies recursively: files go through copyFile and subdirectories recurse, each named
        // destDir + child name. The source must be an existing directory.
        File fromDirectory = new File(srcDir);

        if (!fromDirectory.exists()) {
            return false;
        }

        if (!fromDirectory.isDirectory()) {
            return false;
        }

        // The trailing separator lets child names be appended directly, so "out" plus "a.txt"
        // becomes "out/a.txt".
        if (!destDir.endsWith(File.separator)) {
            destDir += File.separator;
        }
        File toDirectory = new File(destDir);
        if (toDirectory.exists()) {
            File toDirectoryFile = new File(destDir);
            toDirectoryFile.delete();
        } else {
            boolean isMkdir = toDirectory.mkdirs();
            if (!isMkdir) {
                return false;
            }
        }

        /**
         * 检查源目录下的文件或文件夹
         */
        File[] arrFiles = fromDirectory.listFiles();
        // Starts true, so an empty directory, once created, counts as copied.
        boolean isCopySuccess = true;
        // Stops at the first failed child and returns false. Children already copied stay in
        // place. Entries that are neither file nor directory are skipped.
        for (int i = 0; i < arrFiles.length; i++) {
            if (arrFiles[i].isFile()) {
                isCopySuccess = copyFile(arrFiles[i].getAbsolutePath(), destDir + arrFiles[i].getName());
                if (!isCopySuccess) {
                    return isCopySuccess;
                }
            } else if (arrFiles[i].isDirectory()) {
                isCopySuccess = copyDirectory(arrFiles[i].getAbsolutePath(), destDir + arrFiles[i].getName());
                if (!isCopySuccess) {
                    return isCopySuccess;
                }
            }
        }

        return isCopySuccess;
    }

    /**
     * 重命名
     * 可以将一个文件移动到另一个目录；也可以跨目录重命名一个文件
     *
     * @param oldPath   文件的路径
     * @param newPath  文件的路径
     * @return 原文件存在时返回true，否则返回false
     */
    public static boolean rename(String oldPath, String newPath) {
        // Null or empty paths give false.
        if (oldPath == null || newPath == null ||oldPath.isEmpty() || newPath.isEmpty()){
            return false;
        }

        File oldFile = new File(oldPath);
        if(oldFile.exists()){
            // The result reports only whether oldPath existed. The boolean returned by renameTo is
            // not consulted.
            oldFile.renameTo(new File(newPath));
            return true;
        }

        return false;
    }

    /**
     * 读取文件
     *
     * @param imageFile 文件路径
     * @return 文件二进制数据
     */
    public static byte[] getByteArrayFromFile(String imageFile) {
        // Reads the whole file into memory. Returns null if the file is missing, is not a regular
        // file, is unreadable, or fails during reading.
        File fromFile;
        try {
            fromFile = new File(imageFile);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (!fromFile.exists()) {
            return null;
        }

        if (!fromFile.isFile()) {
            return null;
        }

        if (!fromFile.canRead()) {
            return null;
        }

        try {
            FileInputStream inputStream = new FileInputStream(fromFile);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte bst[] = new byte[BUFFER_SIZE]; // 缓冲区
            int i;
            while ((i = inputStream.read(bst)) > 0) {
                outputStream.write(bst, 0, i);
            }

            byte imageBuffer[] = outputStream.toByteArray();
            inputStream.close();
            outputStream.flush();
            outputStream.close();
            return imageBuffer;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 保存二进制文件
     *
     * @param fileName      文件的路径
     * @param data          二进制数据流
     * @return 是否保存成功
     */
    public static boolean saveByteArrayToFile(String fileName, byte[] data) {
        // A null name gives false. IO errors are printed and give false.
        if (fileName == null) {
            return false;
        }

        File saveFile = new File(fileName);
        int counter = 0;
        while (saveFile.exists()) {
            counter++;
            String newName = fileName + counter;
            saveFile = new File(newName);
        }

        File dirFile = saveFile.getParentFile();
        dirFile.mkdirs();

        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            fos.write(data);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 读取文本文件，各行拼接且不含换行符
     *
     * @param filePath 文件路径
     * @return 文件字符串
     */
    public static String getStringFromFile(String filePath) {
        // Lines are joined with no separator, so a file containing "a\nb" returns "ab". FileReader
        // decodes with the platform default charset.
        File fromFile;
        try {
            fromFile = new File(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (!fromFile.exists()) {
            return null;
        }

        if (!fromFile.isFile()) {
            return null;
        }

        if (!fromFile.canRead()) {
            return null;
        }

        StringBuffer strBuffer = new StringBuffer();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(fromFile));
            String newLine;
            while ((newLine = reader.readLine()) != null) {
                strBuffer.append(newLine);
            }
            reader.close();
        } catch (IOException e) {
            // An IOException mid-read is swallowed, and the text read so far is returned rather
            // than null.
            e.printStackTrace();
        }

        return strBuffer.toString();
    }

    /**
     * 保存字符串到文件
     *
     * @param filePath      文件的路径
     * @param data          字符串
     * @return 是否保存成功，若存在同名文件，则替换原文件
     */
    public static boolean saveStringToFile(String filePath, String data) {
        // A null path gives false. FileWriter uses the platform default charset.
        if (filePath == null) {
            return false;
        }

        File saveFile = new File(filePath);

        int counter = 0;
        while (saveFile.exists()) {
            counter++;
            String newName = filePath + counter;
            saveFile = new File(newName);
        }

        File dirFile = saveFile.getParentFile();
        dirFile.mkdirs();

        try {
            FileWriter writer = new FileWriter(filePath);
            writer.write(data);
            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 从assets中读取文件
     *
     * @param context 用于获取assets
     * @param fileName 文件路径
     * @return 文件数据，若读取失败则返回null
     */
    public static String loadAssetAsString(Context context, String fileName) {
        // Lines are joined with '\n' between them and no trailing newline, so "a\nb\n" comes back
        // as "a\nb". Returns null on IOException.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(fileName)));

            // read line by line, joining with '\n'
            String mLine;
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            while ((mLine = reader.readLine()) != null) {
                if (first) {
                    first = false;
                } else {
                    sb.append('\n');
                }
                sb.append(mLine);
            }

            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on both the success and failure paths, so the asset stream is closed even after
            // the return inside try.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * 从 assets 下拷贝文件
     *
     * @param context 用于获取assets
     * @param assetFile     源文件路径，对于asset则是它的绝对路径
     * @param copyToPath      目标文件路径
     * @return 成功：true，失败：false
     */
    public static boolean copyAssetsFile(Context context, String assetFile, String copyToPath) {
        // The asset stream is handed to copyFile(InputStream, String), which closes it once the
        // copy completes. Null arguments or a missing asset give false.
        boolean isSuccess = false;
        if (context == null || assetFile == null || copyToPath == null) {
            return isSuccess;
        }

        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream = assetManager.open(assetFile);
            isSuccess = copyFile(inputStream, copyToPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
    * 获取文件的大小(Byte单位)，文件不存在时返回0。
    * @throws Exception 文件无法打开时抛出异常
    */
    public static long getFileSize(File file) throws Exception {
        // Reports FileInputStream.available() on a freshly opened stream as the size. A missing
        // file gives 0, and an open failure is thrown to the caller.
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        }
        return size;
    }
    /**
    * 获取最近一次文件修改的时间，格式化为 yyyy/MM/dd HH:mm:ss 形式
    */
    public static String getFileLastModifiedTimeFormat(File file) {
        // Formats in the default time zone. File.lastModified() returns 0 for a missing file, so
        // such a file formats as the epoch.
        String commonTimeFormat = "yyyy/MM/dd HH:mm:ss";

        Calendar cal = Calendar.getInstance();
        long time = file.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat(commonTimeFormat);
        cal.setTimeInMillis(time);

        return formatter.format(cal.getTime());
    }
    /**
    * 获取最近一次文件修改的时间，格式为 long
    */
    public static long getFileLastModifiedTime(File file) {

        // Returns File.lastModified() milliseconds directly, or 0 when the file is missing.
        Calendar cal = Calendar.getInstance();
        long time = file.lastModified();

        return time;
    }

    /**
     * Same fallback order as DirUtil.getAppBaseDir (external files dir, external cache dir, then a
     * fixed folder under external storage), but the folder name used in the last step is
     * different.
     */
    public static String getAppBaseDir(Context context) {

    	File file = context.getExternalFilesDir(null);

        String string = file == null ? "" : file.getAbsolutePath();

        if (TextUtils.isEmpty(string)) {

        	File tempFile = context.getExternalCacheDir();

            if (tempFile != null) {
                string = tempFile.getAbsolutePath();
            }

        }

        if (TextUtils.isEmpty(string)) {

            File tempFile = Environment.getExternalStorageDirectory();
            
            if (tempFile != null) {
                string = tempFile.getAbsolutePath() + File.separator + "com.milavan.hybirdx";
            }

        }

        mkdirs(string);

        return string;
    }

    /**
     * 获取指定类型目录
     *
     * @return 目录路径
     */
    public static String getAppTypedDir(Context context, String type) {
        // Appends the type as a subfolder, so type "photo" gives base + "/photo". The subfolder is
        // created before returning.
        String dir = getAppBaseDir(context) + File.separator + type;
        mkdirs(dir);
        return dir;
    }

    /**
     * 删除文件或文件夹
     *
     * @param absolutePath
     * @return
     */
    public static JSONObject removeFile(String absolutePath) {

        // Returns null for an empty path or any exception, {"exists": false} for a missing path,
        // and otherwise {"isDelete": true}. The last is returned whatever delete() reports.
        if (TextUtils.isEmpty(absolutePath)) {
            return null;
        }

        JSONObject result = new JSONObject();
        try {
            File file = new File(absolutePath);
            if (!file.exists()) {
                /*典型的删除不存在的文件*/
                result.put("exists", false);
                return result;
            }
            if (file.exists()) {
                if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                    	deleteFileOrDirectory(files[i].getAbsolutePath());
                    }
                }
                file.delete();
            }

            result.put("isDelete", true);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
			return null;
        }
    }

    /**
    * 文件大小格式化, B,K,M,G
    * 	默认单位为B :1024B~
    */
    public static long formatSize(long size) {
        // Returns the number in the largest fitting unit, truncated, without the unit itself. For
        // example, 1536 becomes 1.5 and then 1, and 500 stays 500. US symbols keep '.' as the
        // decimal mark so the Double parse succeeds in any locale.
        DecimalFormat decimalFormat = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
        // 1024*1024*1024 1G
        if (size >= 1073741824) {
            size = new Double(decimalFormat.format(size / 1073741824.0d)).longValue();

        } else
            // 1024*1024 1M
            if (size >= 1048576) {
                size = new Double(decimalFormat.format(size / 1048576.0d)).longValue();

            } else
                // 1024 1K
                if (size >= 1024) {
                    size = new Double(decimalFormat.format(size / 1024.0d)).longValue();

                }
        return size;
    }

    public static String formatFileSize(long size) {
        // Uses default-locale symbols and one fractional digit. For example, 1536 gives "1.5K",
        // 2048 gives "2.0K", and 512 gives "512.0B".
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        String formatFileSize;
        // 1024*1024*1024 1G
        if (size >= 1073741824) {
            formatFileSize = decimalFormat.format(size / 1073741824.0d) + "G";

        } else
            // 1024*1024 1M
            if (size >= 1048576) {
                formatFileSize = decimalFormat.format(size / 1048576.0d) + "M";

            } else
                // 1024 1K
                if (size >= 1024) {
                    formatFileSize = decimalFormat.format(size / 1024.0d) + "K";

                } else {
                    formatFileSize = decimalFormat.format((double) size) + "B";
                }
        return formatFileSize;
    }

    /**
      * 根据文件路径获取目录下的文件列表
      * @param path 文件路径
      * @return
      */
     public static JSONObject getFileList(String path){
        // Lists only direct children, in the order listFiles() returns, which is unspecified.
        // Empty, missing or non-directory paths give null.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

         JSONObject result = new JSONObject();
        File dir = new File(path);
        if (!dir.exists()) {
            return null;
        }
        JSONArray array = new JSONArray();
        if (!dir.isDirectory()){
            return null;
        }
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            String fileName = files[i].getName();
            JSONObject fileItem = new JSONObject();
            fileItem.put("name", files[i].getName());
            fileItem.put("absolutePath", files[i].getAbsolutePath());
            fileItem.put("isDirectory", files[i].isDirectory());
            array.add(fileItem);
        }
        result.put("fileList", array);
        return result;
    }
}
