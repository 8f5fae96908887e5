/* Stand-in for the network SDK (anetwork.*): each request is sent with the platform's URLConnection; a fetch that fails is answered with the no-network status. See anetwork.channel.degrade.DegradableNetwork. */
package anetwork.channel.entity;

import java.io.IOException;
import java.io.OutputStream;

/** A request body: its content type and its bytes. */
public interface BodyEntry {
    String getContentType();

    int writeTo(OutputStream out) throws IOException;
}
