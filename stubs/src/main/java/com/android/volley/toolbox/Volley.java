// Stand-in for Volley's toolbox.Volley as the project's Volley fork has it (a RequestQueueConfig).
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.RequestQueueConfig;

public class Volley {
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(new RequestQueueConfig());
    }

    public static RequestQueue newRequestQueue(Context context, RequestQueueConfig config) {
        return new RequestQueue(config);
    }
}
