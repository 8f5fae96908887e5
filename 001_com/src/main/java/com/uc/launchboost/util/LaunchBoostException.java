/*
 * Unchecked exception for launch-boost code; callers need not declare or catch it.
 */
package com.uc.launchboost.util;

public class LaunchBoostException extends RuntimeException {
    public LaunchBoostException() {
    }
    public LaunchBoostException(String a0) {
    }
    public LaunchBoostException(String a0, Throwable a1) {
    }
}
