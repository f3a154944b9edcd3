package com.lorsadex.httplib.entity.bean;

/**
 * Holds one icon entry made of five Strings: an id, a cate_id, a url, a sub_title and an icon,
 * each null until its setter runs. Ids stay text, so compare them with equals() rather than ==,
 * which tests identity.
 */
public class CenterIconDate {
    private String id;
    private String cate_id;
    private String url;
    private String sub_title;
    private String icon;

    public String getCate_id() {
        return cate_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getUrl() {
        return url;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
