/*
 * Wires a click listener to the RadioButtons inside rows. On a click it unchecks every other row
 * button, because RadioGroup only keeps its direct RadioButton children exclusive.
 */
package com.evrinix.downstairsshop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose RadioButtons sit inside rows (child ViewGroups). Tapping one button
 * unchecks the others in every row. The buttons' own OnCheckedChangeListeners are left alone.
 */
public class MyRadioGroup extends RadioGroup {

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only buttons already in a row when the row is added get the listener. Buttons added
        // later, nested deeper or placed straight in the group are not wired, and any click
        // listener a wired button had is replaced.
        if (child instanceof ViewGroup) {
            ViewGroup row = (ViewGroup) child;
            for (int i = 0; i < row.getChildCount(); i++) {
                if (row.getChildAt(i) instanceof RadioButton) {
                    row.getChildAt(i).setOnClickListener(clickListener);
                }
            }
        }
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ViewGroup) {
                    ViewGroup row = (ViewGroup) getChildAt(i);
                    for (int j = 0; j < row.getChildCount(); j++) {
                        // The tapped button was already checked by its own click handling, so
                        // skipping it leaves it as the only checked button in the rows.
                        if (row.getChildAt(j) instanceof RadioButton && row.getChildAt(j) != v) {
                            ((RadioButton) row.getChildAt(j)).setChecked(false);
                        }
                    }
                }
            }
        }
    };
}
