/*
 * Lets the user drag a list row sideways to uncover its second child, then snaps the row fully
 * open or closed on release. onInterceptTouchEvent picks the touched row on ACTION_DOWN, closes a
 * different row left open, and claims the gesture once it is clearly horizontal. onTouchEvent then
 * scrolls that row and starts a Scroller, which computeScroll steps on each frame. slideItem,
 * slidePosition, maxScrollX, isSliding and the VelocityTracker carry the gesture between the two
 * methods. Rows must be ViewGroups and the layout manager a LinearLayoutManager.
 */
package com.melbeVo.app.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SlideRecyclerView extends RecyclerView {


    /**
     * The row being slid, or the last one slid. It is kept after the gesture so that closeMenu and
     * the next ACTION_DOWN can reset it.
     */
    private ViewGroup slideItem;
    /**
     * Set on ACTION_DOWN, then advanced on each slide MOVE to give per-event deltas.
     */
    private float lastX;//按下的坐标
    private float downX;
    private float downY;
    /**
     * Adapter position of the touched row, reset to NO_POSITION when a slide ends.
     */
    private int slidePosition;
    private int touchSlop;
    private boolean isSliding;
    private Scroller scroller;
    private Rect hitRect;
    //是否支持滑动删除 默认支持
    private boolean touchEnabled=true;

    private VelocityTracker velocityTracker;

    /**
     * Width of the row's second child, or -1 when the row cannot slide.
     */
    private int maxScrollX;
    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            // Obtained on first use after each recycle, so every gesture gets a fresh tracker.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
    @Override
    public void computeScroll() {
        // Scroller starts out finished, so this moves nothing until startScroll. While a snap
        // runs, it sets the row to the interpolated offset and asks for another frame.
        if (scroller.computeScrollOffset()) {
            slideItem.scrollTo(scroller.getCurrX(),scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchEnabled){
            // With sliding off, events go straight to RecyclerView and no velocity is tracked.
            return super.onInterceptTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        trackVelocity(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stopping a running snap leaves the row where it was, so a new drag continues
                // from that offset.
                if (!scroller.isFinished()) {//如果没有滚动完成，则中止
                    scroller.abortAnimation();
                }
                lastX = x;
                downX = x;
                downY = y;
                slidePosition = findPositionAt(x, y);
                if (slidePosition != NO_POSITION) {
                    // The child index is the adapter position minus the first visible position.
                    // The cast requires each row to be a ViewGroup.
                    final ViewGroup previous = slideItem;
                    //获取当前 点击的View
                    slideItem = (ViewGroup) getChildAt(slidePosition - ((LinearLayoutManager)getLayoutManager()).findFirstVisibleItemPosition());

                    //如果两个View 非一个View
                    if (previous != null && slideItem != previous  && previous.getScrollX() != 0) {
                        previous.scrollTo(0, 0);//之前的条目已滑开则复位
                    }
                    // Only rows with exactly two children slide; any other row is marked fixed
                    // with -1.
                    if (slideItem.getChildCount() == 2) {
                        //可滑动的最大距离为第二个子View的宽度
                        maxScrollX = slideItem.getChildAt(1).getWidth();
                    } else {
                        maxScrollX = -1;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //计算速度
                velocityTracker.computeCurrentVelocity(1000);
                // After computeCurrentVelocity(1000), velocities are in pixels per second. A flick
                // faster than 600 that is more horizontal than vertical claims the gesture before
                // the row has moved touchSlop.
                float vx = velocityTracker.getXVelocity();
                float vy = velocityTracker.getYVelocity();
                if (Math.abs(vx) > 600 && Math.abs(vx) > Math.abs(vy)) {//水平速度大于 600 且大于垂直速度， 进行滑动
                    isSliding = true;
                    // Returning true steals the gesture: the touched child gets ACTION_CANCEL and
                    // later events go to onTouchEvent.
                    return true;
                }
                // Otherwise the drag must reach touchSlop from the down point and exceed the
                // vertical distance moved.
                float dx = x - downX;
                //移动距离超过系统误差 并且大于垂直方向距离
                if (Math.abs(dx) >= touchSlop && Math.abs(dx) > Math.abs(y - downY)) {
                    isSliding = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                recycleVelocityTracker();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!touchEnabled){
            return super.onTouchEvent(ev);
        }
        // 正在侧滑且有触摸的条目
        if (isSliding && slidePosition != NO_POSITION) {
            float currentX = ev.getX();

            trackVelocity(ev);

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (maxScrollX != -1) {//表示可以滑动
                        // dx is positive when the finger moves left. A move is applied only if the
                        // result stays in (0, maxScrollX]. With scrollX 0 and maxScrollX 200, dx
                        // 10 scrolls to 10, while dx -10 is dropped.
                        float dx = lastX - currentX;
                        if ((slideItem.getScrollX() + dx) <= maxScrollX && (slideItem.getScrollX() + dx) > 0) {
                            slideItem.scrollBy((int) dx, 0);
                        }
                        // lastX advances even when a move was rejected, so that distance is
                        // discarded rather than saved up.
                        lastX = currentX;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (maxScrollX != -1) {//表示可以滑动
                        int scrollX = slideItem.getScrollX();
                        velocityTracker.computeCurrentVelocity(1000);
                        // A leftward flick faster than 600 px/s opens the row fully, and a
                        // rightward one of at least 600 closes it. The duration passed equals the
                        // distance, in milliseconds.
                        if (velocityTracker.getXVelocity() < -600) {
                            scroller.startScroll(scrollX, 0, maxScrollX - scrollX, 0, Math.abs(maxScrollX - scrollX));
                        } else if (velocityTracker.getXVelocity() >= 600) {
                            scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                        } else {
                            // For a slow release, scrollX 120 with maxScrollX 200 passes 100, so
                            // the remaining 80 px open over 80 ms.
                            if (scrollX >= (maxScrollX / 2)) {//往左滑超过一半，松开后要完全显示
                                scroller.startScroll(scrollX, 0, maxScrollX - scrollX, 0, Math.abs(maxScrollX - scrollX));
                            } else {//未超过一半，松开后要恢复原样
                                scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                            }
                        }
                        invalidate();
                    }
                    // Resets the gesture state. slideItem is kept so that it can be closed later.
                    maxScrollX = -1;
                    isSliding = false;//侧滑结束
                    slidePosition = NO_POSITION;
                    recycleVelocityTracker();
                    break;
            }
            return true;
        }
        //关闭之前打开的
        closeMenu();

        // The intercept path recycles only on ACTION_UP, so a tracker started there for a
        // non-slide gesture is released here.
        recycleVelocityTracker();
        return super.onTouchEvent(ev);
    }
    /**
     * false makes both touch methods defer straight to RecyclerView. A row that is already open
     * stays as it is.
     */
    public void setNeedTouchRemove(boolean need_TouchEnabled){
        touchEnabled= need_TouchEnabled;
    }
    public SlideRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Minimum drag distance in pixels before a move counts as a slide.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    /**
     * 获取当前点击的 View位置
     */
    public int findPositionAt(int x, int y) {
        if (this.getLayoutManager() ==null){
            return NO_POSITION;
        }
        // The cast requires a LinearLayoutManager. Child i is taken to be adapter position
        // firstVisible + i.
        int firstVisibleItemPosition = ((LinearLayoutManager)this.getLayoutManager()).findFirstVisibleItemPosition();
        if (hitRect == null) {
            // Created once and reused on later calls.
            hitRect = new Rect();
        }

        final int count = getChildCount();
        // Walks from the last child back, so the topmost drawn child wins where hit rectangles
        // overlap. Invisible children are skipped.
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(hitRect);
                if (hitRect.contains(x, y)) {
                    return firstVisibleItemPosition + i;
                }
            }
        }
        return NO_POSITION;
    }
    public void closeMenu() {
        // Snaps back instantly, without going through the Scroller.
        if (slideItem != null && slideItem.getScrollX() != 0) {
            slideItem.scrollTo(0, 0);
        }
    }
}
