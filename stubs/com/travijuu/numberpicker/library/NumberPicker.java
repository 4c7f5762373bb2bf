/*
 * Stand-in for travijuu's NumberPicker, which no registry here serves: a minus button, the value
 * and a plus button in a row, inflatable from XML, starting at its value attribute. The value does
 * not go below 1.
 */
package com.travijuu.numberpicker.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalin.tabatatimer.R;
import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;

public class NumberPicker extends LinearLayout {
    /**
     * The lower bound is fixed at 1 and there is no upper bound, unlike the library, which takes
     * both from its min and max attributes.
     */
    private static final int MIN = 1;

    private int value = MIN;
    private final TextView valueView;
    private ValueChangedListener valueChangedListener;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        valueView = new TextView(context);
        valueView.setTextSize(20);
        valueView.setPadding(24, 0, 24, 0);
        addView(createButton("-", -1, ActionEnum.DECREMENT));
        addView(valueView);
        addView(createButton("+", 1, ActionEnum.INCREMENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
        setValue(a.getInt(R.styleable.NumberPicker_value, MIN));
        a.recycle();
    }

    private Button createButton(String label, final int step, final ActionEnum action) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(v -> {
            if (value + step < MIN) return;
            setValue(value + step);
            if (valueChangedListener != null) valueChangedListener.valueChanged(value, action);
        });
        return button;
    }

    public void setValue(int value) {
        this.value = value;
        valueView.setText(Integer.toString(value));
    }

    public int getValue() {
        return value;
    }

    public void setValueChangedListener(ValueChangedListener valueChangedListener) {
        this.valueChangedListener = valueChangedListener;
    }
}
