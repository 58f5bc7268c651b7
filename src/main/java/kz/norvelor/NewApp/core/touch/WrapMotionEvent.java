/*
 * Wraps a MotionEvent and forwards its action and coordinate queries unchanged, with pointer-index
 * variants passing the index straight through.
 */
package kz.norvelor.NewApp.core.touch;

import android.view.MotionEvent;

/**
 * Hands the pointer queries of a touch event on to the MotionEvent it wraps.
 */
public class WrapMotionEvent {
    protected MotionEvent event;

    protected WrapMotionEvent(MotionEvent event) {
        this.event = event;
    }

    /**
     * Factory used instead of the protected constructor, which stays open to subclasses.
     */
    public static WrapMotionEvent wrap(MotionEvent event) {
        return new WrapMotionEvent(event);
    }

    public int getAction() {
        return event.getAction();
    }

    public float getX() {
        return event.getX();
    }

    public float getX(int pointerIndex) {
        return event.getX(pointerIndex);
    }

    public float getY() {
        return event.getY();
    }

    public float getY(int pointerIndex) {
        return event.getY(pointerIndex);
    }
}
