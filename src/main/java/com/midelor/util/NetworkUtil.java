/*
 * Keeps the application context and one default-network callback. On each network gained or lost,
 * it tells every registered listener, and the query methods read the active network's capabilities
 * through that same context. init must run first: until then every query returns false and no
 * change is reported.
 */
package com.midelor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Network state for the whole app. init registers one connectivity callback; every change is
 * passed to the registered listeners.
 */
public final class NetworkUtil {

    private static Context appContext;
    private static final List<NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();

    private NetworkUtil() {
    }

    public static synchronized void init(Context context) {
        // Only the first call does anything. Later calls return at once, even when that first call
        // found no connectivity service and registered nothing.
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        // Only default-network gains and losses are reported; a change of capabilities on the same
        // network is not.
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                notifyListeners();
            }

            @Override
            public void onLost(Network network) {
                notifyListeners();
            }
        });
    }

    private static void notifyListeners() {
        // The copy-on-write list lets a listener register or unregister during this loop, and the
        // loop keeps going over the list as it was when it started.
        for (NetworkChangeListener listener : listeners) {
            listener.onChange();
        }
    }

    public static void register(NetworkChangeListener listener) {
        // A null or already registered listener is ignored, so each listener is called once per
        // change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(NetworkChangeListener listener) {
        listeners.remove(listener);
    }

    /** False until init has been given a context. */
    public static boolean isConnected() {
        if (appContext == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // Asks only for the internet capability; it does not check that the network has actually
        // reached the internet.
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** Whether a network with internet is up (false until init has been given a context). */
    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static void addListener(NetworkChangeListener listener) {
        register(listener);
    }

    public static void removeListener(NetworkChangeListener listener) {
        unregister(listener);
    }

    /** Whether the active network goes over mobile data (false until init). */
    public static boolean isMobileConnected() {
        return hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /** Whether the active network goes over Wi-Fi (false until init). */
    public static boolean isWifiConnected() {
        return hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    private static boolean hasTransport(int transport) {
        if (appContext == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network or no capabilities all give false.
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && caps.hasTransport(transport);
    }
}
