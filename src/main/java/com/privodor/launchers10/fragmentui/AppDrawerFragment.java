package com.privodor.launchers10.fragmentui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privodor.launchers10.LauncherActivity;
import com.privodor.launchers10.R;
import com.privodor.launchers10.pref.ThemePref;

/**
 * App drawer settings page: the shadow behind the drawer's icon labels. The row's click toggles
 * its checkbox, whose listener stores the choice and flags the launcher to rebuild.
 */
public class AppDrawerFragment extends BaseSettingFragment {

    private CheckBox mCbLabelShadow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appdrawer, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.pref_setting_title_app_drawer);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCbLabelShadow = (CheckBox) view.findViewById(R.id.cb_drawer_label_shadow);
        view.findViewById(R.id.lin_drawer_label_shadow).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCbLabelShadow.toggle();
                    }
                });
        // Set before the listener is attached, so loading the stored value does not write it back.
        mCbLabelShadow.setChecked(ThemePref.get(getActivity()).isShadowPagerDrawer());
        mCbLabelShadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ThemePref.get(getActivity()).setShadowPagerDrawer(isChecked);
                LauncherActivity.mShouldRestart = true;
            }
        });
    }
}
