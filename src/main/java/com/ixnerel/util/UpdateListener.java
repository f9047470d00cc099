/*
 * Callback pair fired when the above and blew animations finish.
 */
package com.ixnerel.util;

/** 动画结束监听接口 */
public interface UpdateListener {
  void onAboveAnimationEnd();

  void onBlewAnimationEnd();
}
