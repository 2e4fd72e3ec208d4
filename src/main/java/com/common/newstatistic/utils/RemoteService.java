package com.common.newstatistic.utils;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;

/**
 * Sends one package of statistics to the server. bizId tells which kind of data it carries
 * ("event" for events, "user" for user properties). An implementation throws
 * ServiceUnavailableException when the server did not take the package, so that it is sent again.
 */
public interface RemoteService {

    String sendRequest(String host, String json, boolean ver3Dot8Support, SSLSocketFactory socketFactory,
                       String bizId) throws IOException, JSONException, ServiceUnavailableException;

    class ServiceUnavailableException extends Exception {
        public ServiceUnavailableException(String message) {
            super(message);
        }
    }
}
