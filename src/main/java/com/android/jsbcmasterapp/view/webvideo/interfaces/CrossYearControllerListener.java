package com.android.jsbcmasterapp.view.webvideo.interfaces;

import com.android.jsbcmasterapp.view.webvideo.model.Seat;

/**
 * What the pickers of a page's player controller report: the definition, the seat (camera) and the
 * line chosen from their lists.
 */
public interface CrossYearControllerListener {
    void onDefinitionChange(String definition);

    void onSeatChange(Seat seat);

    void onLinesChange(String line);
}
