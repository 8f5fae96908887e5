package com.alibaba.dingtalk.accsbridge;

public final class R {
}
