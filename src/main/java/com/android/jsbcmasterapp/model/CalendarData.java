package com.android.jsbcmasterapp.model;

/**
 * The calendar block of a nav page; dateTimestamp is in seconds.
 */
public class CalendarData extends BaseBean {

    public long dateTimestamp;
}
