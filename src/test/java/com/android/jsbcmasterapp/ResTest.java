/*
 * Checks that the Res name lookups give the same layout, widget and mipmap ids as the fields of R,
 * also for a layout under the tab package's R, that a string and a colour resolve by name, and
 * that checkImgRes gives 0 for the startup image name looked up as a drawable.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Resources made by aapt resolve by name the way the code asks for them. */
@RunWith(RobolectricTestRunner.class)
public class ResTest {

    @Test
    public void namesResolveToTheMergedTable() {
        assertEquals(R.layout.dialog_secret, Res.getLayoutID("dialog_secret"));
        assertEquals(R.id.tv_sure, Res.getWidgetID("tv_sure"));
        assertEquals(com.android.jsbcmasterapp.tab.R.layout.tab_fragment, Res.getLayoutID("tab_fragment"));
        assertEquals("不同意并退出", Res.getString("secret_disagree_safeurl"));
        assertEquals(Color.WHITE, Res.getColor("white"));
        assertEquals(R.mipmap.top_person_logo_default, Res.getMipMapID("top_person_logo_default"));
        assertEquals(0, Res.checkImgRes("startup_750_1334_1", "drawable"));
    }
}
