package com.android.jsbcmasterapp.wosuhome;

import com.android.jsbcmasterapp.sectionlist.SectionDetailFragment;

/**
 * The full list of a 悟宿 block (nodeType 206, the "more" of its header), with the block's
 * NavInfoBean under "bean": the section's list, SectionDetailFragment.
 */
public class WosuCommonFragment extends SectionDetailFragment {
}
