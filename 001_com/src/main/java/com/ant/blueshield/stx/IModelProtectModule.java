/*
 * Declares a single call that takes input, output and attribute values as longs with int type
 * codes and sizes, returns an int, and may throw BlueShieldException.
 */
package com.ant.blueshield.stx;

import com.ant.blueshield.BlueShieldException;
import com.ant.blueshield.framework.IModule;

public interface IModelProtectModule extends IModule {
    int nnSecRunStee(long inSec, long inSize, int inType, long outSec, int outType,  long attrSec, int attrType, long outSize, int outSecRealSize) throws BlueShieldException;
}
