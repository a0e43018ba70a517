// Stand-in for the dropdown menu library: fills a fragment's @ViewInject fields from its view; dropdown columns get the mask.
package fj.dropdownmenu.lib.ion;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;

import fj.dropdownmenu.lib.view.DropdownColumnView;

public class ViewUtils {

    public static void injectFragmentViews(Object fragment, View root, View mask) {
        for (Class<?> c = fragment.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.value());
                try {
                    field.setAccessible(true);
                    field.set(fragment, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    Log.e("ViewUtils", "cannot inject " + field.getName(), e);
                }
                if (view instanceof DropdownColumnView) {
                    ((DropdownColumnView) view).setMask(mask);
                }
            }
        }
    }
}
