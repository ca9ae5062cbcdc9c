package com.android.jsbcmasterapp.newsdetail.listeners;

/**
 * What the detail page's function panel asks the page to do.
 */
public interface IFunctionDialog {
    void changeSize(int changeNum);

    void changeViewTheme();

    void scollToTop();

    void loadWebContent();

    void favNews();

    void playNews();
}
