// Stand-in for android-wheel (no registry serves it): a wheel adapter whose items are texts.
package kankan.wheel.widget.adapters;

import android.content.Context;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    @Override
    public CharSequence getItem(int index) {
        return getItemText(index);
    }
}
