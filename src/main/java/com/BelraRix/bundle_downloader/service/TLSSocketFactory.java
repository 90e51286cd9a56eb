/*
 * Wraps a TLS socket factory whose SSLContext is set up with the system's single default
 * X509TrustManager, and passes every socket it creates through enableTls. The constructor must
 * finish initTrustManagers before it builds the context, because context.init takes those
 * managers. getTrustManager then exposes the same manager, for example to a client that needs both
 * the factory and its trust manager.
 */
package com.belrarix.bundle_downloader.service;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Delegates to a TLS context built on the system trust store, and limits every SSL socket it
 * creates to those of TLSv1.2 and TLSv1.3 that it supports.
 */
public class TLSSocketFactory extends SSLSocketFactory {

    /**
     * Socket factory of the SSLContext built in the constructor; each createSocket overload calls
     * it.
     */
    private SSLSocketFactory delegate;
    /**
     * Holds exactly one X509TrustManager once initTrustManagers has succeeded.
     */
    private TrustManager[] trustManagers;

    /**
     * Creates an SSLSocketFactory that uses TLS.
     */
    public TLSSocketFactory()
            throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
        // Null key managers mean that no client certificate is offered, and a null SecureRandom
        // lets the context use its default source.
        initTrustManagers();
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustManagers, null);
        delegate = context.getSocketFactory();
    }

    private Socket enableTls(Socket socket) {
        // Non-SSL sockets pass through unchanged. Only the names the socket supports are enabled,
        // since setEnabledProtocols throws IllegalArgumentException for any other, e.g. TLSv1.3
        // on a provider that has only TLSv1.2.
        if (socket != null && (socket instanceof SSLSocket)) {

            // For example, a socket that supports TLSv1, TLSv1.1 and TLSv1.2 ends with only
            // TLSv1.2 enabled, and one that supports neither name gets an empty list.
            List<String> protocols = new ArrayList<>(Arrays.asList("TLSv1.2", "TLSv1.3"));
            protocols.retainAll(Arrays.asList(((SSLSocket) socket).getSupportedProtocols()));
            ((SSLSocket) socket).setEnabledProtocols(protocols.toArray(new String[0]));
        }

        return socket;
    }

    private void initTrustManagers() {
        try {
            String algorithm;
            algorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(algorithm);
            // A null KeyStore makes the factory use the system's default CA certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] localTrustManagers = trustManagerFactory.getTrustManagers();
            // getTrustManager casts element 0, so anything other than a single X509TrustManager is
            // rejected here.
            if (localTrustManagers.length != 1 || !(localTrustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(localTrustManagers));
            }
            trustManagers = localTrustManagers;
        } catch (Throwable throwable) {
            // Any failure, including checked ones such as NoSuchAlgorithmException, leaves the
            // constructor unwrapped.
            throw rethrow(throwable);
        }
    }

    @Override
    public Socket createSocket() throws IOException {
        return enableTls(delegate.createSocket());
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * Returns the same manager that the SSLContext was initialized with.
     */
    public X509TrustManager getTrustManager() {
        return ((X509TrustManager)trustManagers[0]);
    }

    @Override
    public Socket createSocket(Socket s, String host, int port,
                               boolean autoClose) throws IOException {
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException,
            UnknownHostException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
                               int localPort) throws IOException, UnknownHostException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress,
                localPort));
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The unchecked cast to T lets the compiler accept throwing any Throwable, and the
        // RuntimeException return type lets callers write throw rethrow(t), although the method
        // never returns.
        throw (T) t;
    }
}
