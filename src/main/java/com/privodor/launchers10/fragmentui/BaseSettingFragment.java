package com.privodor.launchers10.fragmentui;

import android.app.Fragment;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the settings pages. Pages are added on top of each other in the same container, so
 * each page is opaque and takes every tap, keeping the page below hidden and untouched.
 */
public class BaseSettingFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setClickable(true);
        if (view.getBackground() == null) {
            // A page without its own background gets the theme's background colour, made opaque.
            TypedArray a = view.getContext().obtainStyledAttributes(
                    new int[]{android.R.attr.colorBackground});
            int color = a.getColor(0, Color.WHITE);
            a.recycle();
            view.setBackgroundColor(Color.alpha(color) == 0xff ? color : Color.WHITE);
        }
    }
}
