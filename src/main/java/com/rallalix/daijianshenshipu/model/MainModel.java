/*
 * Serializable holder for an image URL, an id and a title, with plain getters and setters and no
 * checks, so any field may stay null.
 */
package com.rallalix.daijianshenshipu.model;

import java.io.Serializable;

public class MainModel implements Serializable {
    private String img_url;
    private String mainId;
    private String title;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getMainId() {
        return mainId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
