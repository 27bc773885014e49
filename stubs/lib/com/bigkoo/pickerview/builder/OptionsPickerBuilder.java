package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Stand-in for Android-PickerView's OptionsPickerBuilder (served by no registry), with the
 * one-letter method names its callers use. Each setter returns the builder; a() builds the picker.
 */
public class OptionsPickerBuilder {
    private final PickerOptions options;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        options = new PickerOptions(context);
        options.optionsListener = listener;
    }

    /** Title text. */
    public OptionsPickerBuilder c(String title) {
        options.title = title;
        return this;
    }

    /** Text size of the wheels, in sp. */
    public OptionsPickerBuilder c(int sizeSp) {
        options.textSizeSp = sizeSp;
        return this;
    }

    /** Submit button text. */
    public OptionsPickerBuilder b(String text) {
        options.submitText = text;
        return this;
    }

    /** Cancel button text. */
    public OptionsPickerBuilder a(String text) {
        options.cancelText = text;
        return this;
    }

    /** Colour of the lines around the selected row. */
    public OptionsPickerBuilder d(int color) {
        options.dividerColor = color;
        return this;
    }

    /** Preselected index of the first wheel. */
    public OptionsPickerBuilder f(int option1) {
        options.option1 = option1;
        return this;
    }

    /** Preselected indexes of the first two wheels. */
    public OptionsPickerBuilder a(int option1, int option2) {
        options.option1 = option1;
        options.option2 = option2;
        return this;
    }

    /** Background of the title bar. */
    public OptionsPickerBuilder a(int color) {
        options.titleBgColor = color;
        return this;
    }

    /** Background of the wheels. */
    public OptionsPickerBuilder i(int color) {
        options.bgColor = color;
        return this;
    }

    /** Text colour of the rows off the selection. */
    public OptionsPickerBuilder j(int color) {
        options.textColorOut = color;
        return this;
    }

    /** Cancel button colour. */
    public OptionsPickerBuilder b(int color) {
        options.cancelColor = color;
        return this;
    }

    /** Submit button colour. */
    public OptionsPickerBuilder g(int color) {
        options.submitColor = color;
        return this;
    }

    /** Text colour of the selected row. */
    public OptionsPickerBuilder h(int color) {
        options.textColorCenter = color;
        return this;
    }

    /** Wheels run on from the last item to the first. */
    public OptionsPickerBuilder b(boolean cyclic) {
        options.cyclic = cyclic;
        return this;
    }

    /** A touch outside the picker closes it. */
    public OptionsPickerBuilder a(boolean cancelable) {
        options.outsideCancelable = cancelable;
        return this;
    }

    /** Colour over the screen behind the picker. */
    public OptionsPickerBuilder e(int color) {
        options.outsideColor = color;
        return this;
    }

    public <T> OptionsPickerView<T> a() {
        return new OptionsPickerView<>(options);
    }
}
