package com.common.apm.constants;

/**
 * The business type of an APM event (its business_type field).
 */
public enum EventType {
    EXCEPTION_JAVA("java_exception"),
    ERROR_U3D("u3d_error");

    private final String value;

    EventType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
