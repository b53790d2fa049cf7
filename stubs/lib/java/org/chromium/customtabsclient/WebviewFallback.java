/*
 * Stand-in for the Custom Tabs helper (org.chromium.customtabsclient), used by this app's
 * mei.util.WebUtil: the fallback for devices without a Custom Tabs service, which hands the URL
 * to whatever app views it (ACTION_VIEW).
 */
package org.chromium.customtabsclient;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class WebviewFallback implements CustomTabActivityHelper.CustomTabFallback {

    @Override
    public void openUri(Activity activity, Uri uri) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
