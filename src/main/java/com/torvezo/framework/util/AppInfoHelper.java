/*
 * Static helpers that report on the running app and device: version and package name from
 * PackageManager, the API level, an ID from a content provider, and a version name fetched through
 * a market session. Failed lookups yield an empty string or null rather than throwing.
 * getMarketVersionName hands its answer back through the static marketversion field, which its
 * callback writes. DownThread separately downloads a text page and keeps the line after a marker.
 */
package com.torvezo.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.gc.android.market.api.MarketSession;
import com.gc.android.market.api.model.Market;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppInfoHelper {

    private static final String TAG = "AppInfoHelper";


    public static String getAppVersion(Context context) {
        // Stays empty when the package is not found, since that exception is swallowed.
        String version = "";
        try {
            PackageInfo i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = i.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        LogHelper.d(TAG, "AppInfoHelper getAppVersion : " + version);
        return version;
    }

    public static String getSDKVersion(Context cont) {
        // Example: API level 21 gives "21".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getAppPackageName(Context context) {

        String packageName = "";

        try {
            PackageInfo i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageName = i.packageName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        LogHelper.d(TAG, "AppInfoHelper getApppackageName : " + packageName);
        return packageName;

    }


    private static final Uri URI = Uri.parse("content://com.google.android.gsf.gservices");
    private static final String ID_KEY = "android_id";


    /**
     * Queries the gservices provider for android_id. Returns null when there is no provider, no
     * row, fewer than two columns, or a value that is not a decimal long. The value comes back as hex, e.g. 255
     * gives "ff".
     */
    static String getAndroidId(Context context) {
        String result = null;
        String[] params = {ID_KEY};
        // ID_KEY goes in as the selection arguments, with no projection or selection.
        Cursor c = context.getContentResolver().query(URI, null, null, params, null);
        if (c == null)
            return null;
        if (!c.moveToFirst() || c.getColumnCount() < 2) {
            c.close();
            return null;
        }
        try {

            // A null cell also lands in the catch, since Long.parseLong(null) throws
            // NumberFormatException.
            result = Long.toHexString(Long.parseLong(c.getString(1)));
        } catch (NumberFormatException e) {

        }
        c.close();

        return result;

    }

    /**
     * Shared by every call; the callback writes it and the method returns it.
     */
    static public String marketversion;

    public static String getMarketVersionName(String androidId) {
        // Reset first so a version from an earlier call is not returned by this one.
        marketversion = null;
        try {

            MarketSession session = new MarketSession();
            // the Market account comes from the settings market.account and market.password
            session.login(System.getProperty("market.account"), System.getProperty("market.password"));
            session.getContext().setAndroidId(androidId);

			/* Query info for specific app */
            final Market.AppsRequest appsRequest = Market.AppsRequest.newBuilder().setQuery("패키지명").setStartIndex(0).setEntriesCount(10).setOrderType(Market.AppsRequest.OrderType.NEWEST).setWithExtendedInfo(true).build();

            // The callback prints the first returned app's details to standard output and stores
            // its version in marketversion.
            session.append(appsRequest, new MarketSession.Callback<Market.AppsResponse>() {
                @Override
                public void onResult(Market.ResponseContext context,
                                     Market.AppsResponse response) {
                    System.out.println(response.getApp(0).getTitle());
                    System.out.println(response.getApp(0).getCreator());
                    System.out.println(response.getApp(0).getRating());
                    System.out.println(response.getApp(0).getRatingsCount());
                    System.out.println(response.getApp(0).getPrice());
                    System.out.println(response.getApp(0).getPriceCurrency());
                    System.out.println(response.getApp(0).getPriceMicros());
                    System.out.println(response.getApp(0).getSerializedSize());
                    System.out.println(response.getApp(0).getVersion());
                    System.out.println(response.getApp(0).getExtendedInfo().getDownloadsCountText());
                    marketversion = response.getApp(0).getVersion();
                }
            }
            );
            session.flush();
        } catch (Exception e) {
            // Any failure, login included, is printed and the method returns marketversion as it
            // stands.
            e.printStackTrace();
        }
        // marketversion is set only inside the callback, so it stays null when the market has no
        // such app.
        return marketversion;

    }

    /**
     * Inner, non-static class, so each instance needs an enclosing AppInfoHelper. mResult starts
     * empty and only run sets it, so call getResult after the thread has finished.
     */
    class DownThread extends Thread {
        String mAddr;
        String mResult;

        DownThread(String addr) {
            mAddr = addr;
            mResult = "";
        }

        public void run() {
            StringBuilder receiveMsg = new StringBuilder();
            try {
                // An exception anywhere in run is swallowed, leaving mResult as it stood.
                URL url = new URL(mAddr);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                if (conn != null) {
                    conn.setConnectTimeout(10000);
                    conn.setUseCaches(false);
                    // Any status other than 200 leaves mResult empty.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader br =
                                new BufferedReader(
                                        new InputStreamReader(
                                                conn.getInputStream()));
                        Boolean bVersion = false;
                        // the line following "version:" is the result
                        while (true) {
                            String line = br.readLine();
                            // Example: lines "name", "version:", "1.2" give "1.2". With the marker
                            // as the last line the next readLine returns null and so does
                            // getResult; with no marker the loop stops at end of stream and
                            // mResult stays empty.
                            if (bVersion) {
                                mResult = line;
                                break;
                            } else {
                                if ("version:".equals(line))
                                    bVersion = true;
                                if (line == null)
                                    break;
                            }
                        }
                        br.close();
                    }
                    conn.disconnect();
                }
            } catch (Exception ex) {
            }
        }

        public String getResult() {
            return mResult;
        }
    }
}
