package com.google.android.gms.appindexing;

/**
 * Stand-in for Google's app-indexing API (not served by any registry): a token to add to a client.
 */
public class AppIndex {
    public static final Object API = new Object();
}
