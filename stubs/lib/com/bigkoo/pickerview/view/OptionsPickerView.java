package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView (served by no registry): up to three wheels
 * of options. With a(List, List&lt;List&gt;) the second wheel lists the options that belong to the
 * first wheel's selection; with a(List, List, List) the wheels are independent. A wheel without
 * data is hidden and reports index 0.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView<T> wheel1;
    private final WheelView<T> wheel2;
    private final WheelView<T> wheel3;
    private List<List<T>> linkedOptions2;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel(null);
        wheel2 = addWheel(null);
        wheel3 = addWheel(null);
        wheel1.setOnWheelItemSelectedListener((position, item) -> {
            if (linkedOptions2 != null) {
                fill(wheel2, linkedOptions2.get(position), wheel2.getSelection());
            }
        });
    }

    /** One wheel. */
    public void a(List<T> options1) {
        a(options1, null, null);
    }

    /** Two wheels, the second listing options2.get(first selection). */
    public void a(List<T> options1, List<List<T>> options2) {
        linkedOptions2 = options2;
        fill(wheel1, options1, options.option1);
        fill(wheel2, options2 == null ? null : options2.get(wheel1.getSelection()), options.option2);
        fill(wheel3, null, 0);
    }

    /** Up to three independent wheels. */
    public void a(List<T> options1, List<T> options2, List<T> options3) {
        linkedOptions2 = null;
        fill(wheel1, options1, options.option1);
        fill(wheel2, options2, options.option2);
        fill(wheel3, options3, 0);
    }

    private void fill(WheelView<T> wheel, List<T> data, int selection) {
        wheel.setVisibility(data == null || data.isEmpty() ? View.GONE : View.VISIBLE);
        wheel.setWheelData(data);
        wheel.setSelection(selection);
    }

    private int selection(WheelView<T> wheel) {
        return wheel.getVisibility() == View.VISIBLE ? wheel.getSelection() : 0;
    }

    @Override
    protected void returnData(View submit) {
        if (options.optionsListener != null) {
            options.optionsListener.onOptionsSelect(selection(wheel1), selection(wheel2), selection(wheel3), submit);
        }
    }
}
