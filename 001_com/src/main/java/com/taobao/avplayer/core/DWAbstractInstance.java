/*
 * An empty abstract base whose only effect is typing subclasses as IDWObject.
 */
package com.taobao.avplayer.core;

public abstract class DWAbstractInstance implements IDWObject {
}
