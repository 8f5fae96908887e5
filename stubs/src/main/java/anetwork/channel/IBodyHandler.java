/* Stand-in for the network SDK (anetwork.*): each request is sent with the platform's URLConnection; a fetch that fails is answered with the no-network status. See anetwork.channel.degrade.DegradableNetwork. */
package anetwork.channel;

/** Gives a request's body in pieces: read fills the buffer and returns the count. */
public interface IBodyHandler {
    boolean isCompleted();

    int read(byte[] buffer);
}
