/*
 * Serializable record of an app release, filled from JSON as the payload of AppOperateResponse.
 */
package com.milavan.operate.modal;

import java.io.Serializable;

public class AppModal implements Serializable{

	public String appVersion;

	public String cnAppKey;

	public String description;

	public String downloadUrl;

	public int mandatory;

	public String pkgName;

	public String platform;

}
