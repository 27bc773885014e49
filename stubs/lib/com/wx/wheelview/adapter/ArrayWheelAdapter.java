package com.wx.wheelview.adapter;

import android.content.Context;

/**
 * Stand-in for the wx WheelView library's ArrayWheelAdapter (the library is served by no
 * registry): turns each item of a wheel's data into the text the wheel shows.
 */
public class ArrayWheelAdapter<T> {

    public ArrayWheelAdapter(Context context) {
    }

    public String getItemText(T item) {
        return String.valueOf(item);
    }
}
