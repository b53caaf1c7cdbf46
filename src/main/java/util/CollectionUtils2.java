package util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CollectionUtils2 {

    /** Sorts the list in place (stable); a null or one-item list is left as it is. */
    public static <T> void sort(List<T> list, Comparator<? super T> comparator) {
        if (list != null && list.size() > 1) {
            Collections.sort(list, comparator);
        }
    }

    /** A new, changeable list holding the given items. */
    @SafeVarargs
    public static <T> ArrayList<T> newArrayList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
