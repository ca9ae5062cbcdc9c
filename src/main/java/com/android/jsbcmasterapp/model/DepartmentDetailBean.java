package com.android.jsbcmasterapp.model;

import java.util.ArrayList;

/**
 * A department's figures and its questions.
 */
public class DepartmentDetailBean extends BaseBean {

    public int score;
    public int received;
    public int handling;
    public int handled;
    public ArrayList<NewsListBean> questionList;
}
