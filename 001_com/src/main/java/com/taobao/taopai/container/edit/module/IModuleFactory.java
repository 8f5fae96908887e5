package com.taobao.taopai.container.edit.module;

import com.taobao.taopai.container.module.CustomModuleGroup;

/**
 * Makes the editor's module groups: the manager asks it for each group name it supports.
 */
public interface IModuleFactory {

    /** The names of the groups this factory makes; null for none. */
    String[] getSupportedModuleGroupNames();

    CustomModuleGroup createModuleGroup(String name);
}
