/*
 * Builds an event named apm_event whose JSON carries a random message id and the value of its
 * EventType as business_type. The message id is fixed when the object is created.
 */
package bugly.exception;

import app.device.util.DeviceInfo;

import com.common.apm.constants.EventType;

import org.json.JSONObject;

/**
 * APM事件上报
 */
public class ApmEvent extends EventBase {
    private final EventType eventType;
    private final String messageId;

    public ApmEvent(EventType eventType) {
        this.eventName = "apm_event";
        this.messageId = DeviceInfo.randomUuid();
        this.eventType = eventType;
    }

    @Override
    public JSONObject toJson() {
        // Writes into the inherited params map, so a repeated toJson overwrites the same two keys,
        // and any values a caller put under these keys are replaced.
        params.put("message_id", this.messageId);
        params.put("business_type", this.eventType.getValue());
        return super.toJson();
    }
}
