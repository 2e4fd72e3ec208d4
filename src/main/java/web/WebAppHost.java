/*
 * Defines host operations: app name, dismissal, sending messages and event reporting.
 */
package web;

public interface WebAppHost {

    String getAppName();

    void dismiss();

    void sendMessage(String msg);

    void reportEvent(String eventName, String params);
}
