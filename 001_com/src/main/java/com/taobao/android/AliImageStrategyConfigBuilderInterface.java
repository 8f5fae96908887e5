package com.taobao.android;

public interface AliImageStrategyConfigBuilderInterface {
}
