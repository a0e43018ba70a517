/*
 * Holds one shared constant string naming a local target directory.
 */
package com.milavan.wireless.sdk.laser.handler;

public class AbnormalImageConstant {

    public static final String LOCAL_TARGET_DIR = "laser_abnormal_image_dir";
}
