package com.milavan.tmsx.app.android.component.init;

/**
 * Reports whether a module's initialization succeeded.
 */
public interface ICallback {
  /**
   * 模块初始化后回调
   * @param complete 是否初始化成功
   */
  void complete(boolean complete);
}
