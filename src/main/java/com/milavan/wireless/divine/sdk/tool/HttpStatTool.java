/*
 * Holds the process-wide filter that HttpLogInterceptor reads on every call; it stays NONE,
 * recording nothing, until initHttpFilterMonitor is called.
 */
package com.milavan.wireless.divine.sdk.tool;

import com.milavan.wireless.divine.sdk.DataTypeEnum;

/**
 * Which HTTP calls HttpLogInterceptor records.
 */
public class HttpStatTool {

    private static DataTypeEnum sDataType = DataTypeEnum.NONE;

    public static void initHttpFilterMonitor(DataTypeEnum dataType) {
        // null maps to NONE, so getDataType never returns null.
        sDataType = dataType == null ? DataTypeEnum.NONE : dataType;
    }

    public static DataTypeEnum getDataType() {
        return sDataType;
    }
}
