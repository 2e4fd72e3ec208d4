/*
 * Models the announcement server's reply as nested objects read only through getters: the reply
 * wraps Data, Data wraps one AnnouncementInfoDTO, and that may carry an AnnouncementImgDTO.
 * Nothing in these classes assigns the fields, so any level the reply leaves out stays null and
 * callers must check each step.
 */
package com.common.common.announcement.net;

/**
 * Reply of the announcement server: code, msg and the announcement to show.
 */
public class AnnouncementGetInfoResponse {
    /**
     * The code is kept as text, so a status check compares strings.
     */
    private String code;
    private String msg;
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private AnnouncementInfoDTO announcementInfoDTO;

        public AnnouncementInfoDTO getAnnouncementInfoDTO() {
            return announcementInfoDTO;
        }
    }

    public static class AnnouncementInfoDTO {
        /**
         * An int, like the id under which AnnouncementCacheBean keeps a show time.
         */
        private int id;
        /** 1 text, 2 image. */
        private int announcementType;
        /** 1 every time, 2 once, 3 once a day. */
        private int announcementFrequencyType;
        /** 1 close the dialog and the current page, 2 close the dialog. */
        private int clickBehavior;
        private String announcementTitle;
        /** HTML. */
        private String announcementContent;
        private AnnouncementImgDTO announcementImgDTO;

        public int getId() {
            return id;
        }

        public int getAnnouncementType() {
            return announcementType;
        }

        public int getAnnouncementFrequencyType() {
            return announcementFrequencyType;
        }

        public int getClickBehavior() {
            return clickBehavior;
        }

        public String getAnnouncementTitle() {
            return announcementTitle;
        }

        public String getAnnouncementContent() {
            return announcementContent;
        }

        public AnnouncementImgDTO getAnnouncementImgDTO() {
            return announcementImgDTO;
        }
    }

    /**
     * One picture string per screen orientation; which one to show is up to the reader.
     */
    public static class AnnouncementImgDTO {
        private String verticalScreenPicture;
        private String horizontalScreenPicture;

        public String getVerticalScreenPicture() {
            return verticalScreenPicture;
        }

        public String getHorizontalScreenPicture() {
            return horizontalScreenPicture;
        }
    }
}
