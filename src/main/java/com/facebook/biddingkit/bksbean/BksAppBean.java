/*
 * Describes the app part of a request sent to one BKS bidder. The publisher and ext objects are
 * created with the bean, so a caller fills them through getPublisher() and getExt() without
 * setting new instances. The bundle and every string inside the nested objects stay null until
 * set, and nothing is validated.
 */
package com.facebook.biddingkit.bksbean;

/**
 * The app part of a BKS bidder request.
 */
public class BksAppBean {
    private String bundle;
    /**
     * Created eagerly so getPublisher().setId(...) works on a fresh bean. The getter returns this
     * live instance.
     */
    private Publisher publisher = new Publisher();
    private Ext ext = new Ext();

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public Publisher getPublisher() {
        return publisher;
    }

    public void setPublisher(Publisher publisher) {
        this.publisher = publisher;
    }

    public Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    /**
     * Holds only a publisher id string, null until set.
     */
    public static class Publisher {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Mixes snake_case and camelCase field names. With Gson's default naming each is written under
     * its own spelling, so sdk_key and applicationKey keep those exact keys in the JSON.
     */
    public static class Ext {
        /**
         * An int that starts at 0, so an unset instance id is sent as 0 rather than left out.
         */
        private int instanceId;
        private String sdk_key;
        private String placement_name;
        private String token;
        private String applicationKey;

        public int getInstanceId() {
            return instanceId;
        }

        public void setInstanceId(int instanceId) {
            this.instanceId = instanceId;
        }

        public String getSdk_key() {
            return sdk_key;
        }

        public void setSdk_key(String sdk_key) {
            this.sdk_key = sdk_key;
        }

        public String getPlacement_name() {
            return placement_name;
        }

        public void setPlacement_name(String placement_name) {
            this.placement_name = placement_name;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getApplicationKey() {
            return applicationKey;
        }

        public void setApplicationKey(String applicationKey) {
            this.applicationKey = applicationKey;
        }
    }
}
