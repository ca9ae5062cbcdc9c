package com.android.jsbcmasterapp.utils.search;

import java.util.ArrayList;

/** A place search answer: its status, the total count and the places of the page. */
public class ResultAdress {
    public String status;
    public String count;
    public String info;
    public ArrayList<Pois> pois;
}
