package androidx.databinding;

/**
 * What the data-binding compiler generates in the app: the app's mapper, merged with the
 * library's through its dependencies. It takes the place of the library's class of this name.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.pridavio.common.example.DataBinderMapperImpl());
    }
}
