/* Stand-in for the Atlas bundle container (android.taobao.atlas.*): called members only; a bundle the container installed, with its class loader and its archive's manifest. */
package android.taobao.atlas.framework;

import org.osgi.framework.Bundle;

import java.io.IOException;
import java.util.jar.Manifest;

/** An installed bundle: its class loader and its archive. */
public abstract class BundleImpl implements Bundle {

    /** The bundle's file as installed: its manifest names the bundle's activator. */
    public interface Archive {
        Manifest getManifest() throws IOException;
    }

    public abstract ClassLoader getClassLoader();

    public abstract Archive getArchive();
}
