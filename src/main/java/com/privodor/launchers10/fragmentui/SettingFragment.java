/*
 * Shows the launcher's main settings menu and sends each tapped entry to where it leads. Every
 * clickable view uses this fragment as its click listener, and onClick switches on the view id.
 * Depending on the entry, it stacks a sub-settings fragment over this one through showFragment,
 * starts a separate activity, or acts directly (restart, share, Facebook). The top-left button's
 * label and icon depend on whether the launcher is the default home, and they are refreshed on
 * each resume. The hidden-apps entry can require a passcode or pattern check, whose result comes
 * back through onActivityResult.
 */
package com.privodor.launchers10.fragmentui;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privodor.launchers10.LauncherActivity;
import com.privodor.launchers10.R;
import com.privodor.launchers10.Utilities;
import com.privodor.launchers10.activities.InfoActivity;
import com.privodor.launchers10.activities.PasscodeLockActivity;
import com.privodor.launchers10.activities.PatternLockActivity;
import com.privodor.launchers10.activities.SettingsActivity;
import com.privodor.launchers10.activities.ThemeStoreActivity;
import com.privodor.launchers10.fastsearch.utils.SearchDataUtils;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.pref.LockPref;
import com.privodor.launchers10.themehelper.ThemeManager;
import com.privodor.launchers10.thstore.ThemeUtilities;
import com.privodor.launchers10.utils.HomeUtils;
import com.privodor.launchers10.weather.WeatherActivity;

