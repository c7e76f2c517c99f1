/*
 * Holds apps queries built through Builder and the answers that MarketSession fills from catalogue
 * lines; each App reads its values by position from one line's split fields.
 */
package com.gc.android.market.api.model;

import java.util.List;

/**
 * Stand-in for the Android Market client's message types (not served by any registry): the apps
 * query, its answer and the apps in it, as MarketSession fills them from its catalogue.
 */
public class Market {

    public static class ResponseContext {
    }

    public static class AppsRequest {
        public enum OrderType { NEWEST }

        private String query = "";
        private int startIndex;
        private int entriesCount;

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getQuery() {
            return query;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public int getEntriesCount() {
            return entriesCount;
        }

        public static class Builder {
            private final AppsRequest request = new AppsRequest();

            public Builder setQuery(String query) {
                request.query = query;
                return this;
            }

            public Builder setStartIndex(int startIndex) {
                request.startIndex = startIndex;
                return this;
            }

            public Builder setEntriesCount(int entriesCount) {
                request.entriesCount = entriesCount;
                return this;
            }

            /**
             * The order type is dropped here, whereas the library's generated builder records it
             * in the request.
             */
            public Builder setOrderType(OrderType orderType) {
                return this;
            }

            /**
             * The extended-info flag is ignored here too, while the library's builder records it.
             */
            public Builder setWithExtendedInfo(boolean withExtendedInfo) {
                return this;
            }

            public AppsRequest build() {
                return request;
            }
        }
    }

    public static class AppsResponse {
        private final List<App> apps;

        public AppsResponse(List<App> apps) {
            this.apps = apps;
        }

        public App getApp(int index) {
            return apps.get(index);
        }
    }

    public static class App {
        private final String[] fields;
        private final int serializedSize;

        public App(String[] fields, int serializedSize) {
            this.fields = fields;
            this.serializedSize = serializedSize;
        }

        private String field(int index) {
            return index < fields.length ? fields[index] : "";
        }

        public String getTitle() {
            return field(1);
        }

        public String getCreator() {
            return field(2);
        }

        public String getVersion() {
            return field(3);
        }

        public String getRating() {
            return field(4);
        }

        public int getRatingsCount() {
            return field(5).isEmpty() ? 0 : Integer.parseInt(field(5));
        }

        public String getPrice() {
            return field(6);
        }

        public String getPriceCurrency() {
            return field(7);
        }

        public long getPriceMicros() {
            return field(8).isEmpty() ? 0 : Long.parseLong(field(8));
        }

        public int getSerializedSize() {
            return serializedSize;
        }

        public ExtendedInfo getExtendedInfo() {
            return new ExtendedInfo(field(9));
        }
    }

    public static class ExtendedInfo {
        private final String downloadsCountText;

        public ExtendedInfo(String downloadsCountText) {
            this.downloadsCountText = downloadsCountText;
        }

        public String getDownloadsCountText() {
            return downloadsCountText;
        }
    }
}
