/*
 * Builds a set from one object by passing a one-element array to ImmutableSets.uniqueSetOf.
 */
package com.jh.controllers;

import java.util.Set;

public final class SingleSetHelper {

  public static Set toSingleSet(Object object) {
    return ImmutableSets.uniqueSetOf(new Object[]{object});

  }
}
