/*
 * Gathers category ids in a set, so a repeated id is kept once.
 */
package com.android.billingclient.api;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Google Play Billing 8 (not served as a jar): which in-app messages to show. */
public final class InAppMessageParams {
    final Set<Integer> categories;

    private InAppMessageParams(Set<Integer> categories) {
        this.categories = categories;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public @interface InAppMessageCategoryId {
        int TRANSACTIONAL = 2;
    }

    public static final class Builder {
        private final Set<Integer> categories = new HashSet<>();

        public Builder addInAppMessageCategoryToShow(int categoryId) {
            categories.add(categoryId);
            return this;
        }

        public InAppMessageParams build() {
            return new InAppMessageParams(categories);
        }
    }
}
