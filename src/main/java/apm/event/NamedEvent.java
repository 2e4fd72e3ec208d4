/*
 * An event with no extra behaviour, uploaded under a caller-chosen name.
 */
package apm.event;

public class NamedEvent extends EventBase{
    public NamedEvent(String eventName){
        super.eventName = eventName;
    }
}
