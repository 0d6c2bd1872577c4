/*
 * Builds the home screen in onCreate. It sets up process state and preferences, finds the views,
 * and fills the workspace with an optional feed page and the desktop page. It also wires click
 * handlers and registers one receiver for unread counts, theme wallpaper changes and time ticks.
 * The drawer is rebuilt from the model each time it opens. A click either launches the component
 * stored as a view's tag or routes by view id to a panel or screen. Static flags set by other
 * screens are consumed in onResume, and Back or a new home intent closes one panel at a time.
 */
package com.privodor.launchers10;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privodor.launchers10.activities.SettingsActivity;
import com.privodor.launchers10.cleaner.CleanerLayout;
import com.privodor.launchers10.fastsearch.FastSearchLayout;
import com.privodor.launchers10.feed.FeedLayout;
import com.privodor.launchers10.feed.HotSearchLayout;
import com.privodor.launchers10.intro.IntroLayout;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.pref.ThemePref;
import com.privodor.launchers10.themehelper.ThemeManager;
import com.privodor.launchers10.utils.HomeUtils;
import com.privodor.launchers10.utils.MyAppFilter;
import com.privodor.launchers10.views.DigitalClockView;
import com.privodor.launchers10.wallutils.BlurWallpaperLayout;
import com.privodor.launchers10.weather.WeatherActivity;
import com.privodor.launchers10.widget.WeatherLayout;
import com.privodor.launchers10.wizard.AlertHelper;
import com.privodor.launchers10.wizard.WelcomeWizard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The home screen: the workspace pages (feed, desktop with the clock and weather widget), the
 * hotseat, the search bar, the app drawer and the launcher's panels.
 */
