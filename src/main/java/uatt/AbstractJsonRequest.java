/*
 * JsonRequest base class whose constructor passes nulls to super; parseNetworkResponse throws
 * AbstractMethodError unless a subclass overrides it.
 */
package uatt;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;

class AbstractJsonRequest extends JsonRequest<String> {

    protected Response parseNetworkResponse(NetworkResponse response) {
        throw new AbstractMethodError();
    }

    protected AbstractJsonRequest() {
        super(null, null, null, null);
    }
}
