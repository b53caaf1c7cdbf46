package com.midelor.notify.badge.setting;

/**
 * Packages that NotificationBadgeActivity lists first, as the apps whose notifications most
 * often call for a badge: phone, messages, mail and chat apps.
 */
public final class BadgeRecommendedAppsList {
    public static final String[] packageNames = {
            "com.android.dialer",
            "com.google.android.dialer",
            "com.android.contacts",
            "com.android.mms",
            "com.google.android.apps.messaging",
            "com.android.email",
            "com.google.android.gm",
            "com.whatsapp",
            "com.facebook.orca",
            "org.telegram.messenger",
    };

    private BadgeRecommendedAppsList() {
    }
}
