package com.taobao.android;

public class AliImageSuccEvent {
}
