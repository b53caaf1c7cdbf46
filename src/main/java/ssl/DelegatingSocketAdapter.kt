/*
 * SocketAdapter that delegates to one adapter built by a factory on first use. matchesSocket
 * always asks the factory directly. Protocol lookup and TLS extension setup go to the delegate,
 * and they return null or do nothing while no delegate exists. isSupported is always true.
 */
package ssl

import javax.net.ssl.SSLSocket

class DelegatingSocketAdapter(private val socketAdapterFactory: SocketAdapterFactory) : SocketAdapter {
    private var delegate: SocketAdapter? = null

    // Creates the delegate lazily, the first time a matching socket is seen.
    @Synchronized
    private fun findDelegate(socket: SSLSocket): SocketAdapter? {
        // Once created, the delegate serves every later socket, matching or not. A null result
        // from createAdapter leaves the field empty, so the next matching socket tries again.
        // Synchronized stops two threads from both creating one.
        if (this.delegate == null && this.socketAdapterFactory.matchesSocket(socket)) {
            this.delegate = this.socketAdapterFactory.createAdapter(socket)
        }
        return this.delegate
    }

    public override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return this.socketAdapterFactory.matchesSocket(sslSocket)
    }

    public override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return this.findDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
    }

    public override fun configureTlsExtensions(sslSocket: SSLSocket, str: String?, protocols: List<Platform.Protocol?>) {
        this.findDelegate(sslSocket)?.configureTlsExtensions(sslSocket, str, protocols)
    }

    public override val isSupported: Boolean
        get() = true

    interface SocketAdapterFactory {
        fun createAdapter(socket: SSLSocket): SocketAdapter?
        fun matchesSocket(socket: SSLSocket): Boolean
    }
}
