/*
 * Stand-in for the Custom Tabs helper (org.chromium.customtabsclient), used by this app's
 * mei.util.WebUtil. Opens the URL with the given androidx.browser CustomTabsIntent when the package
 * manager knows a Custom Tabs service (the intent is sent to that service's package); otherwise
 * hands the URL to the fallback.
 */
package org.chromium.customtabsclient;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;

import java.util.List;

public class CustomTabActivityHelper {

    /** What to do when no Custom Tabs service is installed. */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, String url,
                                     CustomTabFallback fallback) {
        Uri uri = Uri.parse(url);
        String pacote = getPacoteCustomTabs(activity);
        if (pacote == null) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
        } else {
            customTabsIntent.intent.setPackage(pacote);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    private static String getPacoteCustomTabs(Activity activity) {
        Intent servico = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        List<ResolveInfo> servicos = activity.getPackageManager().queryIntentServices(servico, 0);
        if (servicos == null || servicos.isEmpty()) {
            return null;
        }
        return servicos.get(0).serviceInfo.packageName;
    }
}
