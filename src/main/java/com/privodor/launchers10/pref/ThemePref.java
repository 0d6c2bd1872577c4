/*
 * Supplies launcher colors and shadow and particle flags from one shared ThemePref wrapped around
 * a ThemeModel. Color getters read the theme pack directly, with a hard-coded fallback when the
 * key is absent. Boolean getters check a stored preference first and fall back to the theme's
 * value, so calling a setter overrides the theme from then on. get() returns null until
 * checkTheme, get(Context) or init has created the instance.
 */
package com.privodor.launchers10.pref;

import android.content.Context;
import android.graphics.Color;

import com.privodor.launchers10.themehelper.ThemeManager;
import com.privodor.launchers10.themehelper.ThemeModel;

public class ThemePref extends AppPrefBase {

    /**
     * Shared instance, null until created; access is not synchronized.
     */
    private static ThemePref _instance;

    /**
     * Never null, because the constructor substitutes an empty ThemeModel when given null.
     */
    private final ThemeModel themePack;

    private ThemePref(Context context, ThemeModel theme) {
        // The getBool and setBool keys below are stored under this preference name through
        // AppPrefBase.
        super(context, "_pref_theme_settings");

        if(theme != null) {
            this.themePack = theme;
        } else {
            this.themePack = new ThemeModel();
        }
    }

    /**
     * Builds the instance at most once. If ThemeManager has no theme yet, it is initialised with
     * the context and queried again; a still-null theme falls to the empty-model branch of the
     * constructor. Any exception is swallowed, leaving _instance unchanged, so it may still be
     * null afterwards.
     */
    public static void checkTheme(Context context) {
        try {
            if (_instance == null) {
                ThemeModel theme = ThemeManager.get().getTheme();
                if (theme == null) {
                    ThemeManager.init(context);
                    theme = ThemeManager.get().getTheme();
                }
                _instance = new ThemePref(context, theme);
            }
        } catch (Exception e) {
        }
    }

    public static ThemePref get() {
        return _instance;
    }

    /**
     * Same as get(), but attempts creation first; can still return null if checkTheme failed.
     */
    public static ThemePref get(Context context) {
        checkTheme(context);
        return _instance;
    }

    /**
     * Replaces any existing instance unconditionally, unlike checkTheme, so earlier references
     * keep the old theme.
     */
    public static void init(Context context, ThemeModel theme) {
        _instance = new ThemePref(context, theme);
    }

    public int getDrawerAppTextColor() {
        return themePack.getColor("drawer_label_text", Color.BLACK);
    }

    public int getWorkspaceAppTextColor() {
        return themePack.getColor("workspace_label_text", Color.BLACK);
    }

    public int getPagerAppTextColor() {
        return themePack.getColor("pager_label_text", Color.BLACK);
    }

    public int getWidgetAppTextColor() {
        return themePack.getColor("widget_label_text", Color.BLACK);
    }

    public int getWidgetAppSecondaryTextColor() {
        return themePack.getColor("widget_label_text_secondary", Color.BLACK);
    }

    public int getDrawerScrollBgOverlayColor() {
        // Fallback is ARGB with alpha 0xBF (191 of 255), so the overlay is partly see-through.
        return themePack.getColor("scroller_bg_overlay", 0xBFE2E2E2);

    }

    public int getDrawerSearchTint() {
        return themePack.getColor("drawer_search_tint", Color.BLACK);
    }

    public int getPagerSearchTint() {
        return themePack.getColor("pager_search_tint", Color.BLACK);
    }

    public int getFolderTextColor() {
        return themePack.getColor("folder_text_label", Color.BLACK);
    }

    public int getFolderGlowColor() {
        // Fallback has zero alpha, so no glow is drawn unless the theme defines one.
        return themePack.getColor("folder_glow_color", 0x00000000);
    }

    public int getBadgeIconColor() {
        return themePack.getColor("app_badge_icon_color", Color.BLUE);
    }

    public int getBadgeTextColor() {
        return themePack.getColor("app_badge_text_color", Color.BLACK);
    }

    public int getOutlineColor() {
        return themePack.getColor("app_outline", Color.WHITE);

    }

