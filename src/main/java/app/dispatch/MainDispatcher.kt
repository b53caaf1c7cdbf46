package app.dispatch

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Main dispatcher.
 */
@OptIn(InternalCoroutinesApi::class)
public sealed class MainDispatcher: MainCoroutineDispatcher(), Delay
