/*
 * Lazily created singleton, reached through getInstance or Accessor.getInstance, that records
 * whether initialization has run. The constructor initializes only if the privacy agreement is
 * stored as accepted. Otherwise initialized stays false until init is called later, and init does
 * nothing on repeated calls.
 */
package sdk.init;

import androidx.annotation.NonNull;

import com.dradator.shopcore.utils.SpUtil;

import kotlin.jvm.JvmStatic;

/**
 * SDK初始化管理器
 */
public final class SdkInitializer {

  @JvmStatic
  @NonNull
  public static SdkInitializer getInstance() {
    return SdkInitializer.InstanceHolder.INSTANCE;
  }

  public boolean initialized;

  public SdkInitializer() {
    if (!SpUtil.isPrivacyAgreed()) {
      initialized = false;
      return;
    }
    init();
  }

  public void init() {
    if (initialized) {
      return;
    }
    initialized = true;
  }


  public static final class Accessor {

    @JvmStatic
    @NonNull
    public static SdkInitializer getInstance() {
      return SdkInitializer.InstanceHolder.INSTANCE;
    }
  }

  public static final class InstanceHolder {
    @NonNull
    public static final SdkInitializer INSTANCE = new SdkInitializer();
  }
}
