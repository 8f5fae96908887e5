package com.taobao.phenix.compat.stat;

public interface NavigationInfoObtainer {
    String getCurrentUrl();
    String getCurrentWindowName();
}
