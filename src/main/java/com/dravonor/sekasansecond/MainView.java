package com.dravonor.sekasansecond;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Starts as an empty black vertical container; logButton is not assigned here: MainActivity sets it.
 */
public class MainView extends LinearLayout {

    Button logButton;

    View.OnClickListener back;
    public MainView(Context context,OnClickListener back) {
        super(context);
        this.back=back;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.BLACK);
    }
}
