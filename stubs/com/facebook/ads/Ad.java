package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network ad type (audience-network-sdk is not served).
 */
public interface Ad {
    void destroy();
}
