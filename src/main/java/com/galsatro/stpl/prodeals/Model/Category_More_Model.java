package com.galsatro.stpl.prodeals.Model;

/**
 * Holds one category of the full list, with all values kept as strings.
 */
public class Category_More_Model {
    private String id;
    private String image;
    private String name;

    public Category_More_Model() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
