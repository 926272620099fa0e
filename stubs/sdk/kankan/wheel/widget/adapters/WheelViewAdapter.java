// Stand-in for android-wheel (no registry serves it): what a WheelView shows.
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {
    int getItemsCount();

    /** The text shown for the item at index. */
    CharSequence getItem(int index);
}
