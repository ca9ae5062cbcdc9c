package androidx.databinding;

/**
 * The app's mapper, as the data-binding compiler generates it: it hands each layout to the mapper
 * of the module that holds it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.android.jsbcapp.DataBinderMapperImpl());
    }
}
