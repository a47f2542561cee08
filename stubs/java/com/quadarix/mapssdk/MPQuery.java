// Stand-in for the indoor-maps SDK's search query (the SDK is not served here).
package com.quadarix.mapssdk;

public class MPQuery {
    final String query;

    private MPQuery(String query) {
        this.query = query;
    }

    public static class Builder {
        private String query;

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public MPQuery build() {
            return new MPQuery(query);
        }
    }
}
