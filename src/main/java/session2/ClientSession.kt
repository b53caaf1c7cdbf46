/*
 * Implements SessionHandler over a client config, store and cache, building one CacheConfig from
 * the config and cache at construction with null as its third argument.
 */
package session2

import app.cache3.CacheConfig
import cache.Cache
import client.ClientConfig
import transport.Store
import transport.Transport

class ClientSession(
    private val config: ClientConfig,
    private val store: Store,
    private val cache: Cache,
    transport: Transport) : SessionHandler {
    private val engine = CacheConfig(config, cache, null)

    companion object
}
