package com.android.jsbcmasterapp.utils.search;

import java.util.ArrayList;

/** One place of a place search answer. */
public class Pois {
    public String id;
    public String parent;
    public String childtype;
    public String name;
    public String type;
    public String typecode;
    public String address;
    /** "lng,lat". */
    public String location;
    public String tel;
    /** Metres from the searched location. */
    public String distance;
    public String pname;
    public String cityname;
    public String adname;
    public String shopinfo;
    public ArrayList<Photo> photos;

    public Photo getNewPhoto() {
        return new Photo();
    }

    public class Photo {
        public String title;
        public String url;
    }
}
