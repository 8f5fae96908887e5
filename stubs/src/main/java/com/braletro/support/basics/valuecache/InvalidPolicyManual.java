/* Stand-in for the template engine support library (com.braletro.support.*, not in the tree): plain, see README. */
package com.braletro.support.basics.valuecache;

/** A cached value stays valid until it is invalidated by hand. */
public class InvalidPolicyManual {
    public InvalidPolicyManual() {
    }
}
