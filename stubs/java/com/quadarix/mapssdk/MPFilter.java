// Stand-in for the indoor-maps SDK's search filter (the SDK is not served here).
package com.quadarix.mapssdk;

import java.util.List;

public class MPFilter {
    final List<String> categories;

    private MPFilter(List<String> categories) {
        this.categories = categories;
    }

    public static class Builder {
        private List<String> categories;

        public Builder setCategories(List<String> categories) {
            this.categories = categories;
            return this;
        }

        public MPFilter build() {
            return new MPFilter(categories);
        }
    }
}
