/*
 * Compares version strings part by part as longs, splitting on dots or underscores. Missing
 * trailing parts count as zero. It returns 1, -1 or 0.
 */
package com.milavan.tmsx.app.android.utils;

public class VersionUtil {
	
	/**
	 * 
	 * 比较版本号大小
	 * 
	 * @param version1
	 *            版本1
	 * @param version2
	 *            版本2
	 * @return 如果version1大于version2，返回1 如果version1小于version2，返回-1 如果相等，返回0
	 */
	public static int compareVersion(final String version1, final String version2) {
	    // Equal strings return 0 before any parsing. Otherwise every part must be numeric, because
	    // parseLong throws NumberFormatException on other text.
	    if (version1.equals(version2)) {    //1.0.0 VS 1.0.0
	        return 0;
	    }
	 
	    final String[] versionArray1 = version1.split("[._]");
	    final String[] versionArray2 = version2.split("[._]");
	 
	    int index = 0;
	    final int minLen = Math.min(versionArray1.length, versionArray2.length);
	    long diff = 0;
	 
	    // The loop stops at the first part that differs, and diff keeps that difference.
	    while (index < minLen
	            && (diff = Long.parseLong(versionArray1[index])
	                    - Long.parseLong(versionArray2[index])) == 0) {   //1.0.0 VS 1.0.1
	        index++;
	    } 

	    // If the shared parts are all equal, the longer version wins only if one of its extra
	    // parts is above zero. For example, "1.0.1" vs "1.0" returns 1, while "1.0.0" vs "1.0"
	    // returns 0.
	    if(diff == 0){
	        for (int i = index; i < versionArray1.length; i++) {  //1.0.0 VS 1.0
	            if(Long.parseLong(versionArray1[i])>0){
	                return 1;
	            }
	        }
	 
	        for (int i = index; i < versionArray2.length; i++) {  //1.0 VS 1.0.0
	            if(Long.parseLong(versionArray2[i])>0){
	                return -1;
	            }
	        }
	        return 0;
	    }else{
	        // Parts are compared as numbers, not text. For example, "1.2" vs "1.10" gives 2 - 10 =
	        // -8, so the result is -1.
	        return diff>0?1:-1;
	    }
	}

}
