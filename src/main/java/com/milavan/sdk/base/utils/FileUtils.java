/*
 * Collects static file helpers: reading raw resources, reading and writing byte or text files in
 * the app's internal files directory or at given paths, creating picture folders under BASE_PATH,
 * and copying files. Copies go through safeCopyToFile, which writes a temporary sibling with
 * copyToFile and only then removes the target and renames the temporary file into its place.
 */
package com.milavan.sdk.base.utils;

import android.content.Context;

import com.milavan.sdk.base.config.MilavanConfig;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

    private static String TAG = "FileUtils";

    /**
     * Evaluated when the class loads, so MilavanConfig must already hold its application before
     * FileUtils is first touched.
     */
    public static final String BASE_PATH = MilavanConfig.getInstance().getApplication().getExternalCacheDir() + File.separator + ".dwd" + File.separator;

    /**
     * Joins lines with no separator, since readLine drops line endings: a resource holding a,
     * newline, b yields ab. A read error returns an empty string.
     */
    public static String getRawFile(Context context, int id) {
        InputStream stream = context.getResources().openRawResource(id);
        InputStreamReader reader = new InputStreamReader(stream);
        StringBuilder text = new StringBuilder();
        BufferedReader br = new BufferedReader(reader);
        try {
            String c;
            while ((c = br.readLine()) != null) {
                text.append(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return text.toString();
    }

    public static boolean hasFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        return file.exists();
    }

    /**
     * Deletes any existing file first so the result holds only the new content; errors are
     * printed, not reported to the caller.
     */
    public static void saveByteToFile(Context context, String filename, byte[] content) {
        File file = new File(context.getFilesDir(), filename);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(content);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing or reading fails; otherwise reads 1024-byte chunks
     * until read returns 0 or less.
     */
    public static byte[] readByteFromFile(Context context, String filename) {
        File file = new File(context.getFilesDir(), filename);
        byte[] result = null;
        if (file.exists()) {
            try {
                FileInputStream fIn = new FileInputStream(file);

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];

                int readLength = 0;
                while ((readLength = fIn.read(buffer)) > 0) {
                    bos.write(buffer, 0, readLength);
                }

                result = bos.toByteArray();
                bos.close();
                fIn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the folder's absolute path when it already exists or mkdirs succeeds, and null when
     * creation fails.
     */
    public static String mkPicDir(String dir) {
        File destDir = new File(BASE_PATH + ".pic" + File.separator, dir);

        if (!destDir.exists()) {
            if (destDir.mkdirs()) {
                return destDir.getAbsolutePath();
            } else {
                return null;
            }
        } else {
            return destDir.getAbsolutePath();
        }
    }

    /**
     * Any Throwable, including a missing source, yields false; the source stream is closed after
     * the copy whether it succeeds or throws.
     */
    public static boolean cpFile(File source, File target) {
        try {
            FileInputStream fin = new FileInputStream(source);
            try {
                return safeCopyToFile(fin, target);
            } finally {
                fin.close();
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public static boolean safeCopyToFile(InputStream in, File target) throws IOException {
        if (null == target)
            return false;
        // Example: target dir/a.txt gets a temporary file dir/a.txt. followed by the current
        // System.nanoTime value; the target is only deleted and replaced after the whole copy
        // succeeds, and a failed rename returns false.
        File tmpFile = createTmpFile(target);

        boolean result = copyToFile(in, tmpFile);
        if (result) {
            deleteFile(target);
            result = tmpFile.renameTo(target);
            CNLog.i(TAG, "safeCopyToFile tmpFile: "+tmpFile+", dstFile: "+target);
        }
        return result;
    }

    /**
     * Deletes the target first, then copies 4096-byte chunks until read returns -1; the input
     * stream stays open for the caller. Any IOException, including a failed delete, returns false.
     */
    public static boolean copyToFile(InputStream in, File target) {
        try { deleteFile(target);
            FileOutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) >= 0) {
                    out.write(buf, 0, len);
                }
                return true;
            } finally {
                out.flush();
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns false only when a regular file exists and cannot be deleted; a missing path or a
     * directory returns true unchanged.
     */
    public static boolean deleteFile(String path) {
        try {
            File file = new File(path);
            deleteFile(file);
        } catch (IOException e) {
            return false;
        }
        return true;
    }
    
    /**
     * Sizes the buffer from the file length and decodes with the platform default charset; a null
     * or missing file, or any error, returns an empty string.
     */
    public static String readTextFromFile(File file) {
    	String text = "";
    	
        if(null != file && file.exists()) {
        	FileInputStream fin = null;
        	try {
        		byte[] buffer = new byte[(int)file.length()];
        		
        		fin = new FileInputStream(file);
        		
        		fin.read(buffer);
        		fin.close();
        		
        		text = new String(buffer);
        	} catch (Exception e) {
        		e.printStackTrace();
        		if(fin != null) {
        			try {
        				fin.close();
        			} catch(Exception ee) {}
        		}
        	}
        }
        return text;
    }
    
	/**
	 * Overwrites existing content using the platform default charset; returns false for a null
	 * file or text, or on any exception.
	 */
	public static boolean saveTextToFile(File file, String text) {
		if (null != file && null != text){
			try {
		        if(!file.exists()) {
		            file.createNewFile();    
		        }
		        FileOutputStream fout = new FileOutputStream(file);
		        fout.write(text.getBytes());
		        fout.close();
		        return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        return false;
	}

    // 删除文件
    private static void deleteFile(File file)  throws IOException  {
        if (file.exists() && file.isFile()) {
            if (!file.delete()) {
                throw new IOException("delete dstFile failed!!");
            }
        }
    }

    // 创建tmp 文件
    private static File createTmpFile(File target) throws IOException {
        // The nanosecond suffix makes a name clash unlikely; on a clash the old file is deleted,
        // otherwise missing parent folders are created before the empty file is made.
        File tmpFile = new File(target.getAbsolutePath()+"."+ System.nanoTime());
        if (tmpFile.exists()) {
            boolean ret = tmpFile.delete();
            CNLog.d(TAG, "createTmpFile del exists file: "+tmpFile+", ret: "+ret);
            if (!ret) {
                throw new IOException("delete tmp file error!!!");
            }
        } else {
            tmpFile.getParentFile().mkdirs();
        }

        tmpFile.createNewFile();
        return tmpFile;
    }
}
