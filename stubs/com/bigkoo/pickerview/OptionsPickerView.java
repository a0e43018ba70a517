// Stand-in for the Android-PickerView library: picks one option, or an option and one of its sub-options, on wheels.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<T> items1;
    private List<List<T>> items2;

    private OptionsPickerView(Context context, Builder builder) {
        super(context, builder);
        this.listener = builder.listener;
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel2.setVisibility(View.GONE);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond(0);
            }
        });
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        items1 = options1Items;
        items2 = options2Items;
        fill(wheel1, items1, 0);
        wheel2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        fillSecond(0);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        if (items1 != null && option1 >= 0 && option1 < items1.size()) {
            wheel1.setValue(option1);
            fillSecond(option2);
        }
    }

    @Override
    public void returnData() {
        if (listener == null || items1 == null || items1.isEmpty()) {
            return;
        }
        int second = items2 == null ? 0 : wheel2.getValue();
        // The third index is always 0 in this stub, which has only two wheels, unlike the library,
        // whose picker can carry a third level of options and report that wheel's index here.
        listener.onOptionsSelect(wheel1.getValue(), second, 0, getSubmitView());
    }

    private void fillSecond(int select) {
        if (items2 == null) {
            return;
        }
        int first = wheel1.getValue();
        fill(wheel2, first < items2.size() ? items2.get(first) : null, select);
    }

    private static <E> void fill(NumberPicker wheel, List<E> items, int select) {
        String[] texts = new String[items == null || items.isEmpty() ? 1 : items.size()];
        texts[0] = "";
        for (int i = 0; items != null && i < items.size(); i++) {
            E item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        // Displayed values are cleared first so a shorter list never outlives the range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(select, texts.length - 1)));
    }

    public static class Builder extends BaseBuilder<Builder> {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(context, this);
        }
    }
}
