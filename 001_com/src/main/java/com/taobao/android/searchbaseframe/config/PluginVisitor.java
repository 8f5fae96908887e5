package com.taobao.android.searchbaseframe.config;

/** Visits each plugin of a search core. */
public interface PluginVisitor {

    void apply(PluginConfigurer plugin);
}
