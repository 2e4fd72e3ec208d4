/*
 * Shares one immutable empty String list constant with every type that extends this interface,
 * such as UserDataStore.
 */
package app.userdata;

import java.util.Collections;
import java.util.List;

public interface EmptyListDefaults {
    static final List<String> emptyStringList = Collections.emptyList();
}
