/*
 * Toggles the outer NestedScrollView's interception flag from dispatchTouchEvent and then passes
 * each event on unchanged, so children of this layout still receive the whole gesture. The scroll
 * view must be supplied through setScrollView before the first touch arrives.
 */
package com.melbeVo.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

/**
 * 嵌套在ScrollView中的地图容器
 * 在按下地图的时候将外层ScrollView改为 不可拦截触摸事件，在抬起的时候改为 可拦截
 */
@SuppressWarnings("all")
public class MyMapView extends RelativeLayout {
    public MyMapView(Context context) {
        super(context);
    }

    public MyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMapView(Context context, AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private NestedScrollView scrollView;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only down and up change the flag; move and cancel events leave whatever was last
        // requested.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            scrollView.requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            scrollView.requestDisallowInterceptTouchEvent(false);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE){
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL){
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setOnTouchChangeListener(OnTouchChangeListener listener){

    }

    public interface OnTouchChangeListener{

    }

}
