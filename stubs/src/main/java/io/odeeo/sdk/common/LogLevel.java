// Stand-in for the Odeeo audio ad SDK (not served by a registry; cannot run on this host): log levels.
package io.odeeo.sdk.common;

public enum LogLevel {
    None, Info, Debug
}
