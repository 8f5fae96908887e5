package com.taobao.android;

public class AliImageOptions {
}
