/*
 * Immutable pair of a name and a long timestamp, both set by the constructor.
 */
package app.tasks;

public final class NamedTimestamp {

    public final String name; // 名称
    public final long timestamp; // 时间戳

    public NamedTimestamp(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }
}
