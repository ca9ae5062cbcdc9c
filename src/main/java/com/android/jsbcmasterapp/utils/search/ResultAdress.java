package com.android.jsbcmasterapp.utils.search;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a place search: its status, total count and places.
 */
public class ResultAdress implements Serializable {
    public String status;
    public String count;
    public String info;
    public ArrayList<Pois> pois;
}
