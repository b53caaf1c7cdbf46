package androidx.databinding;

/**
 * The app's data-binding mapper, the class DataBindingUtil creates (the Android build generates it
 * for an app). It merges the mappers of the app's modules; each brings its dependencies through
 * collectDependencies. A module's mapper is added here once its binding classes are in the build.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.velmero.launcher.DataBinderMapperImpl());
        addMapper(new com.example.search.DataBinderMapperImpl());
        addMapper(new com.welrovan.lib.theme.DataBinderMapperImpl());
        addMapper(new com.lib.dalnorio.calendarwidget.DataBinderMapperImpl());
        addMapper(new databinding.DataBinderMapperImpl());
        addMapper(new com.welrovan.toolboxlib.DataBinderMapperImpl());
        addMapper(new com.welrovan.select.list.DataBinderMapperImpl());
    }
}
