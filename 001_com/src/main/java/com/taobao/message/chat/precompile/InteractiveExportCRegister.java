/*
 * Registers four message menu-item plugin classes in the shared ClassPool under string keys, so
 * they can be found by name later. The keys are the same four that InteractiveExportCService
 * resolves.
 */
package com.taobao.message.chat.precompile;

import com.taobao.message.chat.interactive.menuitem.JumpToMessageMenuPlugin;
import com.taobao.message.chat.interactive.menuitem.SaveImageMenuPlugin;
import com.taobao.message.chat.interactive.menuitem.SaveVideoMenuPlugin;
import com.taobao.message.chat.interactive.menuitem.ScanMenuPlugin;
import com.taobao.message.container.dynamic.ClassPool;

public class InteractiveExportCRegister {
	/**
	 * Empty body; a call only makes the JVM load and initialise this class.
	 */
	public static void preload(){}
	public static void register() {
		//component.message.menuitem.saveimage
		ClassPool.instance().put("component.message.menuitem.saveimage", SaveImageMenuPlugin.class);
		//component.message.menuitem.savevideo
		ClassPool.instance().put("component.message.menuitem.savevideo", SaveVideoMenuPlugin.class);
		//component.message.menuitem.jump
		ClassPool.instance().put("component.message.menuitem.jump", JumpToMessageMenuPlugin.class);
		//component.message.menuitem.scan
		ClassPool.instance().put("component.message.menuitem.scan", ScanMenuPlugin.class);
	}
}