public class LauncherActivity extends Activity implements View.OnClickListener,
        FeedLayout.IOnFeedClickListener, LauncherModel.Callbacks {
    /** Set by screens whose changes need the home rebuilt; acted on in onResume. */
    public static boolean mShouldRestart = false;
    /**
     * Like mShouldRestart, these are read and reset in onResume: reload the search panel, rebuild
     * the blur backdrop, apply the theme's wallpaper.
     */
    public static boolean mShouldReloadSearch = false;
    public static boolean mIsWallpaperChanged = false;
    public static boolean mShouldChangeWallpaper = false;

    public static final String ACTION_UNREAD_CHANGED = "com.privodor.launchers10.action.UNREAD_CHANGED";
    public static final String ACTION_THEME_WALLPAPER_CHANGED = "com.privodor.launchers10.action.THEME_WALLPAPER_CHANGED";
    /**
     * Request code matched in onActivityResult to pick up speech results.
     */
    private static final int REQUEST_VOICE = 101;
    /**
     * A drawer page holds 4 x 5 = 20 icons; bindAllApplications starts a new page at every
     * multiple of 20.
     */
    private static final int DRAWER_COLUMNS = 4;
    private static final int DRAWER_ROWS = 5;

    public Workspace mWorkspace;
    public BlurWallpaperLayout mBlurLayout;

    private View mHotseat;
    private View mQsbBar;
    private View mOverviewPanel;
    private View mAppDrawer;
    private PagedView mAppsPager;
    private FeedLayout mFeedLayout;
    private DigitalClockView mClockView;
    private WeatherLayout mWeatherLayout;
    private BottomOptionLayout mMenu;
    private EffectLayoutContainer mEffectLayout;
    private CleanerLayout mCleaner;
    private FastSearchLayout mFastSearch;
    private IntroLayout mIntro;
    private Stats mStats;
    /**
     * Unread counts keyed by the component named in the broadcast; updateBadges matches them to
     * icons by package only.
     */
    private final HashMap<ComponentName, Integer> mBadges = new HashMap<ComponentName, Integer>();

    /**
     * Unread counts for the badges, a rebuilt blur cache for the backdrops, and the clock's time.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_UNREAD_CHANGED.equals(intent.getAction())) {
                ComponentName component = intent.getParcelableExtra("component_name");
                // A broadcast without a component is ignored; a missing count reads as 0, which
                // clears that badge.
                if (component != null) {
                    mBadges.put(component, intent.getIntExtra("unread_number", 0));
                    updateBadges();
                }
            } else if (ACTION_THEME_WALLPAPER_CHANGED.equals(intent.getAction())) {
                mBlurLayout.updateBitmap();
                // The search panel's own blur view is redrawn too, and checked for null in case
                // that layout lacks it.
                BlurWallpaperLayout searchBlur = (BlurWallpaperLayout) mFastSearch.findViewById(R.id.blur_layout_search);
                if (searchBlur != null) {
                    searchBlur.updateBitmap();
                }
            } else if (mClockView != null) {
                // Any other action is one of the three time actions in the filter; the clock is
                // null when the desktop widget is off.
                mClockView.setCurrentTime();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context must be set before the first LauncherAppState.getInstance, which throws
        // without it, as in the model call below.
        LauncherAppState.setApplicationContext(this);
        AppPref.initInstance(this);
        ThemeManager.init(this);
        ThemePref.checkTheme(this);
        mStats = new Stats(this);
        // This activity is passed to the model, which calls back through bindAllApplications.
        LauncherAppState.getInstance().getModel().initialize(this);

        setContentView(R.layout.launcher);
        mBlurLayout = (BlurWallpaperLayout) findViewById(R.id.blur_layout);
        mWorkspace = (Workspace) findViewById(R.id.workspace);
        mHotseat = findViewById(R.id.hotseat);
        mQsbBar = findViewById(R.id.qsb_bar);
        mOverviewPanel = findViewById(R.id.overview_panel);
        mAppDrawer = findViewById(R.id.app_drawer);
        mAppsPager = (PagedView) findViewById(R.id.apps_pager);
        mMenu = (BottomOptionLayout) findViewById(R.id.bottom_options);
        mEffectLayout = (EffectLayoutContainer) findViewById(R.id.effect_layout);
        mCleaner = (CleanerLayout) findViewById(R.id.cleaner_layout);
        mFastSearch = (FastSearchLayout) findViewById(R.id.fast_search_layout);

        mWorkspace.setPageIndicator((PageIndicator) findViewById(R.id.page_indicator));
        // Page transition effects come from the saved names, one for the desktop and one for the
        // drawer's pager.
        PagedView.setFromString(mWorkspace, AppPref.get().getDesktopEffect());
        mAppsPager.setPageIndicator((PageIndicator) findViewById(R.id.apps_indicator));
        PagedView.setFromString(mAppsPager, AppPref.get().getPagerScreenTransition());
        // setupWorkspace relies on mWorkspace and its page indicator being set above.
        setupWorkspace();

        ImageView allApps = (ImageView) findViewById(R.id.all_apps_button);
        Drawable allAppsIcon = ThemeManager.get().getAllAppsIcon();
        // Without a themed icon, the layout's own image stays.
        if (allAppsIcon != null) {
            allApps.setImageDrawable(allAppsIcon);
        }
        allApps.setOnClickListener(this);
        // GONE, not INVISIBLE, so a disabled search bar takes no space.
        mQsbBar.setVisibility(AppPref.get().getSearchBarEnable() ? View.VISIBLE : View.GONE);
        mQsbBar.setOnClickListener(this);
        mAppDrawer.setOnClickListener(this);

        mMenu.setup(this);
        // Each bottom-menu button is routed through onClick by its id.
        for (int id : new int[]{R.id.wallpaper_button, R.id.themes_button, R.id.settings_button,
                R.id.system_settings_button, R.id.widget_button}) {
            mMenu.findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.drawer_effect_button).setOnClickListener(this);
        mFastSearch.initalize(this);
        // The filter's actions match the branches of mReceiver; time ticks reach only receivers
        // registered in code like this. onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(ACTION_UNREAD_CHANGED);
        filter.addAction(ACTION_THEME_WALLPAPER_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(mReceiver, filter);

        // First launch lays the intro over the whole content view until dismissWallpaperScreen
        // removes it. Later launches try showThemeRateDialog, and showLwpRateDialog only when that
        // returns false.
        if (AppPref.get().isAppFirstLaunch()) {
            mIntro = IntroLayout.loadfromXML(this);
            ((ViewGroup) findViewById(android.R.id.content)).addView(mIntro);
            AlertHelper.showDefaultFirstDialog(this);
        } else if (!AlertHelper.showThemeRateDialog(this)) {
            AlertHelper.showLwpRateDialog(this);
        }
        WelcomeWizard.showNotification(this);
        // Posted, so the wizard runs on a later loop of the main thread, after onCreate has
        // returned.
        mWorkspace.post(new Runnable() {
            public void run() {
                WelcomeWizard.onLoadComplete(LauncherActivity.this);
            }
        });

        // The intent that started the activity is checked here; later intents arrive through
        // onNewIntent.
        handleIntent(getIntent());
    }

    /**
     * Puts the unread counts on the drawer's icons of the same package.
     */
    private void updateBadges() {
        // Every drawer icon gets a count, 0 when no badged component shares its package, so stale
        // badges clear. If several components of one package are badged, the last one met in
        // HashMap order wins.
        for (int p = 0; p < mAppsPager.getPageCount(); p++) {
            ViewGroup page = (ViewGroup) mAppsPager.getPageAt(p);
            for (int i = 0; i < page.getChildCount(); i++) {
                // Pages hold only PagedViewIcons tagged with a ComponentName, as
                // bindAllApplications builds them.
                PagedViewIcon icon = (PagedViewIcon) page.getChildAt(i);
                ComponentName component = (ComponentName) icon.getTag();
                int count = 0;
                for (ComponentName badged : mBadges.keySet()) {
                    if (badged.getPackageName().equals(component.getPackageName())) {
                        count = mBadges.get(badged);
                    }
                }
                icon.setBadge(count);
            }
        }
    }

    /**
     * The desktop page, with the feed to its left when the left page is on.
     */
    private void setupWorkspace() {
        LayoutInflater inflater = getLayoutInflater();
        // With the left page on, the feed is page 0 and the desktop page 1; otherwise the desktop
        // is the only page.
        if (AppPref.get().isShowLeftPage()) {
            mFeedLayout = (FeedLayout) inflater.inflate(R.layout.layout_feed, mWorkspace, false);
            mWorkspace.addView(mFeedLayout);
            // This activity serves as both the feed's host and its click listener, through
            // onSearch and onVoiceSearch.
            mFeedLayout.onAttach(this, this);
            // The feed hears only when it becomes page 0 and when a switch leaves page 0; switches
            // between other pages don't reach it.
            mWorkspace.setPageSwitchListener(new PagedView.PageSwitchListener() {
                @Override
                public void onPageSwitch(int oldPage, int newPage) {
                    if (newPage == 0) {
                        mFeedLayout.onShown();
                    } else if (oldPage == 0) {
                        mFeedLayout.onHidden();
                    }
                }
            });
        }
        ViewGroup desktop = (ViewGroup) inflater.inflate(R.layout.workspace_screen, mWorkspace, false);
        // The clock and weather widget exist only when enabled; a null mClockView tells onResume
        // and the receiver the widget is absent.
        if (AppPref.get().isDesktopWidgetInfo()) {
            inflater.inflate(R.layout.app_widget_layout, desktop, true);
            mClockView = (DigitalClockView) desktop.findViewById(R.id.clock_view);
            mWeatherLayout = (WeatherLayout) desktop.findViewById(R.id.weather_layout);
            mClockView.setCurrentTime();
            ThemePref themePref = ThemePref.get(this);
            if (themePref.isShadowWorkspaceDrawer()) {
                // Each of these ids must be a TextView inside the widget layout, or the cast
                // fails.
                for (int id : new int[]{R.id.am_view, R.id.date_view, R.id.image_cloud, R.id.temp_view,
                        R.id.weather_city, R.id.weather_status}) {
                    ((TextView) desktop.findViewById(id)).setShadowLayer(2f, 0f, 1f, themePref.getShadowWorkspaceColor());
                }
            }
        }
        mWorkspace.addView(desktop);
        // The desktop is always the last page, so home opens there with or without the feed.
        mWorkspace.setCurrentPage(mWorkspace.getPageCount() - 1);
        com.privodor.launchers10.gdx.LwpHost.attach(this);
    }

    /**
     * Fills the drawer's pages with the apps, DRAWER_COLUMNS x DRAWER_ROWS a page.
     */
    @Override
    public void bindAllApplications() {
        // Pages are rebuilt from scratch on each call, so the drawer reflects the current app
        // list; showAppDrawer calls this on every open.
        mAppsPager.removeAllViews();
        List<ResolveInfo> apps = LauncherAppState.getInstance().getModel()
                .loadAllApps(new MyAppFilter(), AppPref.get().getHiddenAppsList());
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        ThemePref themePref = ThemePref.get(this);
        LayoutInflater inflater = getLayoutInflater();
        GridLayout page = null;
        for (int i = 0; i < apps.size(); i++) {
            // Indexes 0, 20, 40 and so on start pages, so 45 apps give pages of 20, 20 and 5; with
            // no apps no page is added.
            if (i % (DRAWER_COLUMNS * DRAWER_ROWS) == 0) {
                page = new GridLayout(this);
                page.setColumnCount(DRAWER_COLUMNS);
                mAppsPager.addView(page);
            }
            ResolveInfo info = apps.get(i);
            final ComponentName component = LauncherModel.getComponentNameFromResolveInfo(info);
            PagedViewIcon icon = (PagedViewIcon) inflater.inflate(R.layout.app_drawer_item, page, false);
            icon.applyDirect(info.loadLabel(getPackageManager()).toString(),
                    new BitmapDrawable(getResources(), iconCache.getIconByComponent(component)));
            icon.setTextColor(themePref.getPagerAppTextColor());
            if (themePref.isShadowPagerDrawer()) {
                icon.setShadowLayer(2f, 0f, 1f, themePref.getShadowAppPagerColor());
            }
            // The tag makes onClick treat the icon as a launch and lets updateBadges find its
            // package.
            icon.setTag(component);
            icon.setOnClickListener(this);
            // Weight 1 with width 0 lets the four columns share the page width equally.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            page.addView(icon, lp);
        }
        // Each open starts at the first page, then badges are applied to the new icons.
        mAppsPager.setCurrentPage(0);
        updateBadges();
    }

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    public View getHotseat() {
        return mHotseat;
    }

    public View getQsbBar() {
        return mQsbBar;
    }

    public View getOverviewPanel() {
        return mOverviewPanel;
    }

    public Stats getStats() {
        return mStats;
    }

    /**
     * Each dispatch passes the transition step only to views implementing LauncherTransitionable;
     * other views are skipped.
     */
    public void dispatchOnLauncherTransitionPrepare(View v, boolean animated, boolean toWorkspace) {
        if (v instanceof LauncherTransitionable) {
            ((LauncherTransitionable) v).onLauncherTransitionPrepare(this, animated, toWorkspace);
        }
    }

    public void dispatchOnLauncherTransitionStart(View v, boolean animated, boolean toWorkspace) {
        if (v instanceof LauncherTransitionable) {
            ((LauncherTransitionable) v).onLauncherTransitionStart(this, animated, toWorkspace);
        }
    }

    public void dispatchOnLauncherTransitionEnd(View v, boolean animated, boolean toWorkspace) {
        if (v instanceof LauncherTransitionable) {
            ((LauncherTransitionable) v).onLauncherTransitionEnd(this, animated, toWorkspace);
        }
    }

    public void showAppDrawer() {
        bindAllApplications();
        // Binding comes first, so the drawer never shows the previous list.
        mAppDrawer.setVisibility(View.VISIBLE);
    }

    private void hideAppDrawer() {
        mAppDrawer.setVisibility(View.GONE);
    }

    public void boost() {
        mCleaner.show(true);
    }

    public void openSearch() {
        mFastSearch.show(true);
    }

    /**
     * The hidden apps, behind the lock when one is set.
     */
    public void hiddenApps() {
        // Opens the settings screen with R.id.top_right as EXTRA_ID; that screen decides what the
        // id opens.
        Utilities.startActivitySafely(this, new Intent(this, SettingsActivity.class)
                .putExtra(SettingsActivity.EXTRA_ID, R.id.top_right));
    }

    public void startThemeSettings() {
        Utilities.startActivitySafely(this, new Intent(this, SettingsActivity.class));
    }

    public void startSettings() {
        Utilities.startActivitySafely(this, new Intent(Settings.ACTION_SETTINGS));
    }

    /**
     * Opens the system's recent apps through the status bar service where the platform allows it.
     */
    public void showRecent() {
        try {
            Object statusBar = getSystemService("statusbar");
            // StatusBarManager is reached by reflection; any exception on the way shows the
            // not-found message instead.
            Class.forName("android.app.StatusBarManager").getMethod("toggleRecentApps").invoke(statusBar);
        } catch (Exception e) {
            HomeUtils.showMessage(this, R.string.pref_search_application_not_found);
        }
    }

    public void showMenu() {
        mMenu.show(true);
    }

    public void startWallpaper() {
        Intent pickWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
        // A chooser lets the user pick among the apps that handle ACTION_SET_WALLPAPER.
        Utilities.startActivitySafely(this, Intent.createChooser(pickWallpaper, getString(R.string.title_wallpaper)));
    }

    public void startVoice() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            // With no speech recognizer installed this throws and a message shows; results come
            // back in onActivityResult.
            startActivityForResult(intent, REQUEST_VOICE);
        } catch (ActivityNotFoundException e) {
            HomeUtils.showMessage(this, R.string.pref_search_application_not_found);
        }
    }

    /**
     * Reloads the trends shown in the search panel.
     */
    public void updateHotSearch() {
        HotSearchLayout hotSearch = (HotSearchLayout) mFastSearch.findViewById(R.id.hot_search_layout);
        // Null when the search layout has no trends view.
        if (hotSearch != null) {
            hotSearch.bind();
        }
    }

    /**
     * Opens the page-effect picker for the workspace or the drawer's pager.
     */
    private void showEffects(PagedView pagedView) {
        ((LinearLayout) mEffectLayout.findViewById(R.id.lin_effect)).removeAllViews();
        mEffectLayout.initEffect(pagedView);
        // Only the workspace enters overview mode; the drawer's pager is left as is.
        if (pagedView == mWorkspace) {
            mWorkspace.enterOverviewMode();
        }
        mEffectLayout.show(true);
    }

    public void dismissWallpaperScreen() {
        // Clearing the first-launch flag keeps the intro and first dialog from returning at the
        // next start; mIntro is null when no intro was added.
        AppPref.get().setAppFirstLaunch(false);
        if (mIntro != null) {
            ((ViewGroup) mIntro.getParent()).removeView(mIntro);
            mIntro = null;
        }
    }

    public void dismissWallpaperScreenChange() {
        // The saved theme's wallpaper is applied before the intro is removed.
        ThemeManager.setWallpaper(this, AppPref.get().getAppThemePackage());
        dismissWallpaperScreen();
    }

    /**
     * Feed callbacks lead to the same search and voice actions as the search bar.
     */
    @Override
    public void onSearch() {
        openSearch();
    }

    @Override
    public void onVoiceSearch() {
        startVoice();
    }

    @Override
    public void onClick(View v) {
        // Drawer icons carry a ComponentName tag; every other clickable here is matched by id.
        Object tag = v.getTag();
        if (tag instanceof ComponentName) {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent((ComponentName) tag);
            // Launches are counted only when the start succeeded.
            if (Utilities.startActivitySafely(this, intent)) {
                mStats.recordLaunch(intent);
            }
            return;
        }
        int id = v.getId();
        if (id == R.id.all_apps_button) {
            showAppDrawer();
        } else if (id == R.id.qsb_bar) {
            openSearch();
        } else if (id == R.id.drawer_effect_button) {
            showEffects(mAppsPager);
        } else if (v == mMenu) {
            mMenu.hide(null);
        } else if (id == R.id.wallpaper_button) {
            mMenu.hide(null);
            startWallpaper();
        } else if (id == R.id.themes_button || id == R.id.settings_button) {
            mMenu.hide(null);
            startThemeSettings();
        } else if (id == R.id.system_settings_button) {
            mMenu.hide(null);
            startSettings();
        } else if (id == R.id.widget_button) {
            // hide receives the runnable to run for opening the effect picker; the other buttons
            // pass null.
            mMenu.hide(new Runnable() {
                public void run() {
                    showEffects(mWorkspace);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recreating rebuilds everything; the other static flags stay set and are handled by the
        // new instance's onResume.
        if (mShouldRestart) {
            mShouldRestart = false;
            recreate();
            return;
        }
        if (mShouldReloadSearch) {
            mShouldReloadSearch = false;
            mFastSearch.setup(this);
        }
        if (mIsWallpaperChanged) {
            mIsWallpaperChanged = false;
            mBlurLayout.updateBitmap();
        }
        if (mShouldChangeWallpaper) {
            mShouldChangeWallpaper = false;
            ThemeManager.setWallpaper(this, AppPref.get().getAppThemePackage());
        }
        // The weather layout is used only under this check, since both widget views are set
        // together in setupWorkspace.
        if (mClockView != null) {
            mClockView.setCurrentTime();
            mWeatherLayout.load();
            mWeatherLayout.onResume();
        }
        if (mFeedLayout != null) {
            mFeedLayout.onResume();
        }
        mFastSearch.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // WeatherActivity's static flag is cleared each time home is left.
        WeatherActivity.isWeatherChanged = false;
        mFastSearch.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFastSearch.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(mReceiver);
        mFastSearch.onDestroy();
        if (mFeedLayout != null) {
            mFeedLayout.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent.
        setIntent(intent);
        // A home intent without the setDefault extra closes the open panel and returns to the
        // desktop, the last page.
        if (!handleIntent(intent)) {
            closePanels();
            mWorkspace.snapToPage(mWorkspace.getPageCount() - 1);
        }
    }

    /**
     * The "setDefault" extra of the welcome notification opens the set-default flow.
     */
    private boolean handleIntent(Intent intent) {
        if (intent != null && intent.getIntExtra("setDefault", 0) == 1) {
            // The extra is removed so handling the same intent again doesn't start the flow twice.
            intent.removeExtra("setDefault");
            HomeUtils.selectHome(this, LauncherActivity.class);
            return true;
        }
        return false;
    }

    /**
     * Closes the open panel; false when none was open.
     */
    private boolean closePanels() {
        // One call closes only the first open panel in this order: search, effects, cleaner, menu,
        // then drawer.
        if (mFastSearch.isVisible()) {
            mFastSearch.hide(null);
        } else if (mEffectLayout.isVisible()) {
            mEffectLayout.hide(null);
        } else if (mCleaner.isVisible()) {
            mCleaner.hide(null);
        } else if (mMenu.isVisible()) {
            mMenu.hide(null);
        } else if (mAppDrawer.getVisibility() == View.VISIBLE) {
            hideAppDrawer();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the home activity; with nothing open it does nothing.
        closePanels();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VOICE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the top recognition result is searched.
            if (results != null && !results.isEmpty()) {
                mFastSearch.search(results.get(0));
            }
        }
    }

    /**
     * Counts the launches of each component.
     */
    public static class Stats {
        private final SharedPreferences mPrefs;

        Stats(Context context) {
            // Counts live in their own preferences file, one int per flattened component name.
            mPrefs = context.getSharedPreferences("launcher_stats", Context.MODE_PRIVATE);
        }

        public void recordLaunch(Intent intent) {
            ComponentName component = intent.getComponent();
            if (component != null) {
                String key = component.flattenToString();
                // Read, add one, then apply, which writes asynchronously; a second launch stores
                // 2.
                mPrefs.edit().putInt(key, mPrefs.getInt(key, 0) + 1).apply();
            }
        }
    }
}
