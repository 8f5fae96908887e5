/* Stand-in for the security guard SDK (com.taobao.wireless.security.sdk.*): called members only. See README. */
package com.taobao.wireless.security.sdk.pkgvaliditycheck;

/** Checks that a package's files are whole (not altered since signing). */
public interface IPkgValidityCheckComponent {
    boolean isPackageValid(String pkgName);
}
