/*
 * Empty final class that declares no fields, constructors or methods.
 */
package com.google.android.gms.internal.ads;

public final class Hgeb_2 {
}
