/*
 * An event with a caller-chosen name and no parameters until some are added.
 */
package bugly.exception;

public class CustomEvent2 extends EventBase {

    public CustomEvent2(String eventName) {
        this.eventName = eventName;
    }
}
