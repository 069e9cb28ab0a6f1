package androidx.databinding;

/**
 * Entry mapper that DataBindingUtil loads by name. It hands layout lookups to the app module's
 * mapper, which brings in the mappers of the library modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ixrovel.music.videoplayer.DataBinderMapperImpl());
  }
}
