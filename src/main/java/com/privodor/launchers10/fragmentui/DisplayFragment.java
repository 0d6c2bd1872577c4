/*
 * Shows the desktop display settings screen and keeps each checkbox in step with a stored
 * preference. onViewCreated binds the checkboxes, loads their state from AppPref or ThemePref, and
 * attaches listeners that write each change back. Whole-row clicks go through onClick, which only
 * toggles the matching checkbox, so the listener does the saving. Two options depend on others:
 * weather is enabled only while the widget option is on, and particle touch only while particles
 * are on. Every change except the 24-hour clock sets LauncherActivity.mShouldRestart.
 */
package com.privodor.launchers10.fragmentui;

import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.privodor.launchers10.AllAppsList;
import com.privodor.launchers10.LauncherActivity;
import com.privodor.launchers10.R;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.pref.ThemePref;
import com.privodor.launchers10.thstore.ThemeUtilities;

import java.util.List;

public class DisplayFragment extends BaseSettingFragment implements View.OnClickListener{

    /**
     * Checkbox references are filled in onViewCreated; onClick and the listeners use them, so they
     * are not set before the view exists.
     */
    private CheckBox mCbShowWeather;
    private CheckBox nCbShowWidget;
    private CheckBox mCbShowLeftPage;
    private CheckBox mCbShow24Time;
    private CheckBox mCbLabelParticle;
    private CheckBox mCbLabelParticleTouch;

    public DisplayFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_display,container,false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.pref_setting_title_display);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView tvTime =  view.findViewById(R.id.tv_display_sub_show_24time);

        // The live wallpaper row is shown only when a package is stored and that package is
        // installed; an empty package name skips the install lookup.
        boolean hasLWP = false;
        String lwpPack = AppPref.get().getLWPPack();
        if(!lwpPack.isEmpty() &&  ThemeUtilities.get().isInstalled(getActivity(), lwpPack))
            hasLWP = true;
        view.findViewById(R.id.lin_display_lwp).setVisibility(hasLWP ? View.VISIBLE :View.GONE);

        mCbShowWeather = view.findViewById(R.id.cb_desktop_showweather);

        nCbShowWidget = view.findViewById(R.id.cb_desktop_showwidget);
        mCbShowLeftPage = view.findViewById(R.id.cb_desktop_show_leftpage);
        mCbShow24Time = view.findViewById(R.id.cb_desktop_show_24time);
        mCbLabelParticle = view.findViewById(R.id.cb_desktop__show_particle);
        mCbLabelParticleTouch = view.findViewById(R.id.cb_desktop__show_particle_touch);

        view.findViewById(R.id.lin_desktop_showweather).setOnClickListener(this);
        view.findViewById(R.id.lin_desktop_showwidget).setOnClickListener(this);
        view.findViewById(R.id.lin_desktop_show_leftpage).setOnClickListener(this);
        view.findViewById(R.id.lin_desktop_show_24time).setOnClickListener(this);
        view.findViewById(R.id.lin_desktop__show_particle).setOnClickListener(this);
        view.findViewById(R.id.lin_desktop__show_particle_touch).setOnClickListener(this);

        // Clearing the listener before setChecked keeps the initial load from writing the
        // preference back and setting the restart flag; the weather box uses the same pattern.
        nCbShowWidget.setOnCheckedChangeListener(null);
        nCbShowWidget.setChecked(AppPref.get().isDesktopWidgetInfo());
        nCbShowWidget.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPref.get().setDesktopWidgetInfo(isChecked);
                // Turning the widget off also disables the weather checkbox and its row, so
                // weather cannot be changed while the widget option is off.
                mCbShowWeather.setEnabled(isChecked);
                view.findViewById(R.id.lin_desktop_showweather).setEnabled(isChecked);
                LauncherActivity.mShouldRestart = true;
            }
        });

        mCbShowWeather.setOnCheckedChangeListener(null);
        // The weather controls take their enabled state from the widget box, which has to be
        // loaded above for this to reflect the stored value.
        view.findViewById(R.id.lin_desktop_showweather).setEnabled(nCbShowWidget.isChecked());
        mCbShowWeather.setEnabled(nCbShowWidget.isChecked());
        mCbShowWeather.setChecked(AppPref.get().isDesktopWeatherInfo());
        mCbShowWeather.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPref.get().setDesktopWeatherInfo(isChecked);
                LauncherActivity.mShouldRestart = true;
            }
        });

        // Particle state is read once and drives the particle box and the enabled state of both
        // touch controls.
        boolean showPartcle = ThemePref.get(getActivity()).getWorkspacePartcle();
        view.findViewById(R.id.lin_desktop__show_particle_touch).setEnabled(showPartcle);

        // setChecked runs before this code attaches the listener below, so loading the stored
        // value writes nothing back.
        mCbLabelParticle.setChecked(showPartcle);
        mCbLabelParticle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ThemePref.get().setWorkspacePartcle(isChecked);
                view.findViewById(R.id.lin_desktop__show_particle_touch).setEnabled(isChecked);
                mCbLabelParticleTouch.setEnabled(isChecked);
                LauncherActivity.mShouldRestart = true;
            }
        });

        mCbLabelParticleTouch.setEnabled(showPartcle);
        mCbLabelParticleTouch.setChecked(ThemePref.get().getWorkspacePartcleTouch());
        mCbLabelParticleTouch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ThemePref.get().setWorkspacePartcleTouch(isChecked);
                LauncherActivity.mShouldRestart = true;
            }
        });

        mCbShowLeftPage.setChecked(AppPref.get().isShowLeftPage());
        mCbShowLeftPage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPref.get().setShowLeftPage(isChecked);
                LauncherActivity.mShouldRestart = true;
            }
        });

        // The 24-hour choice only switches its summary between the 24-hour and 12-hour strings and
        // does not set the restart flag.
        boolean is24Time = AppPref.get().is24Time(getActivity());
        mCbShow24Time.setChecked(is24Time);
        tvTime.setText(is24Time ? R.string.po_display_summary_24time : R.string.po_display_summary_12time);
        mCbShow24Time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPref.get().set24Time(isChecked);
                tvTime.setText(isChecked?R.string.po_display_summary_24time:R.string.po_display_summary_12time);
            }
        });
    }

    /**
     * Returns the first activity found for the package, or null when the list is empty; the loop
     * returns on its first element.
     */
    public ResolveInfo getAppInfo(String pkg){
        List<ResolveInfo> apps = AllAppsList.findActivitiesForPackage(getActivity(),pkg);
        if (apps.size() > 0) for (ResolveInfo ri:apps) return ri;
        return null;
    }

    @Override
    public void onClick(View v) {
        // Each row click toggles its checkbox; toggle fires that checkbox's listener, which saves
        // the value, so rows and boxes stay in step. Unknown ids do nothing.
        switch (v.getId()){
            case R.id.lin_desktop_showweather:mCbShowWeather.toggle();break;
            case R.id.lin_desktop_showwidget:nCbShowWidget.toggle();break;
            case R.id.lin_desktop_show_leftpage:mCbShowLeftPage.toggle();break;
            case R.id.lin_desktop_show_24time:mCbShow24Time.toggle();break;
            case R.id.lin_desktop__show_particle:mCbLabelParticle.toggle();break;
            case R.id.lin_desktop__show_particle_touch:mCbLabelParticleTouch.toggle();break;
        }
    }
}
