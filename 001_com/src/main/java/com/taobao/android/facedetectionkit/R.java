package com.taobao.android.facedetectionkit;

public final class R {
}
