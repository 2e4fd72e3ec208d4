/*
 * Empty final class that declares no fields, constructors or methods.
 */
package com.google.common.io;

public final class Hgeb_2 {
}
