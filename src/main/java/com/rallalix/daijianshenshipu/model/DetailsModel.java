package com.rallalix.daijianshenshipu.model;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * One recipe as the recipe API sends it (Gson fills the fields by name). Serializable, so it
 * travels whole in an Intent extra; a DataSupport, so a liked recipe is saved as a row.
 */
public class DetailsModel extends DataSupport implements Serializable {
    private String title;
    private String description;
    private String img_url;
    private String page_url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getPage_url() {
        return page_url;
    }
}