    public int getScrollerTextColor() {
        return themePack.getColor("scoller_text", Color.WHITE);
    }

    public int getScrollerDisabledTextColor() {
        return themePack.getColor("scoller_text_disable", Color.GRAY);
    }

    public int getScrollerBgColor() {
        return themePack.getColor("scroller_bg",  0xFF000000);
    }

    public int getScrollerSliderTextColor() {
        return themePack.getColor("scroller_slider_text",  0xFF888888);
    }


    /**
     * The stored value under "pref_isShadowPagerDrawer", written by setShadowPagerDrawer, takes
     * priority. Only when nothing is stored does the theme's drawer flag apply.
     */
    public boolean isShadowAppDrawer() {
        return getBool("pref_isShadowPagerDrawer", themePack.getBoolean("drawer_lable_is_shadow", false));
    }

    public int getShadowAppDrawerColor() {
        return themePack.getColor("drawer_label_shadow", 0xDD000000);
    }

    public int getShadowAppPagerColor() {
        return themePack.getColor("pager_label_shadow", 0xDD000000);
    }

    public int getShadowWorkspaceColor() {
        return themePack.getColor("workspace_label_shadow", 0xDD000000);
    }
    public boolean isShadowPagerDrawer() {
        // Example: with nothing stored and the theme's pager flag true, this returns true; after
        // setShadowPagerDrawer(false) it returns false whatever the theme says.
        return getBool("pref_isShadowPagerDrawer", themePack.getBoolean("pager_lable_is_shadow", false));

    }

    public void setShadowPagerDrawer(boolean bool) {
        setBool("pref_isShadowPagerDrawer",bool);
    }


    public boolean isShadowWorkspaceDrawer() {
        return getBool("pref_isShadowWorkspaceDrawer", themePack.getBoolean("workspace_lable_is_shadow", false));

    }

    public void setShadowWorkspaceDrawer(boolean bool) {
        setBool("pref_isShadowWorkspaceDrawer",bool);
    }

    public void setWorkspacePartcle(boolean bool) {
        setBool("pref_isWorkspaceParticle",bool);
    }

    public boolean getWorkspacePartcle() {
        // Returns true when neither a stored preference nor the theme's "particle" key exists.
        return getBool("pref_isWorkspaceParticle", themePack.getBoolean("particle", true));
    }

    public void setWorkspacePartcleTouch(boolean bool) {
        setBool("pref_isWorkspaceParticleTouch",bool);
    }

    public boolean getWorkspacePartcleTouch() {
        return getBool("pref_isWorkspaceParticleTouch", themePack.getBoolean("particle_touch", true));
    }


    public boolean isShadowScrollerSlider() {
        // A stored setShadowScrollerSlider value wins; otherwise the theme flag, defaulting to
        // false.
        return getBool("pref_isShadowScrollerSlider", themePack.getBoolean("scroller_is_shadow", false));
    }

    public void setShadowScrollerSlider(boolean bool) {
        setBool("pref_isShadowScrollerSlider",bool);
    }

    public int getIndicatorNormal() {
        return themePack.getColor("circle_indicator_normal", 0xFF444444);
    }

    public int getIndicatorSelected() {
        return themePack.getColor("circle_indicator_selected", 0xFF000000);
    }

    public int getClockTimeColor() {
        return themePack.getColor("widget_clock_time", Color.WHITE);

    }

    public int getClockTimeAmColor() {
        return themePack.getColor("widget_clock_time_am", Color.WHITE);

    }

    public int getClockTimeShadowColor() {
        // Fallback is black with alpha 0x1F, a faint shadow.
        return themePack.getColor("widget_clock_time_shadow", 0x1F000000);

    }

    public int getClockDateColor() {
        return themePack.getColor("widget_clock_date", 0xFFFAFAFA);
    }

    public int getWeatherIconColor() {
        return themePack.getColor("widget_weather_icon", 0xFFFAFAFA);
    }

    public int getWeatherTextColor() {
        return themePack.getColor("widget_weather_text", 0xFFFAFAFA);
    }

}
