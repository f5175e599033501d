/*
 * Holds one page's name, number, category id and image references.
 */
package com.aldezo.playbook.model;

public class Page {

    public String name;
    public int pageNo;
    public int categoryId;
    public String imagePath;
    public String imageAssetName;
    public int imageResourceId;
}
