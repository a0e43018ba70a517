// Stand-in for the dropdown menu library: the callbacks of a dropdown column.
package fj.dropdownmenu.lib.concat;

import fj.dropdownmenu.lib.pojo.DropdownItemObject;

public interface DropdownI {

    interface SingleRow {
        void onSingleChanged(DropdownItemObject itemObject);
    }
}
