package com.taobao.android;

public class AliImageServiceFetcher {
}
