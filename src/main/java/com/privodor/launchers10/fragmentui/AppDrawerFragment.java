/*
 * Reuses the desktop settings page for the app drawer, changing only its layout, its title and the
 * ThemePref flag that the shared label-shadow checkbox reads and writes.
 */
package com.privodor.launchers10.fragmentui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privodor.launchers10.R;
import com.privodor.launchers10.pref.ThemePref;

/**
 * App drawer settings page: the shadow behind the drawer's icon labels.
 */
public class AppDrawerFragment extends DesktopFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must hold cb_label_shadow and lin_label_shadow, which DesktopFragment's
        // onViewCreated looks up.
        return inflater.inflate(R.layout.fragment_appdrawer, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.pref_setting_title_app_drawer);
    }

    @Override
    protected boolean isLabelShadow() {
        // Read once in onViewCreated to set the checkbox before its listener is attached.
        return ThemePref.get(getActivity()).isShadowPagerDrawer();
    }

    @Override
    protected void setLabelShadow(boolean shadow) {
        ThemePref.get(getActivity()).setShadowPagerDrawer(shadow);
    }
}
