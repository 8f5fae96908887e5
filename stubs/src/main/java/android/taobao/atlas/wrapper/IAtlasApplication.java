/* Stand-in for the Atlas bundle container (android.taobao.atlas.*): called members only; this build has no dynamic bundles. */
package android.taobao.atlas.wrapper;

import android.content.Context;

/** What an application hosted by the bundle container answers when the container starts. */
public interface IAtlasApplication {

    /** Called before the container's framework starts, with the application's base context. */
    void preFrameworkinit(Context base);

    /** Called once the container's framework has started. */
    void onFrameworkStartUp();

    /** Whether this build leaves out the bundles (a light package). */
    boolean isLightPackage();

    /** Whether the container skips loading the bundle of this package. */
    boolean skipLoadBundles(String pkgName);

    /** Whether the bundle of this package passes its integrity check. */
    boolean isBundleValid(String pkgName);
}
