/*
 * Adapts a DecorationCallback into a raw Predicate: each test call passes the held callback and
 * the tested value to MIneColorThemeInstallView.testPredicate and returns its answer.
 */
package app.theme3;

import com.velmero.launcher.theme.MIneColorThemeInstallView;

import app.decoration.DecorationCallback;

import java.util.function.Predicate;

public final class ThemeColorFilter implements Predicate{
    public final DecorationCallback source;
    public ThemeColorFilter(DecorationCallback source){
        this.source=source;
    }

    @Override
    public final boolean test(Object value) {
        return MIneColorThemeInstallView.testPredicate(source,value);
    }
}
