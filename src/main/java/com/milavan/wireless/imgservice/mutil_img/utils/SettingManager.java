/*
 * Holds four camera settings in one lazily created instance. The constructor loads the JSON cached
 * under SETTING_KEY in "disk" storage and overrides a default only for keys that are present. Each
 * setter updates its field and the JSON, then writes the whole JSON back to the cache.
 */
package com.milavan.wireless.imgservice.mutil_img.utils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheSdk;

public class SettingManager {

  /**
   * These defaults apply when there is no cache entry or a key is missing.
   */
  private boolean lightSensor = true;
  private boolean flashOpen = false;
  private int flashMode = 0;
  private int picLevel = 2;

  public static final String SETTING_KEY = "mutil_camera_setting";
  private JSONObject settingJson;

  private SettingManager() {
    settingJson = HxCacheSdk.getInstance().getCache(SETTING_KEY, "disk");
    if (settingJson == null) {
      settingJson = new JSONObject();
    } else {
      // If a value fails to parse, keys read before it keep their loaded values and the rest keep
      // their defaults.
      try {
        if (settingJson.containsKey("lightSensor")) {
          lightSensor = settingJson.getBooleanValue("lightSensor");
        }
        if (settingJson.containsKey("flashOpen")) {
          flashOpen = settingJson.getBooleanValue("flashOpen");
        }
        if (settingJson.containsKey("flashMode")) {
          flashMode = settingJson.getIntValue("flashMode");
        }
        if (settingJson.containsKey("picLevel")) {
          picLevel = settingJson.getIntValue("picLevel");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static SettingManager getInstance() {
    return SettingManager.HOLDER.instance;
  }

  /**
   * The instance is built on the first getInstance call, and class initialisation guarantees it is
   * built only once.
   */
  private static class HOLDER {

    private static final SettingManager instance = new SettingManager();
  }

  public boolean isLightSensor() {
    return lightSensor;
  }

  /**
   * Every setter saves at once, so one change costs one full cache write.
   */
  public void setLightSensor(boolean lightSensor) {
    this.lightSensor = lightSensor;
    settingJson.put("lightSensor", lightSensor);
    HxCacheSdk.getInstance().saveCache(SETTING_KEY, "disk", settingJson);
  }

  public boolean isFlashOpen() {
    return flashOpen;
  }

  public void setFlashOpen(boolean flashOpen) {
    this.flashOpen = flashOpen;
    settingJson.put("flashOpen", flashOpen);
    HxCacheSdk.getInstance().saveCache(SETTING_KEY, "disk", settingJson);
  }

  public int getFlashMode() {
    return flashMode;
  }

  public void setFlashMode(int flashMode) {
    this.flashMode = flashMode;
    settingJson.put("flashMode", flashMode);
    HxCacheSdk.getInstance().saveCache(SETTING_KEY, "disk", settingJson);
  }

  public int getPicLevel() {
    return picLevel;
  }

  public void setPicLevel(int picLevel) {
    this.picLevel = picLevel;
    settingJson.put("picLevel", picLevel);
    HxCacheSdk.getInstance().saveCache(SETTING_KEY, "disk", settingJson);
  }

}
