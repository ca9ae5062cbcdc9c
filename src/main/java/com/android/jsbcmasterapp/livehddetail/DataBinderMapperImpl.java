package com.android.jsbcmasterapp.livehddetail;

/**
 * Mapper of this module, as the data-binding compiler generates it: none of the module's layouts
 * is a data-binding layout, so it binds nothing and knows only BR's "_all", as the adapters
 * library's mapper does.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
