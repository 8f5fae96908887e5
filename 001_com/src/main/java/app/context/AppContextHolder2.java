/*
 * Keeps one process-wide Context in a public static field: setAppContext stores it, and both
 * getters return the same value, which is null until a context has been set.
 */
package app.context;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * 保存全局Context的静态持有者
 */
public final class AppContextHolder2 {

  @SuppressLint("StaticFieldLeak")
  public static Context appContext;

  /**
   * 获取保存的上下文
   */
  public static Context getAppContext() {
    return AppContextHolder2.appContext;
  }

  /**
   * 获取保存的上下文（同 getAppContext）
   */
  public static Context get() {
    return AppContextHolder2.appContext;
  }

  /**
   * 设置上下文
   */
  public static void setAppContext(Context context) {
    AppContextHolder2.appContext = context;
  }
}
