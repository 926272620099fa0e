// Stand-in for android-wheel (no registry serves it): told when a drag on a wheel starts and ends.
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
