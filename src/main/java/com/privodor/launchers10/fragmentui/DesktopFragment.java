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
 * Desktop settings page: the shadow behind the workspace icon labels. The row's click toggles its
 * checkbox, whose listener stores the choice and flags the launcher to rebuild.
 */
public class DesktopFragment extends BaseSettingFragment {

    private CheckBox mCbLabelShadow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_desktop, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.pref_setting_title_desktop);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCbLabelShadow = (CheckBox) view.findViewById(R.id.cb_desktop_label_shadow);
        view.findViewById(R.id.lin_desktop_label_shadow).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCbLabelShadow.toggle();
                    }
                });
        // Set before the listener is attached, so loading the stored value does not write it back.
        mCbLabelShadow.setChecked(ThemePref.get(getActivity()).isShadowWorkspaceDrawer());
        mCbLabelShadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ThemePref.get(getActivity()).setShadowWorkspaceDrawer(isChecked);
                LauncherActivity.mShouldRestart = true;
            }
        });
    }
}
