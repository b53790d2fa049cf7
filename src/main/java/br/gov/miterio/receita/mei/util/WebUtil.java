/*
 * Holds two network helpers. One scans all network interfaces and returns the device's first IPv4
 * address. The other opens a URL in a Custom Tab themed with the app's primary colors.
 */
package br.gov.miterio.receita.mei.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import br.gov.miterio.receita.mei.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;

import org.chromium.customtabsclient.CustomTabActivityHelper;
import org.chromium.customtabsclient.WebviewFallback;

public class WebUtil {
    public static final String TAG = "WebUtil";

    public static String getMobileIPAddress() {
        try {
            ArrayList<NetworkInterface> interfaces =
                    Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                ArrayList<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress() && addr.getHostAddress() != null) {
                        String sAddr = addr.getHostAddress();
                        // IPv6 text forms contain colons, so an address without ':' is taken as
                        // IPv4, and the first such non-loopback address ends the search.
                        boolean isIPv4 = sAddr.indexOf(':')<0;

                        if (isIPv4)
                            return sAddr;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        // Reached when no interface has a non-loopback IPv4 address or when enumeration threw.
        return "";
    }

    public static void openLink(Context context, @NonNull String url) {
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        // Toolbar colors are set only for the dark color scheme.
        intentBuilder.setColorSchemeParams(CustomTabsIntent.COLOR_SCHEME_DARK,
                new CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(ContextCompat.getColor(context, R.color.ColorPrimary))
                        .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.ColorPrimaryDark))
                        .build());
        intentBuilder.setShowTitle(true);

        // and launch the desired Url with CustomTabsIntent
        try {
            // The cast requires an Activity context; any other context throws inside the try and
            // is only logged. WebviewFallback is handed over for the case the helper cannot open a
            // custom tab.
            CustomTabActivityHelper.openCustomTab(
                    (Activity) context, intentBuilder.build(), url, new WebviewFallback());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
