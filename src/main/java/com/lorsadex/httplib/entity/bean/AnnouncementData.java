package com.lorsadex.httplib.entity.bean;

/**
 * 公告: one notice of the home page ticker.
 */
public class AnnouncementData {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
