/*
 * Its only work happens in the constructor: one addMapper call, after which every layout lookup
 * passes through the merged mapper.
 */
package android.databinding;

/**
 * What the data binding compiler generates for the app, which DataBindingUtil loads by this name:
 * the merged mapper, which registers the app's mapper and through it the mappers it depends on.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.renvanix.app.DataBinderMapperImpl());
    }
}
