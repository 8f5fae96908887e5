/*
 * Empty base type that makes TimingFunction implementations Serializable.
 */
package com.taobao.tixel.dom.animation;

import java.io.Serializable;

public abstract class AbstractTimingFunction implements TimingFunction, Serializable {

}
