/*
 * Keeps a process-wide set of names of tasks that have run; callers check hasInit first and then
 * call markInit.
 */
package com.milavan.android.zpb.initTask.helper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * INIT 管理
 */
public class OnceHelper {

    private static Map<String, String> onceTaskMap = new ConcurrentHashMap<>();

    public static boolean hasInit(String clazz){
        return onceTaskMap.containsKey(clazz);
    }

    public static void markInit(String clazz) {
        onceTaskMap.put(clazz, clazz);
    }

    /**
     * The Class overloads key each entry by the fully qualified class name.
     */
    public static boolean hasInit(Class ini){
        return hasInit(ini.getName());
    }

    public static void markInit(Class ini) {
        markInit(ini.getName());
    }
}
