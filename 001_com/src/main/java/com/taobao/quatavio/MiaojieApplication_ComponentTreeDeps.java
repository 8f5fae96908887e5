/*
 * Empty final class with no fields, constructors or methods.
 */
package com.taobao.quatavio;

public final class MiaojieApplication_ComponentTreeDeps {
}
