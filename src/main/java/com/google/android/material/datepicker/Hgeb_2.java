/*
 * Empty final class that declares no fields, constructors or methods.
 */
package com.google.android.material.datepicker;

public final class Hgeb_2 {
}
