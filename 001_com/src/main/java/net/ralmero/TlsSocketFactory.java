/*
 * Wraps the socket factory of a given SSLContext so that each socket it creates is limited to
 * TLSv1.2. Each createSocket overload delegates with the same arguments and then passes the result
 * through forceTls12. Cipher suite queries go straight to the wrapped factory.
 */
package net.ralmero;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Set once from the context; every call is forwarded to it.
     */
    public SSLSocketFactory delegate;

    public TlsSocketFactory(SSLContext sslContext) {
        this.delegate = sslContext.getSocketFactory();
    }

    // Restricts SSL sockets to TLSv1.2 only
    public static Socket forceTls12(Socket socket) {
        // Plain sockets and null pass through unchanged; setEnabledProtocols throws
        // IllegalArgumentException if the provider does not support TLSv1.2.
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.2"});
        }
        return socket;
    }

    @Override // javax.net.ssl.SSLSocketFactory, javax.net.SocketFactory
    public final Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return forceTls12(this.delegate.createSocket(host, port));
    }

    @Override // javax.net.ssl.SSLSocketFactory, javax.net.SocketFactory
    public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException,
            UnknownHostException {
        return forceTls12(this.delegate.createSocket(host, port, localAddress, localPort));
    }

    @Override // javax.net.ssl.SSLSocketFactory, javax.net.SocketFactory
    public final Socket createSocket(InetAddress address, int port) throws IOException {
        return forceTls12(this.delegate.createSocket(address, port));
    }

    @Override // javax.net.ssl.SSLSocketFactory, javax.net.SocketFactory
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return forceTls12(this.delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket, and autoClose decides whether closing the
        // TLS socket also closes the underlying one.
        return forceTls12(this.delegate.createSocket(socket, host, port, autoClose));
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public final String[] getDefaultCipherSuites() {
        // Only protocols are narrowed; cipher suites stay as the wrapped factory reports them.
        return this.delegate.getDefaultCipherSuites();
    }

    @Override // javax.net.ssl.SSLSocketFactory
    public final String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }
}
