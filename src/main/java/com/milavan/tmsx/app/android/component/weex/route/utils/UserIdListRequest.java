/*
 * Fetches a gray-release list over HTTP and saves or reads such text as files under the external
 * storage root. request issues a GET to the given URL and forwards the raw body, or the failure,
 * to an OnGrayContentSuccessListener; it writes nothing to disk itself. saveGrayFile and
 * readFromFile take a relative path such as the file-name constants below. Both methods return
 * early, without throwing, when the storage permission is missing or the storage is not mounted.
 * readFromFile reports every failure as an empty or partial string rather than an error.
 */
package com.milavan.tmsx.app.android.component.weex.route.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.milavan.android.zpb.CApplication;
import com.milavan.sdk.cycommon.hybridx.compatible.http.HttpImpl;
import com.milavan.sdk.cycommon.hybridx.compatible.http.HttpRequestParams;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

public class UserIdListRequest {
    private static final String TAG = "weex_gray";
    public static final String WEEX_GRAY_PATH = "weexGray/";
    /**
     * File names begin with a slash because saveGrayFile and readFromFile append them directly to
     * the storage root path with no separator.
     */
    public static final String BLACK_LIST_FILE_NAME = "/weexGrayBlackList";
    public static final String WEEX_GRAY_BLACK_VERSION = "/weex_gray_black_version";
    public static final String WHITE_LIST_FILE_NAME = "/weexGrayWhiteList";
    public static final String WEEX_GRAY_WHITE_VERSION = "/weex_gray_white_version";


    /**
     * 请求灰度文件资源
     *
     * @param isWhiteList true:白名单列表； false：黑名单列表
     */
    public static void request(final String weexProjectName,
      String grayVersion,
      final boolean isWhiteList,
      String grayUrl,
      final OnGrayContentSuccessListener onGrayContentSuccessListener) {
        LogUtil.i(TAG, "准备下载weex灰度文件，文件类型isWhiteList：" + isWhiteList);
        // Captured once so that both the failure and the success callback can log the elapsed
        // download time in milliseconds.
        final long downStartTime = System.currentTimeMillis();//下载开始时间
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.method = "GET";
        httpRequestParams.url = grayUrl;
        // The non-JSON variant hands over the response body as an unparsed String. weexProjectName
        // and isWhiteList are used only for logging.
        HttpImpl.requestNonJsonResult(httpRequestParams, new HxRequestListener<String, String>() {
            @Override
            public void onFailure(String s, String errorMsg, Map<String, List<String>> map,
              String originData) {
                LogUtil.e(TAG, "下载灰度文件 onFailure = " + errorMsg + "--下载灰度文件所用时间 = " + (System.currentTimeMillis() - downStartTime));
                // With a null listener the outcome is only logged and then dropped.
                if (onGrayContentSuccessListener != null) {
                    onGrayContentSuccessListener.onGrayContentFail();
                }
            }

            @Override
            public void onSuccess(String content, Map<String, List<String>> headers) {
                LogUtil.i(TAG, "weexProjectName：" + weexProjectName + ",isWhiteList = " + isWhiteList + "--是否有下载灰度文件内容：" + !TextUtils.isEmpty(content));
                LogUtil.e(TAG, "下载灰度文件所用时间 = " + (System.currentTimeMillis() - downStartTime));
                // An empty body is still passed on as a success, so the listener must handle empty
                // content itself.
                if (onGrayContentSuccessListener != null) {
                    onGrayContentSuccessListener.onGrayContentSuccess(content);
                }
            }
        });
    }

    /**
     * Overwrites (append=false) the file at the storage root's canonical path plus filePath. It
     * returns silently when there is no permission or no mounted storage, and logs IO errors
     * instead of throwing, so callers get no signal of failure.
     */
    public static void saveGrayFile(String content, String filePath) {
        if (!hasWritePermission()) {
            LogUtil.e(TAG, "没有写入权限，无法持久化存储灰度文件");
            return;
        }
        BufferedWriter bw = null;
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            LogUtil.e(TAG, "SD卡未准备就绪");
            return;
        }
        File f = Environment.getExternalStorageDirectory();  // 得到sdcard目录下的File
        try {
            bw =
              new BufferedWriter(
                new OutputStreamWriter(new FileOutputStream(f.getCanonicalPath() + filePath,
                  false)));
            // A line separator is written before the content. readFromFile joins lines with no
            // separator, so this leading empty line disappears on read: saving "a,b" stores
            // "\na,b", and reading it back yields "a,b".
            bw.newLine();
            bw.write(content);  // 执行保存操作
            LogUtil.i(TAG, "weex灰度列表保存成功,path = " + f.getCanonicalPath() + filePath + "，内容：" + content);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "weex灰度列表保存失败，原因：" + e.getMessage());
        } finally {
            // Closing the writer also flushes its buffer. Skipping the close would leave the
            // content unwritten.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "weex灰度列表保存失败，原因：" + e.getMessage());
                }
            }
        }
    }

    //读取本地缓存
    public static String readFromFile(String filePath) {
        // Reading is gated on the write permission too. A missing permission, unmounted storage
        // and a missing file all return "", so callers cannot tell a failure from an empty list.
        if (!hasWritePermission()) {
            LogUtil.e(TAG, "没有读取权限，无法持久化存储灰度文件");
            return "";
        }
        StringBuilder builder = new StringBuilder();
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            LogUtil.e(TAG, "SD卡未准备就绪");
            return "";
        }
        File f = Environment.getExternalStorageDirectory();  // 得到sdcard目录下的File
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(f + filePath)));
            LogUtil.e(TAG, "weex灰度列表读取路径：" + f + filePath);
            String lineString = "";
            // readLine strips line terminators, and lines are appended back to back. Any newlines
            // inside saved content are therefore lost, and a multi-line file comes back as a
            // single string.
            while (null != (lineString = br.readLine()))   //读到末尾才会跳出循环
            {
                builder.append(lineString);
            }
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, "weex灰度列表读取失败，文件未找到，" + e.getMessage());
        } catch (IOException e) {
            LogUtil.e(TAG, "weex灰度列表读取失败，" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    LogUtil.e(TAG, "weex灰度列表读取失败，" + ex.getMessage());
                }
            }
        }
        // If an IOException occurs partway through the file, whatever was read before it is still
        // returned.
        return builder.toString();
    }

    /**
     * request maps the HTTP success callback to onGrayContentSuccess, passing the raw body, and
     * the failure callback to onGrayContentFail.
     */
    public interface OnGrayContentSuccessListener {
        void onGrayContentSuccess(String content);

        void onGrayContentFail();
    }

    /**
     * Below API 23 (M), storage permissions are granted at install, so the method returns true.
     * From M onward it performs the runtime check against the application context.
     */
    private static boolean hasWritePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
          ActivityCompat.checkSelfPermission(CApplication.getInstance(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED;
    }
}
