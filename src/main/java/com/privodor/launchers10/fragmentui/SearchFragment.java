/*
 * Search settings screen: its checkbox rows write keyboard options to SearchPref and raise
 * LauncherActivity.mShouldReloadSearch. The provider row opens a multi-choice dialog that stores
 * one boolean per provider in SearchPref's default preferences. The excluded-apps rows either open
 * HideAppsFragment or, after confirmation, pass an empty list to SearchPref.excludeAppInSearch.
 * setCheck loads the initial box states without triggering saves.
 */
package com.privodor.launchers10.fragmentui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.privodor.launchers10.LauncherActivity;
import com.privodor.launchers10.R;
import com.privodor.launchers10.fastsearch.utils.SearchDataUtils;
import com.privodor.launchers10.pref.SearchPref;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    /**
     * A RESULT_OK under this code opens the hidden-apps screen through showFragment.
     */
    private static int REQUEST_VERIFY_LOCK = 18;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.getActivity().setTitle(R.string.pref_setting_title_search);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // setOnClickListener
        view.findViewById(R.id.lin_search_search_provider).setOnClickListener(this);
        view.findViewById(R.id.lin_search_showhistory_excludeapps).setOnClickListener(this);
        view.findViewById(R.id.lin_search_showhistory_excludeapps_reset).setOnClickListener(this);
        view.findViewById(R.id.lin_search_showhistory_keyboard).setOnClickListener(this);
        view.findViewById(R.id.lin_search_showhistory_keyboardfix).setOnClickListener(this);

        // Loaded through setCheck, so opening the screen neither rewrites these preferences nor
        // sets the reload flag.
        setCheck(R.id.cb_search_keyboard, SearchPref.get().displayKeyboardOnStart());
        setCheck(R.id.cb_search_keyboardfix, SearchPref.get().isEnabledKeyboardWorkaround());

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_search_keyboard: {
                SearchPref.get().setDisplayKeyboardOnStart(isChecked);
            }
            break;
            case R.id.cb_search_keyboardfix: {
                SearchPref.get().setIsEnabledKeyboardWorkaround(isChecked);
            }
            break;
        }
        // Set after every change event, whichever box sent it.
        LauncherActivity.mShouldReloadSearch = true;
    }

    public void showFragment()
    {
        // add, unlike replace, leaves this fragment in place, and the back-stack entry lets Back
        // remove HideAppsFragment and return here.
        getActivity().getFragmentManager().beginTransaction().add(R.id.fragment_content, HideAppsFragment.getInstance(true), "tag_hideapps")
                .addToBackStack("tag_search")
                .commit();
    }

    @Override
    public void onClick(View view) {
        // Specific row ids are checked before the generic toggle, so these rows open a screen or
        // dialog instead; only the last branch forwards a tap to a row's CheckBox, which then
        // reaches onCheckedChanged.
        if (view.getId() == R.id.lin_search_showhistory_excludeapps) { // Disable apps
            showFragment();
        } else if (view.getId() == R.id.lin_search_showhistory_excludeapps_reset) {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.pref_search_reset_excluded_apps_name)
                    .setMessage(R.string.pref_search_reset_excluded_apps_warning)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs only on Yes; Cancel closes the dialog without changing
                            // anything.
                            SearchPref.get().excludeAppInSearch(getActivity(), new ArrayList<String>());
                        }
                    }).setNegativeButton(android.R.string.cancel, null).create().show();

        } else if (view.getId() == R.id.lin_search_search_provider) { // Search provider
            // With prefix "", the keys take the form "enable-<provider>", and default true means
            // providers with no stored value start checked.
            showActionDialog((LinearLayout) view, R.array.search_providers, "", SearchDataUtils.PROVIDER_NAMES, getItems(SearchDataUtils.PROVIDER_NAMES, true, ""));
        } else if (view instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) view;
            if (layout.getChildCount() == 2) {
                View child = layout.getChildAt(1);
                if (child instanceof CheckBox) {
                    ((CheckBox) child).toggle();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VERIFY_LOCK) {
            if (Activity.RESULT_OK == resultCode) {
                showFragment();
            }
        }
    }

    public boolean[] getItems(List<String> keys, boolean def, String prefix) {
        // items[i] pairs with keys.get(i); each key is prefix + "enable-" + name, the same format
        // showActionDialog writes, so the two must stay in step.
        boolean[] items = new boolean[keys.size()];
        int i = 0;
        SharedPreferences prefs = SearchPref.get().getDefaultPreferences();
        for (String key : keys) {
            items[i] = prefs.getBoolean(prefix + "enable-" + key, def);
            i++;
        }
        return items;
    }

    public void setCheck(int res, boolean status) {
        CheckBox checkBox = (CheckBox) getView().findViewById(res);
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(status);
        checkBox.setOnCheckedChangeListener(this);
    }
    private void showActionDialog(LinearLayout linearLayout, int itemArray, final String prefix, final List<String> values,
            final boolean selectedItems[]) {
        // Each tick is committed at once through this editor, so the OK button only closes the
        // dialog. which indexes values, so the labels in itemArray must follow the same order.
        final SharedPreferences.Editor prefs = SearchPref.get().getDefaultPreferencesEditor();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(R.string.pref_dialog_title_gesture_action)
                .setMultiChoiceItems(itemArray, selectedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        prefs.putBoolean(prefix + "enable-" + values.get(which), isChecked).commit();
                    }
                }).setNegativeButton(android.R.string.ok, null);

        builder.create().show();
    }


}
