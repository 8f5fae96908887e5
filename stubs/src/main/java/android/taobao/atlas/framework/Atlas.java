/* Stand-in for the Atlas bundle container (android.taobao.atlas.*): called members only; this build has no dynamic bundles, so none is ever installed. */
package android.taobao.atlas.framework;

import org.osgi.framework.BundleListener;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The container: the listeners told of bundle events, and the installed bundles (none here). */
public class Atlas {

    private static final Atlas INSTANCE = new Atlas();

    private final List<BundleListener> listeners = new CopyOnWriteArrayList<>();

    public static Atlas getInstance() {
        return INSTANCE;
    }

    public void addBundleListener(BundleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeBundleListener(BundleListener listener) {
        listeners.remove(listener);
    }

    public List<BundleListener> getBundleListeners() {
        return new java.util.ArrayList<>(listeners);
    }

    /** The class loader of the bundle installed at this location; no bundle is installed here (null). */
    public ClassLoader getBundleClassLoader(String location) {
        return null;
    }

    /** The file of the bundle installed at this location; no bundle is installed here (null). */
    public File getBundleFile(String location) {
        return null;
    }
}
