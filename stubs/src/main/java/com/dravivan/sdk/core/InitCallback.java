// Stand-in for the Dravivan ads SDK's init callback (see DravivanAds).
package com.dravivan.sdk.core;

import com.dravivan.sdk.utils.error.InternalError;

public interface InitCallback {
    void onSuccess();

    void onError(InternalError error);
}
