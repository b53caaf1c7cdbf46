/*
 * Starts PrivacyPolicyActivity with different intent actions and checks which bundled asset page
 * its WebView loads. The privacy action and the terms-of-service action each pick their own page,
 * and a null action falls through to the licences page. The start helper also checks that the
 * layout has its toolbar.
 */
package com.velmero.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.velmero.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    /**
     * setup runs create, start and resume, so the toolbar and WebView exist and the page load has
     * been requested before they are read.
     */
    private WebView start(String action) {
        Intent intent = new Intent(action);
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        assertNotNull(activity.findViewById(R.id.toolbar));
        return activity.findViewById(R.id.web_view);
    }

    @Test
    public void actionChoosesTheBundledPage() {
        WebView privacy = start("Privacy_Policy");
        assertEquals(View.VISIBLE, privacy.getVisibility());
        assertEquals("file:///android_asset/ndev_apps_privacy_policy.html", shadowOf(privacy).getLastLoadedUrl());
        assertEquals("file:///android_asset/ndev_terms_of_service.html",
                shadowOf(start("terms_of_service")).getLastLoadedUrl());
        assertEquals("file:///android_asset/licenses.html", shadowOf(start(null)).getLastLoadedUrl());
    }
}
