/*
 * Adds nothing to UattResultCallback; it is the type that UattConfig.registerCallback accepts.
 */
package uatt;

public interface UattCallback extends UattResultCallback {}
