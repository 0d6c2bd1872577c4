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
 * checkbox, whose listener stores the choice and flags the launcher to rebuild. The app drawer's
 * page is the same for the drawer's labels.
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

    protected boolean isLabelShadow() {
        return ThemePref.get(getActivity()).isShadowWorkspaceDrawer();
    }

    protected void setLabelShadow(boolean shadow) {
        ThemePref.get(getActivity()).setShadowWorkspaceDrawer(shadow);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCbLabelShadow = (CheckBox) view.findViewById(R.id.cb_label_shadow);
        view.findViewById(R.id.lin_label_shadow).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCbLabelShadow.toggle();
                    }
                });
        // Set before the listener is attached, so loading the stored value does not write it back.
        mCbLabelShadow.setChecked(isLabelShadow());
        mCbLabelShadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setLabelShadow(isChecked);
                LauncherActivity.mShouldRestart = true;
            }
        });
    }
}
