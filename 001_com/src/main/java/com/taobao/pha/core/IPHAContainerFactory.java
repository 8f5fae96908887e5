/*
 * Lets the host app create the PHA container and the tab container, each for a given
 * AppCompatActivity.
 */
package com.taobao.pha.core;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.tabcontainer.ITabContainer;

public interface IPHAContainerFactory {

  IPHAContainer createPHAContainer(AppCompatActivity activity);

  ITabContainer createTabContainer(AppCompatActivity activity);
}
