package com.example.community.activity.fragment;

/**
 * A circle: its header over the pages of its posts, as a topic shows them (circles and topics
 * share the server's topic store). The circle id comes as "extraId" (SocialCircleActivity).
 */
public class SocialCircleFragment extends TopicFragment {

    @Override
    protected boolean isCircle() {
        return true;
    }
}
