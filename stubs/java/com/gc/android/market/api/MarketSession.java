package com.gc.android.market.api;

import com.gc.android.market.api.model.Market;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Android Market client (not served by any registry). flush() answers each
 * appended apps query from a catalogue file named by the system property market.catalogue: one
 * app a line, tab-separated as package name, title, creator, version, rating, ratings count,
 * price, price currency, price in micros, downloads text. With no catalogue there are no apps.
 */
public class MarketSession {

    public interface Callback<T> {
        void onResult(Market.ResponseContext context, T response);
    }

    public static class RequestContext {
        public void setAndroidId(String androidId) {
        }
    }

    private final RequestContext context = new RequestContext();
    private final List<Market.AppsRequest> requests = new ArrayList<>();
    private final List<Callback<Market.AppsResponse>> callbacks = new ArrayList<>();

    public void login(String email, String password) {
    }

    public RequestContext getContext() {
        return context;
    }

    public void append(Market.AppsRequest request, Callback<Market.AppsResponse> callback) {
        requests.add(request);
        callbacks.add(callback);
    }

    public void flush() throws IOException {
        String catalogue = System.getProperty("market.catalogue");
        List<String> lines = catalogue == null ? new ArrayList<String>()
                : Files.readAllLines(Paths.get(catalogue), StandardCharsets.UTF_8);
        for (int i = 0; i < requests.size(); i++) {
            Market.AppsRequest request = requests.get(i);
            List<Market.App> apps = new ArrayList<>();
            int matched = 0;
            for (String line : lines) {
                String[] f = line.split("\t", -1);
                if (line.isEmpty() || !(f[0].contains(request.getQuery()) || f[1].contains(request.getQuery()))) {
                    continue;
                }
                if (matched++ >= request.getStartIndex() && apps.size() < request.getEntriesCount()) {
                    apps.add(new Market.App(f, line.getBytes(StandardCharsets.UTF_8).length));
                }
            }
            callbacks.get(i).onResult(new Market.ResponseContext(), new Market.AppsResponse(apps));
        }
        requests.clear();
        callbacks.clear();
    }
}
