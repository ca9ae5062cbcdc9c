package com.android.jsbcmasterapp.listener;

/**
 * Told when an item's check box in an editable list changes.
 */
public interface CheckAllChooseListener {
    void checkAllChoose(boolean isChecked);
}
