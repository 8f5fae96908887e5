package com.taobao.android;

public interface AliUrlImageViewInterface {
}
