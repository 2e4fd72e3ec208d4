/*
 * Empty final class that declares no fields, constructors or methods.
 */
package com.google.firebase.heartbeatinfo;

public final class Hgeb_2 {
}
