/* Stand-in for the birdnest support library's function type (com.braletro.support.utility.Fun). See README. */
package com.braletro.support.utility;

/** A function of one argument. */
public interface Fun<A, R, E> {
    R apply(A arg);
}
