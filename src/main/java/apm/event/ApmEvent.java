/*
 * Models a business event uploaded as "apm_event", stamped at construction with a fresh ID from
 * DeviceInfo and the given type. Log files are kept only for callers and are not added to the
 * JSON.
 */
package apm.event;

import app.device.info.DeviceInfo;

import com.common.apm.constants.EventType;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 业务事件
 */
public class ApmEvent extends EventBase {

    // 事件ID，APP中唯一，由App生成
    private final String eventId;
    // 事件类型
    private final EventType eventType;
    // 日志
    private List<File> logFiles;

    public ApmEvent(EventType eventType) {
        super.eventName = "apm_event";
        this.eventId = DeviceInfo.getUUID();
        this.eventType = eventType;
    }

    @Override
    public JSONObject fieldsToJson() {
        // message_id  事件ID
        // business_type 事件类型
        // 更新字段
        uploadFields.put("message_id", eventId);
        uploadFields.put("business_type", eventType.getValue());
        // Both keys are put on every call before the base copy, so they overwrite any same-named
        // values a caller added through put.
        return super.fieldsToJson();
    }

    public String getEventId() {
        return eventId;
    }

    public EventType getEventType() {
        return eventType;
    }

    public List<File> getLogFiles() {
        return logFiles;
    }

    public void setLogFiles(List<File> logFiles) {
        this.logFiles = logFiles;
    }
}