public class SettingFragment extends BaseSettingFragment implements
        View.OnClickListener {
    /**
     * Tags passed to showFragment when a sub-screen is added. TAG_SETTINGS is different: it names
     * every back-stack entry that showFragment creates.
     */
    public static final String TAG_ABOUT = "tag_about";
    public static final String TAG_DISPLAY = "tag_display";
    public static final String TAG_DESKTOP = "tag_desktop";
    public static final String TAG_DRAWER = "tag_drawer";
    public static final String TAG_HIDDENAPPS = "tag_hiddenapps";
    public static final String TAG_HIDEAPPS = "tag_hideapps";
    public static final String TAG_SEARCH = "tag_search";
    public static final String TAG_EFFECT = "tag_effects";
    public static final String TAG_GESTURE = "tag_gesture";
    public static final String TAG_ICONSIZE = "tag_iconsize";
    public static final String TAG_LOCKER = "tag_lockscreen";
    public static final String TAG_HIDENLOC = "tag_hiddenlock";
    public static final String TAG_SETTINGS = "tag_main";
    /**
     * Request code for the passcode or pattern check. onActivityResult opens hidden apps only when
     * a result with this code comes back as RESULT_OK.
     */
    private static int REQUEST_VERIFY_LOCK = 18;
    /**
     * Top-left button, kept so onResume can switch its label and icon without looking it up again.
     */
    TextView tvLeft;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each entry points to this fragment, so every tap ends up in the onClick switch on its
        // view id.
        view.findViewById(R.id.top_left).setOnClickListener(this);
        view.findViewById(R.id.tv_setting_display).setOnClickListener(this);
        view.findViewById(R.id.tv_setting_desktop).setOnClickListener(this);
        view.findViewById(R.id.tv_setting_appdrawer).setOnClickListener(this);
        view.findViewById(R.id.tv_setting_security).setOnClickListener(this);
        view.findViewById(R.id.tv_setting_theme).setOnClickListener(this);
        view.findViewById(R.id.tv_setting_search).setOnClickListener(this);
        view.findViewById(R.id.top_right).setOnClickListener(this);
        view.findViewById(R.id.tv_setting_gesture).setOnClickListener(this);
        view.findViewById(R.id.tv_setting_iconsize).setOnClickListener(this);
        view.findViewById(R.id.tv_setting_about).setOnClickListener(this);
        view.findViewById(R.id.top_mid).setOnClickListener(this);
        view.findViewById(R.id.tv_setting_share).setOnClickListener(this);
        view.findViewById(R.id.tv_setting_fb).setOnClickListener(this);
        view.findViewById(R.id.tv_setting_weather).setOnClickListener(this);
        tvLeft = (TextView) view.findViewById(R.id.top_left);
        // When this launcher is already the default home, the button offers a rating; otherwise it
        // offers to make the launcher the home. The icon goes in the top slot of the compound
        // drawables, above the text.
        if (HomeUtils.isDefaultSet(getActivity())) {
            tvLeft.setText(R.string.pref_setting_title_rate1);
            tvLeft.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.rateus_icon, 0, 0);
        } else {
            tvLeft.setText(R.string.pref_setting_title_home);
            tvLeft.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_icon, 0, 0);
        }
        // A caller can pass a view id in SettingsActivity.EXTRA_ID to open a section directly by
        // simulating a tap on it. This is skipped when state is being restored, so a recreated
        // activity does not stack the same sub-screen a second time. An id of 0, the getIntExtra
        // default, means no section.
        if (getActivity().getIntent().hasExtra(SettingsActivity.EXTRA_ID)) {
            if (savedInstanceState == null) {
                int extra = getActivity().getIntent().getIntExtra(
                        SettingsActivity.EXTRA_ID, 0);
                if (extra != 0) {
                    view.findViewById(extra).performClick();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful verification opens hidden apps; a cancelled or failed check leaves
        // this menu showing.
        if (requestCode == REQUEST_VERIFY_LOCK) {
            if (Activity.RESULT_OK == resultCode) {
                showFragment(HiddenAppsFragment.getInstance(), TAG_HIDDENAPPS);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Re-checked on every resume because the default home can change while the user is
            // away, for example in the home chooser opened by the top-left button.
            if (HomeUtils.isDefaultSet(getActivity())) {
                tvLeft.setText(R.string.pref_setting_title_rate1);
                tvLeft.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.rateus_icon, 0, 0);
            } else {
                tvLeft.setText(R.string.pref_setting_title_home);
                tvLeft.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_icon, 0, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:

                // If this is not yet the default home, the home chooser opens through
                // HomeUtils.selectHome. If it already is the default, this package's store page
                // opens instead.
                if (!HomeUtils.isDefaultSet(getActivity())) {
                    HomeUtils.selectHome(getActivity(), SettingsActivity.class);
                } else {
                    ThemeUtilities.openMarketPackage(getActivity(),
                            "com.privodor.launchers10");
                }
                break;

            case R.id.top_right:
                // Verification is required only when a lock mode is set and its recovery value is
                // non-empty. Mode 1 with a saved passcode opens the passcode screen, and mode 2
                // with a saved pattern opens the pattern screen. Any other case opens hidden apps
                // at once; for example, mode 1 with an empty passcode skips the check.
                int lockMode = LockPref.get().getLockMode();
                if (lockMode == 1 && !AppPref.get().getRecoveryPasscode().isEmpty()) {
                    startActivityForResult(new Intent(getActivity(), PasscodeLockActivity.class), REQUEST_VERIFY_LOCK);
                } else if (lockMode == 2 && !AppPref.get().getRecoveryPattern().isEmpty()) {
                    startActivityForResult(new Intent(getActivity(), PatternLockActivity.class), REQUEST_VERIFY_LOCK);
                } else {
                    showFragment(HiddenAppsFragment.getInstance(), TAG_HIDDENAPPS);
                }
                break;
            // Sections that stay inside settings are stacked over this menu with showFragment.
            // Theme store, weather and about start their own activities instead.
            case R.id.tv_setting_display:
                showFragment(new DisplayFragment(), TAG_DISPLAY);
                break;
            case R.id.tv_setting_desktop:
                showFragment(new DesktopFragment(), TAG_DESKTOP);
                break;
            case R.id.tv_setting_appdrawer:
                showFragment(new AppDrawerFragment(), TAG_DRAWER);
                break;
            case R.id.tv_setting_iconsize:
                showFragment(new IconSizeFragment(), TAG_ICONSIZE);
                break;
            case R.id.tv_setting_search:
                showFragment(new SearchFragment(), TAG_SEARCH);
                break;
            case R.id.tv_setting_theme:
                Intent storeIntent = new Intent(getActivity(), ThemeStoreActivity.class);
                startActivity(storeIntent);
                break;
            case R.id.tv_setting_gesture:
                showFragment(new GestureFragment(), TAG_GESTURE);
                break;
            case R.id.tv_setting_weather:
                Intent weatherIntent = new Intent(getActivity(), WeatherActivity.class);
                startActivity(weatherIntent);
                break;
            case R.id.tv_setting_security:
                showFragment(new LockHiddenFragment(), TAG_LOCKER);
                break;
            case R.id.top_mid:
                restartLauncher();
                break;
            case R.id.tv_setting_share:
                ThemeUtilities.shareLauncher(getActivity());
                break;
            case R.id.tv_setting_fb:
                // Opens the Facebook app when its package is installed, and falls back to the
                // browser otherwise.
                if (Utilities.isPackageInstalled(getActivity(), "com.facebook.katana")) {
                    Utilities.openFacebookApp(getActivity());
                } else {
                    Utilities.openFbInBrowser(getActivity());
                }
                break;
            case R.id.tv_setting_about:
                Intent infoIntent = new Intent(getActivity(), InfoActivity.class);
                startActivity(infoIntent);
                break;

            default:
                break;
        }
    }

    /**
     * Restarts the launcher. It drops search connections and resets the theme, then starts the
     * home intent. The home intent first targets this package, and if that throws, it names
     * LauncherActivity directly. The settings activity is finished either way, and then its own
     * process is killed. Any other exception is swallowed, so a failed restart leaves settings
     * open.
     */
    private void restartLauncher() {
        try {
            SearchDataUtils.get(getActivity().getApplicationContext()).disconnectAll();
            ThemeManager.get().reset(getActivity().getApplicationContext());
            // setFlags overwrites any existing flags with CLEAR_TASK, then addFlags adds NEW_TASK
            // on top, so both end up set. Android applies CLEAR_TASK only together with NEW_TASK,
            // so the home activity starts in a fresh task.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // Limiting the home intent to this package makes it resolve to this launcher
                // rather than to another home app or a chooser.
                intent.setPackage(getActivity().getPackageName());
                startActivity(intent);
            } catch (Exception e1) {
                intent.setComponent(new ComponentName(getActivity().getApplicationContext(), LauncherActivity.class));
                startActivity(intent);
            } finally {
                getActivity().finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * The sub-screen is added on top of fragment_content rather than replacing it, so this menu
     * stays underneath and Back returns to it. Every entry is named TAG_SETTINGS, and the action
     * bar's up arrow is turned on for going back.
     */
    public void showFragment(Fragment fragment, String tag) {
        getActivity().getFragmentManager().beginTransaction()
                .add(R.id.fragment_content, fragment, tag)
                .addToBackStack(TAG_SETTINGS).commit();
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
