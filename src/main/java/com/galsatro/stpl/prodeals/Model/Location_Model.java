package com.galsatro.stpl.prodeals.Model;

/**
 * Holds one saved location, with all values kept as strings.
 */
public class Location_Model {
    private String loc_id;
    private String location;

    public Location_Model() {
    }

    public String getLoc_id() {
        return loc_id;
    }

    public void setLoc_id(String loc_id) {
        this.loc_id = loc_id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
