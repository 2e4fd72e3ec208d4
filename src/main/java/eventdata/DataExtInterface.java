package eventdata;

import java.util.Map;

/**
 * Supplies the fields that the app adds to every APM exception event.
 */
public interface DataExtInterface {
    Map<String, Object> getCommonParams();
}
