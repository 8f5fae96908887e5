/* Stand-in for the real-person verification SDK (com.alibaba.security.*): no face is verified; requests go to the mtop stand-in. See README. */
package com.alibaba.security.biometrics;

/** One verification run, handed back with its results. */
public class AuthContext {
}
