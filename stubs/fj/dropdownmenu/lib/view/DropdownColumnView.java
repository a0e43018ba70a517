// Stand-in for the dropdown menu library: the column of choices its button opens; a tap picks one, marks it and closes.
package fj.dropdownmenu.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import fj.dropdownmenu.lib.concat.DropdownI;
import fj.dropdownmenu.lib.pojo.DropdownItemObject;

public class DropdownColumnView extends LinearLayout {
    private static final int COLOR_SELECTED = 0xFF1E7BFF;

    private DropdownI.SingleRow singleRow;
    private final List<DropdownItemObject> items = new ArrayList<>();
    private int selectedId;
    private DropdownButton button;
    private View mask;

    public DropdownColumnView(Context context) {
        this(context, null);
    }

    public DropdownColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setVisibility(GONE);
    }

    public DropdownColumnView setSingleRow(DropdownI.SingleRow singleRow) {
        this.singleRow = singleRow;
        return this;
    }

    public DropdownColumnView setSingleRowList(List<DropdownItemObject> list, int selectedId) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        this.selectedId = selectedId;
        return this;
    }

    public DropdownColumnView setButton(DropdownButton button) {
        this.button = button;
        return this;
    }

    public void setMask(View mask) {
        this.mask = mask;
    }

    public int getSelectedId() {
        return selectedId;
    }

    /** Lays out the choices, shows the selected one on the button and lets the button open the column. */
    public void show() {
        removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (final DropdownItemObject item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.text);
            row.setPadding(pad, pad, pad, pad);
            row.setTextColor(item.id == selectedId ? COLOR_SELECTED : Color.DKGRAY);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(item);
                }
            });
            addView(row);
        }
        if (button != null) {
            for (DropdownItemObject item : items) {
                if (item.id == selectedId) {
                    button.setText(item.text);
                }
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getVisibility() == VISIBLE) {
                        hide();
                    } else {
                        open();
                    }
                }
            });
        }
    }

    public void open() {
        setVisibility(VISIBLE);
        if (mask != null) {
            mask.setVisibility(VISIBLE);
        }
        if (button != null) {
            button.setChecked(true);
        }
    }

    public void hide() {
        setVisibility(GONE);
        if (mask != null) {
            mask.setVisibility(GONE);
        }
        if (button != null) {
            button.setChecked(false);
        }
    }

    private void select(DropdownItemObject item) {
        selectedId = item.id;
        show();
        hide();
        if (singleRow != null) {
            singleRow.onSingleChanged(item);
        }
    }
}
