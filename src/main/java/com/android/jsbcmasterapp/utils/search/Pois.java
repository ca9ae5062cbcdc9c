/*
 * Holds one place's fields as public strings with no logic of its own. Each Photo is an inner
 * class instance that carries a reference to its enclosing Pois, which serialization follows too.
 */
package com.android.jsbcmasterapp.utils.search;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One place of a place search around a location (name, address, distance, photos, ...).
 */
public class Pois implements Serializable {
    public String id;
    public String parent;
    public String childtype;
    public String name;
    public String type;
    public String typecode;
    public String address;
    public String location;
    public String tel;
    public String distance;
    public String pname;
    public String cityname;
    public String adname;
    public String shopinfo;
    public ArrayList<Photo> photos;

    /**
     * Photo is a non-static inner class, so outside code cannot write new Photo() without a Pois;
     * this returns one bound to this instance.
     */
    public Photo getNewPhoto() {
        return new Photo();
    }

    public class Photo implements Serializable {
        public String title;
        public String url;
    }
}
