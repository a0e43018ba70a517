// Stand-in for the dropdown menu library: prepares a fragment's mask, which hides until a column opens and closes the open columns when tapped.
package fj.dropdownmenu.lib.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import fj.dropdownmenu.lib.view.DropdownColumnView;

public class DropdownUtils {

    public static void initFragment(Activity activity, Object fragment, final View root, View mask) {
        if (mask == null) {
            return;
        }
        mask.setVisibility(View.GONE);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAll(root);
            }
        });
    }

    private static void hideAll(View view) {
        if (view instanceof DropdownColumnView) {
            ((DropdownColumnView) view).hide();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hideAll(group.getChildAt(i));
            }
        }
    }
}
