package androidx.databinding;

/**
 * What the data-binding compiler generates for DataBindingUtil: the merged mapper of the
 * library's layouts. An app's own generated class of this name merges the app's mapper, whose
 * dependencies name com.pridavio.common.DataBinderMapperImpl, in its place.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.pridavio.common.DataBinderMapperImpl());
    }
}
