package com.taobao.android.dinamicx;

public class AliDinamicX {
}
