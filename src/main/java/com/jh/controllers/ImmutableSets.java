package com.jh.controllers;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/*
* 去重
*/public final class ImmutableSets {
    /**
     * Returns an unmodifiable set. A null element throws NullPointerException, and a duplicate
     * such as {"a","a"} throws IllegalArgumentException. An empty array gives an empty set.
     */
    public static Set uniqueSetOf(Object[] elements) {
        /*
        * Creates the initial capacity to reduce the possibility of adding when the hash collides and regrows.
        * The regrowth logic for hashmaps depends on the load factor. See the implementation of HashSet and HashMap for more details.
        */
        HashSet set = new HashSet(elements.length);
        for (Object element : elements) {
            Objects.requireNonNull(element);
            if (!set.add(element)) {
                throw new IllegalArgumentException("duplicate element: " + element);
            }
        }
        return Collections.unmodifiableSet(set);
    }
}
