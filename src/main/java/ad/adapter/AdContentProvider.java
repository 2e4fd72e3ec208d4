/*
 * Lets an implementer hand out a non-null AdContent on request.
 */
package ad.adapter;

import androidx.annotation.NonNull;

public interface AdContentProvider {

    @NonNull
    AdContent getContent();
}
