/* Stand-in for the class-verification marker (com.taobao.verify): a class that is only named, never used. */
package com.taobao.verify;

/**
 * Named by the app's classes in a branch that never runs ({@code if (Boolean.FALSE)
 * String.valueOf(Verifier.class)}), so that each of them refers to a class outside its own dex.
 * It has no members.
 */
public class Verifier {
}
