package androidx.databinding;

/**
 * The mapper DataBindingUtil creates by this name. It hands on to the app's own mapper,
 * com.zenlara.mentor.copilotandroid.DataBinderMapperImpl, which MergedDataBinderMapper loads by
 * name on first use (its mapper then brings in the base adapters' mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.zenlara.mentor.copilotandroid");
  }
}
