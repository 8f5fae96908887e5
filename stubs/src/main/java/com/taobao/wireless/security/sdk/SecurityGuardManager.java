/* Stand-in for the security guard SDK (com.taobao.wireless.security.sdk.*): no security image or keys are on board, so it offers no crypto component. See README. */
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.pkgvaliditycheck.IPkgValidityCheckComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

/**
 * The SDK's entry. The real one keeps its keys in a security image shipped with the app; the
 * stand-in has none, so it has no component to encrypt with, and callers take their no-component
 * path.
 */
public class SecurityGuardManager {

    private static volatile SecurityGuardManager instance;

    private SecurityGuardManager() {
    }

    public static SecurityGuardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SecurityGuardManager.class) {
                if (instance == null) {
                    instance = new SecurityGuardManager();
                }
            }
        }
        return instance;
    }

    /** The SDK's set-up step; the stand-in has no security image to load. */
    public static Initializer getInitializer() {
        return Initializer.INSTANCE;
    }

    /** Sets the SDK up for a context: with no security image on board there is nothing to load. */
    public static final class Initializer {

        static final Initializer INSTANCE = new Initializer();

        private Initializer() {
        }

        /** Answers 0 (set up); a null context answers -1. */
        public int initialize(Context context) {
            if (context == null) {
                return -1;
            }
            return 0;
        }
    }

    /** Always null: there is no key to encrypt static data with. */
    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return null;
    }

    /** Always null: there is no dynamic key to encrypt data with. */
    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return null;
    }

    /** Always null: the package check needs the signing digests of the security image, which is not on board. */
    public IPkgValidityCheckComponent getPackageValidityCheckComp() {
        return null;
    }
}
