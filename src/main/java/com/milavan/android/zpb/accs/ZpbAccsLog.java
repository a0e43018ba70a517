/*
 * Static logging helper over android.util.Log. Each message gets the TAG and the
 * foreground/background state, and when isShowTrace is on, also the thread name and the caller's
 * class, method and line. The level methods e, d, i and w each check CAN_LOG, call prepareTrace to
 * rebuild the shared LogTrace string, and then pass to doLog. doLog picks the text and sends it
 * through logByLevel to the matching Log call. LogTrace is rebuilt on every call and read straight
 * after by doLog.
 */
package com.milavan.android.zpb.accs;

import android.util.Log;

public class ZpbAccsLog {

    /**
     * Master switch: when false, every public method and doLog return before touching Log.
     */
    public static boolean CAN_LOG = true;

    public static final String TAG = " :";
    public static int bgState = 0;
    public static boolean isShowTrace = true;
    /**
     * Built once from TAG and bgState at class init, so it reads " :0 " until setBgState first
     * runs, then " :1 " or " :2 ".
     */
    public static String LogPrefix = TAG + bgState + " ";
    public static String LogTrace = "";
    public static boolean isDeepTraceEnable = false;
    /**
     * Only read when isDeepTraceEnable is true.
     */
    public static int traceDeep = 3;//trace深度
    public static String line = "===========================================";
    private static boolean isShowThreadName = true;

    public static String makeLogTag(Class cls) {
        return LogPrefix + cls.getSimpleName();
    }

    /**
     * 设置前后台状态
     */
    public static void setBgState(boolean bg) {
        // 1 when bg is true, 2 when it is false; the starting 0 only lasts until the first call.
        bgState = (bg ? 1 : 2);
        // The prefix is a cached string, so it must be rebuilt here or later log lines keep the
        // old state.
        LogPrefix = TAG + bgState + " ";
    }

    private static void prepareTrace() {

        if (!CAN_LOG){
            return ;
        }
        StackTraceElement currentThreadTrace[] = Thread.currentThread().getStackTrace();
        int currentThreadStack = currentThreadTrace.length;

        StringBuilder sb = new StringBuilder();

        if (isShowThreadName) {
            sb.append("[");
            sb.append(Thread.currentThread().getName());
            sb.append("] ");
        }

        // Frames below 4 are the stack-walk call itself, prepareTrace and the level method, so
        // index 4 is the code that called e, d, i or w.
        int startIndex = 4;
        // With deep trace on and traceDeep 3, endIndex is 4 + 3 - 1 = 6, covering frames 4 to 6;
        // otherwise only frame 4 is used.
        int endIndex = isDeepTraceEnable ? startIndex + traceDeep - 1 : startIndex;

        // Clamping can leave endIndex equal to the array length, one past the last frame; the
        // loop's index < currentThreadStack test skips that slot.
        if (endIndex > currentThreadStack) {
            endIndex = currentThreadStack;
        }
        // Walks from the outermost frame inward, so output reads like
        // A>run>10|B>call>22|Caller>m>5: with the direct caller last.
        for (int index = endIndex; index >= startIndex && index < currentThreadStack; index--) {
            StackTraceElement st = currentThreadTrace[index];

            // Keeps the simple class name: for a.b.Foo, lastIndexOf gives 3 so substring(4) is
            // Foo; with no dot, -1 + 1 = 0 keeps the whole name.
            sb.append(st.getClassName().substring(st.getClassName().lastIndexOf(".") + 1));
            sb.append(">");
            sb.append(st.getMethodName());
            sb.append(">");
            sb.append(st.getLineNumber());
            // ": " closes the trace before the message text; "|" separates the frames.
            if (index == startIndex) {
                sb.append(": ");
            } else {
                sb.append("|");
            }
        }
        // Stored rather than returned, so prepareTrace must run before doLog whenever isShowTrace
        // is on.
        LogTrace = LogPrefix + sb.toString();
    }

    public static void e(String msg) {
        if (!CAN_LOG){
            return ;
        }
        if (isShowTrace) {
            prepareTrace();
        }
        doLog(Log.ERROR, LogPrefix, msg);
    }

    public static void d(String msg) {
        if (!CAN_LOG){
            return ;
        }
        if (isShowTrace) {
            prepareTrace();
        }
        doLog(Log.INFO, LogPrefix, msg);
    }

    public static void i(String msg) {
        if (!CAN_LOG){
            return ;
        }
        if (isShowTrace) {
            prepareTrace();
        }
        doLog(Log.DEBUG, LogPrefix, msg);
    }

    public static void w(String msg) {
        if (!CAN_LOG){
            return ;
        }
        if (isShowTrace) {
            prepareTrace();
        }
        doLog(Log.WARN, LogPrefix, msg);
    }

    /**
     * Logs only the caller trace, with an empty message.
     */
    public static void d() {
        if (!CAN_LOG){
            return ;
        }
        if (isShowTrace) {
            prepareTrace();
        }
        doLog(Log.INFO, LogPrefix, "");
    }

    private static void doLog(int logType, String tag, String msg) {

        if (!CAN_LOG){
            return ;
        }
        String actualTag = LogPrefix;
        if (isShowTrace) {
            // A deep trace spans several frames, so a separator line follows each entry to mark
            // where it ends.
            if (isDeepTraceEnable) {
                logByLevel(logType, actualTag, LogTrace + msg);
                logByLevel(logType, actualTag, LogPrefix + line);
            } else {
                logByLevel(logType, actualTag, LogTrace + msg);
            }
        } else {
            // Without trace the message is logged bare; the prefix still appears as the tag.
            logByLevel(logType, actualTag, msg);
        }
    }

    private static void logByLevel(int logType, String tag, String msg) {
        switch (logType) {
            // ASSERT and any unknown level log nothing.
            case Log.ASSERT:
                break;
            case Log.DEBUG:
                Log.d(tag, msg);
                break;
            case Log.ERROR:
                Log.e(tag, msg);
                break;
            case Log.INFO:
                Log.i(tag, msg);
                break;
            case Log.VERBOSE:
                Log.v(tag, msg);
                break;
            case Log.WARN:
                Log.w(tag, msg);
                break;
            default:
                break;
        }
    }

    public static void printErr(Throwable e) {
        if (e == null) {
            return;
        }

        if (!CAN_LOG){
            return ;
        }

        // Logs the whole stack trace at error level with the prefix as tag and text start;
        // isShowTrace has no effect here.
        String tag = LogPrefix;
        Log.e(tag, tag + Log.getStackTraceString(e));
    }
}
