/*
 * Stores search settings in a single shared store named "_search_settings", through AppPrefBase's
 * typed accessors. Each setting is a read method with a built-in default, mostly paired with a
 * write method under the same key. Changing the excluded-app list also reloads the app provider so
 * search results follow the new list.
 */
package com.privodor.launchers10.pref;

import android.content.Context;

import com.privodor.launchers10.LauncherAppState;
import com.privodor.launchers10.fastsearch.provider.AppProvider;
import com.privodor.launchers10.fastsearch.utils.SearchDataUtils;

import java.util.List;

public class SearchPref extends AppPrefBase {

    /**
     * A single instance for the process, made by whichever get() overload runs first.
     */
    private static SearchPref _instance;

    private SearchPref(Context context) {
        super(context, "_search_settings");
    }

    /**
     * The context is used only on the first call; after that the existing instance is returned and
     * the argument is ignored.
     */
    public static SearchPref get( Context context ) {
        if ( _instance == null ) {
            _instance = new SearchPref( context );
        }
        return _instance;
    }

    /**
     * Falls back to LauncherAppState's context, so that state must already exist if this overload
     * runs first.
     */
    public static SearchPref get() {
        if ( _instance == null ) {
            _instance = new SearchPref( LauncherAppState.getInstance().getContext() );
        }
        return _instance;
    }

    public boolean isTagVisible() {
        return getBool( "tags-visible", true );
    }

    public void setTagVisible( boolean visible ) {
        setBool( "tags-visible", visible );
    }

    public boolean isHideIcon() {
        return getBool( "icons-hide", false );
    }

    public void setHideIcon( boolean hide ) {
        setBool( "icons-hide", hide );
    }

    public boolean isEnabledAppHistory() {
        return getBool( "enable-app-history", false );
    }

    public void setEnabledAppHistory( boolean enable ) {
        setBool( "enable-app-history", enable );
    }

    public boolean hideHistory() {
        return getBool( "history-hide", false );
    }

    public void setHideHistory( boolean hide ) {
        setBool( "history-hide", hide );
    }

    public boolean onClickHistoryEnabled() {
        return getBool( "history-onclick", false );
    }

    public void setOnClickHistoryEnabled( boolean enable ) {
        setBool( "history-onclick", enable );
    }

    public boolean isEnabledKeyboardWorkaround() {
        return getBool( "enable-keyboard-workaround", false );
    }

    public void setIsEnabledKeyboardWorkaround( boolean enable ) {
        setBool( "enable-keyboard-workaround", enable );
    }

    public boolean displayKeyboardOnStart() {
        return getBool( "display-keyboard", true );
    }

    public void setDisplayKeyboardOnStart( boolean display ) {
        setBool( "display-keyboard", display );
    }

    /**
     * If nothing is stored, 8 results are allowed.
     */
    public int maxSearchResult() {
        return getInt( "number-of-display-elements", 8 );
    }

    /**
     * The getter and setter share this name and differ only by parameter; "recency" is returned
     * until a mode is stored.
     */
    public String searchHistoryOrder() {
        return getString( "history-mode", "recency" );
    }

    public void searchHistoryOrder(String mode) {
        setString( "history-mode", mode );
    }

    /**
     * Returns the list under "excluded-apps-list"; what comes back when nothing is stored depends
     * on AppPrefBase.getStringList.
     */
    public List<String> excludeAppInSearch() {
        return getStringList( "excluded-apps-list" );
    }

    /**
     * The list is saved before the reload, so the provider reads the new exclusions. When
     * SearchDataUtils has no provider yet, only the saved list changes.
     */
    public void excludeAppInSearch(Context context, List<String> list) {
        setStringList( "excluded-apps-list", list );
        AppProvider appProvider = SearchDataUtils.get( context ).getAppProvider();
        if (appProvider != null) {
            appProvider.reload();
        }
    }
}
