/*
 * Runs the launcher's search overlay. Each edit of the search field goes to updateRecords, which
 * cancels the running searcher and starts a new one. An empty query runs a history searcher that
 * fills the four-column history grid. Any other text runs a query searcher that fills the result
 * list. Broadcasts from the loading side switch the loader on and off and refresh the results.
 * setup must bind the launcher before the panel is shown. showLayout and hideLayout fade the panel
 * and tint the system bars, then run onInit and configureFirstRun, or onStop and onHidden.
 */
package com.privodor.launchers10.fastsearch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privodor.launchers10.LauncherActivity;
import com.privodor.launchers10.OverlayLayout;
import com.privodor.launchers10.R;
import com.privodor.launchers10.Utilities;
import com.privodor.launchers10.activities.SettingsActivity;
import com.privodor.launchers10.fastsearch.provider.AppProvider;
import com.privodor.launchers10.fastsearch.provider.QueryInterface;
import com.privodor.launchers10.fastsearch.provider.Results;
import com.privodor.launchers10.fastsearch.provider.Searchers;
import com.privodor.launchers10.fastsearch.ui.BlockableListView;
import com.privodor.launchers10.fastsearch.ui.BottomPullEffectView;
import com.privodor.launchers10.fastsearch.ui.KeyboardScrollHider;
import com.privodor.launchers10.fastsearch.utils.CameraUtils;
import com.privodor.launchers10.fastsearch.utils.SearchDataUtils;
import com.privodor.launchers10.feed.HotSearchLayout;
import com.privodor.launchers10.permission.PermissionLayout;
import com.privodor.launchers10.pref.SearchPref;
import com.privodor.launchers10.wallutils.BlurWallpaperLayout;

import java.util.ArrayList;

public class FastSearchLayout extends OverlayLayout implements View.OnTouchListener, QueryInterface, KeyboardScrollHider.KeyboardHandler {
    /**
     * Actions for the receiver registered in setup. START_LOAD shows the loader. LOAD_OVER re-runs
     * the current query. FULL_LOAD_OVER clears the loading flag and hides the loader. Actions are
     * matched case-insensitively.
     */
    public static final String LOAD_OVER = "com.privodor.launchers10.search.LOAD_OVER";
    public static final String FULL_LOAD_OVER = "com.privodor.launchers10.search.FULL_LOAD_OVER";
    public static final String START_LOAD = "com.privodor.launchers10.search.START_LOAD";
    /**
     * setup applies one of these two input types, depending on the keyboard workaround preference.
     */
    private static final int INPUT_TYPE_STANDARD = 589825;
    private static final int INPUT_TYPE_WORKAROUND = 32912;
    public LauncherActivity mLauncher;
    public HotSearchLayout mHotSearchLayout;
    View cleanBtn;
    public SearchResultAdapter mAdapter;
    public HistoryResultAdapter mHistoryAdapter;
    /**
     * Changed only by the loading broadcasts. updateRecords reads it to choose the hint for an
     * empty query.
     */
    boolean isLoading = false;
    /**
     * Read from the "first_search" preference in setup, defaulting to true. It is cleared when the
     * user taps Allow, so configureFirstRun stops offering the dialog until setup reads the
     * preference again.
     */
    boolean searchPerm = true;
    private RecyclerView mList;
    private RecyclerView mHistoryList;
    private BroadcastReceiver mReceiver;
    private View listContainer;
    private View listEmpty;
    private KeyboardScrollHider hider;
    private View mMenuButton;
    private EditText mSearchEditText;
    private View voiceBtn;
    private TextView cancelOrSearch;
    /**
     * The search task currently running. updateRecords cancels and replaces it, and resetTask
     * drops it.
     */
    private Searchers.BaseSearcher searcher;
    private boolean searchEditTextWorkaround;
    /**
     * Posted several times after the panel opens. Each run shows the keyboard only if the panel is
     * still visible, so a late run cannot bring the keyboard back after a hide.
     */
    private final Runnable displayKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            if (FastSearchLayout.this.isVisible()) {
                FastSearchLayout.this.showKeyboard();
            }
        }
    };
    /**
     * The counterpart of displayKeyboardRunnable. Each delayed run hides the keyboard only while
     * the panel is not VISIBLE, so reopening the panel quickly is not undone.
     */
    private final Runnable hideKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            if (FastSearchLayout.this.getVisibility() != VISIBLE) {
                FastSearchLayout.this.hideKeyboard();
            }
        }
    };
    /**
     * Guards startAd so that it marks the container only once.
     */
    private boolean adShowing = false;

    public FastSearchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FastSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastSearchLayout(Context context) {
        super(context);
    }

    /**
     * Looks up the child views and wires the buttons that do not need the launcher. The voice
     * button and all adapters are wired later in setup, once a launcher exists.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mHotSearchLayout = (HotSearchLayout) findViewById(R.id.hot_search_layout);
        mList = (RecyclerView) findViewById(android.R.id.list);
        mHistoryList = (RecyclerView) findViewById(R.id.history_search_list);


        listContainer = findViewById(R.id.search_layout_result_container);
        listEmpty = findViewById(R.id.main_empty);
        mMenuButton = findViewById(R.id.menu_btn_search_bar);
        mSearchEditText = (EditText)
                findViewById(R.id.edit_search_input);
        cleanBtn = findViewById(R.id.search_webview_clear_btn);
        voiceBtn = findViewById(R.id.search_voice_btn);
        cancelOrSearch = (TextView) findViewById(R.id.search_or_cancel_button);
        cancelOrSearch.setVisibility(View.VISIBLE);
        cancelOrSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FastSearchLayout.this.hideKeyboard();
                FastSearchLayout.this.hide(null);
            }
        });

        findViewById(R.id.search_webview_clear_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher. It re-runs the search as an empty
                // query, which shows history, and swaps the clear button back to the voice button.
                FastSearchLayout.this.mSearchEditText.setText("");
            }
        });

        mMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until setup has stored a launcher. It opens settings at the search
                // section.
                if (mLauncher != null)
                    Utilities.startActivitySafely(mLauncher, new Intent(mLauncher, SettingsActivity.class).putExtra(SettingsActivity.EXTRA_ID, R.id.tv_setting_search));
            }
        });


    }

    /**
     * Only the first call runs setup. Later calls are ignored whatever launcher they pass.
     */
    public void initalize(LauncherActivity launcher) {
        if (this.mLauncher == null) {
            setup(launcher);
        }
    }


    /**
     * Binds the panel to the launcher and wires everything that depends on it: receiver, adapters,
     * list layouts, text listeners and the keyboard scroll hider.
     */
    public void setup(LauncherActivity launcher) {
        this.mLauncher = launcher;
        mHotSearchLayout.create(launcher);


        voiceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLauncher.startVoice();
            }
        });


        searchPerm = SearchPref.get(launcher).getBool("first_search", true);

        BlurWallpaperLayout blurLayout = (BlurWallpaperLayout) findViewById(R.id.blur_layout_search);
        blurLayout.update();

        IntentFilter filter = new IntentFilter();
        filter.addAction(START_LOAD);
        filter.addAction(LOAD_OVER);
        filter.addAction(FULL_LOAD_OVER);

        // The previous receiver is unregistered first, so a repeated setup does not leave two
        // receivers registered. Failures, such as a receiver that is not registered, are
        // swallowed.
        if (mReceiver != null) {
            try {
                mLauncher.unregisterReceiver(mReceiver);
            } catch (Exception e) {
            }
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equalsIgnoreCase(LOAD_OVER)) {
                    // Re-runs the search on whatever text is currently typed, so freshly loaded
                    // data shows up.
                    updateRecords(mSearchEditText.getText().toString());
                } else if (intent.getAction().equalsIgnoreCase(FULL_LOAD_OVER)) {
                    isLoading = false;
                    displayLoader(false);
                } else if (intent.getAction().equalsIgnoreCase(START_LOAD)) {
                    isLoading = true;
                    displayLoader(true);
                }
            }
        };
        // mLauncher was just assigned from the argument, so this block is skipped only when setup
        // receives null.
        if (this.mLauncher != null) {
            mLauncher.registerReceiver(mReceiver, filter);
            SearchDataUtils.initInstance(launcher);
            mAdapter = new SearchResultAdapter(this, this, new ArrayList<Results.Result>());
            // The history adapter gets its own QueryInterface, which differs from this class in
            // two ways. Its itemSizeChanged does nothing, so the history count never toggles the
            // result container or empty view. A launch from history only hides the keyboard and
            // leaves the text alone.
            mHistoryAdapter = new HistoryResultAdapter(this, new QueryInterface() {
                @Override
                public void updateHistory(boolean visible) {
                    try {
                        TextView view = (TextView) FastSearchLayout.this.findViewById(R.id.text_recent_search);
                        view.setText(visible ? R.string.po_search_header_search_apps : R.string.po_search_header_recent_apps);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void resetTask() {
                    searcher = null;
                }

                @Override
                public void itemSizeChanged(int size) {
                }

                @Override
                public void launchOccurred(int launchCount, Results.Result result) {
                    FastSearchLayout.this.hideKeyboard();
                }

                @Override
                public LauncherActivity getLauncher() {
                    return mLauncher;
                }
            }, new ArrayList<Results.Result>());


            mList.setLayoutManager(new LinearLayoutManager(mLauncher));
            mHistoryList.setLayoutManager(new GridLayoutManager(mLauncher, 4, GridLayoutManager.VERTICAL, false));
            mList.setAdapter(mAdapter);
            mHistoryList.setAdapter(mHistoryAdapter);


            mSearchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String ns = s.toString();
                    // Every edit restarts the search. updateRecords cancels the previous searcher
                    // first.
                    FastSearchLayout.this.updateRecords(ns);
                    FastSearchLayout.this.displayClearOnInput();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Strips a leading space. The deletion fires the watcher again, so the search
                    // re-runs on the trimmed text. Typing a single space into an empty field
                    // leaves it empty.
                    if (s.length() > 0 && s.charAt(0) == ' ') {
                        s.delete(0, 1);
                    }
                }
            });
            mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Any editor action only hides the keyboard and is consumed. There is no
                    // separate submit step.
                    FastSearchLayout.this.hideKeyboard();
                    return true;
                }
            });
            // onTouch always returns true, so the field's own touch handling is consumed. Touching
            // the field shows the keyboard instead.
            mSearchEditText.setOnTouchListener(this);


            mLauncher.registerForContextMenu(mMenuButton);
            mList.setLongClickable(true);

            // This layout acts as the hider's KeyboardHandler through showKeyboard and
            // hideKeyboard. The result list must be a BlockableListView for the cast to succeed.
            hider = new KeyboardScrollHider(this, (BlockableListView) mList,
                    (BottomPullEffectView) findViewById(R.id.listEdgeEffect));
            hider.start();
            searchEditTextWorkaround = SearchPref.get().isEnabledKeyboardWorkaround();
            System.out.println("searchEditTextWorkaround:" + searchEditTextWorkaround);
            mSearchEditText.setInputType(searchEditTextWorkaround ? INPUT_TYPE_WORKAROUND : INPUT_TYPE_STANDARD);
            displayClearOnInput();
        }
    }


    /**
     * Runs at the end of every show. The permission dialog appears only when all three hold:
     * "don't ask" was never chosen, searchPerm is still true, and the search permission is
     * missing. "Later" does nothing, so the dialog returns on the next show.
     */
    private void configureFirstRun() {
        startAd();

        if (!SearchPref.get().getBool("first_search_never", false) && searchPerm && !PermissionLayout.hasSearchPermission(mLauncher)) {
            new AlertDialog.Builder(mLauncher)
                    .setTitle("Need Permissions")
                    .setMessage("Allow permissions to enable search your contacts,Phone Number etc")
                    .setPositiveButton(R.string.po_btn_allow, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            searchPerm = false;
                            PermissionLayout.requestSearchPermission(mLauncher);
                        }
                    })
                    .setNegativeButton(R.string.po_btn_later, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNeutralButton(R.string.po_btn_dontask, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SearchPref.get().setBool("first_search_never", true);
                        }
                    })
                    .create()
                    .show();
        }
    }

    public void onResume() {
        // Refreshes only while the panel is open. A hidden panel is refreshed by showLayout
        // instead.
        if (getVisibility() == View.VISIBLE) {
            onInit();
        }
    }

    /**
     * Refreshes the blur, the search data, the results for the current text and the hot-search
     * block. Keyboard handling runs only once the app provider reports it has loaded. The keyboard
     * is then requested immediately and again after 10, 100 and 500 ms, each retry guarded by
     * visibility.
     */
    public void onInit() {

        BlurWallpaperLayout blurLayout = (BlurWallpaperLayout) findViewById(R.id.blur_layout_search);
        blurLayout.update();
        SearchDataUtils.get(mLauncher).reInitIfNot(mLauncher);


        updateRecords(mSearchEditText.getText().toString());
        displayClearOnInput();
        mHotSearchLayout.bind();
        AppProvider appProvider = SearchDataUtils.get(mLauncher).getAppProvider();
        if (appProvider != null && appProvider.isLoaded()) {
            if (SearchPref.get().displayKeyboardOnStart()) {
                showKeyboard();
                new Handler().postDelayed(displayKeyboardRunnable, 10);
                new Handler().postDelayed(displayKeyboardRunnable, 100);
                new Handler().postDelayed(displayKeyboardRunnable, 500);
            } else {
                hideKeyboard();
            }
        }
    }


    public void onDestroy() {
        try {

            // These two steps share one try block, so an exception in either is swallowed. The ad
            // and camera cleanup below still run.
            SearchDataUtils.get(mLauncher).disconnectAll();

            mLauncher.unregisterReceiver(mReceiver);
            mReceiver = null;
        } catch (Exception e) {
        }
        destroyAd();
        CameraUtils.getCameraHandler().releaseCamera();
    }

    public void onPause() {
        if (getVisibility() == View.VISIBLE) {
            CameraUtils.getCameraHandler().releaseCamera();

        }
    }

    /**
     * hideLayout calls this before setting the panel GONE, so the visibility check still passes
     * there. Clearing the text also resets the results to history for the next open.
     */
    public void onStop() {
        if (getVisibility() == View.VISIBLE) {
            mSearchEditText.setText("");
            if (mLauncher!=null) {
                mLauncher.updateHotSearch();
            }
            CameraUtils.getCameraHandler().releaseCamera();

        }
    }


    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == mSearchEditText.getId() && isVisible()) {
            showKeyboard();
        }
        return true;
    }

    /**
     * Keeps the voice and clear buttons mutually exclusive. The clear button shows only when the
     * field has text.
     */
    private void displayClearOnInput() {
        if (mSearchEditText.getText().length() > 0) {
            voiceBtn.setVisibility(GONE);
            cleanBtn.setVisibility(VISIBLE);
        } else {
            voiceBtn.setVisibility(VISIBLE);
            cleanBtn.setVisibility(GONE);
        }

    }

    /**
     * While loading, it sets the loading hint, hides both buttons and shows the loader. When
     * loading ends, the clear view fades in and the loader fades out, each over
     * config_longAnimTime. The loader is then made GONE and reset to full alpha so the next load
     * starts opaque. displayClearOnInput then decides which button remains.
     */
    private void displayLoader(Boolean loading) {
        final View loaderBar = findViewById(R.id.loaderBar);
        final View clearView = findViewById(R.id.search_webview_clear_btn);
        int animationDuration = getResources().getInteger(
                android.R.integer.config_longAnimTime);
        if (!loading) {
            mSearchEditText.setHint(R.string.po_search_hint);
            clearView.setVisibility(View.VISIBLE);
            clearView.setAlpha(0f);
            clearView.animate()
                    .alpha(1f)
                    .setDuration(animationDuration)
                    .setListener(null);

            loaderBar.animate()
                    .alpha(0f)
                    .setDuration(animationDuration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            loaderBar.setVisibility(View.GONE);
                            loaderBar.setAlpha(1f);
                            FastSearchLayout.this.displayClearOnInput();
                        }
                    });
        } else {

            mSearchEditText.setHint(R.string.po_loading_please_wait);

            clearView.setVisibility(View.INVISIBLE);
            loaderBar.setAlpha(1f);
            voiceBtn.setVisibility(View.GONE);
            cleanBtn.setVisibility(View.GONE);
            loaderBar.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void updateRecords() {
        this.updateRecords(mSearchEditText.getText().toString());
    }

    /**
     * An empty query runs a HistorySearcher into the history adapter and calls itemSizeChanged(0),
     * which hides the result container. Any other text runs a QuerySearcher into mAdapter with
     * this layout as its interface, so its result count toggles the container through
     * itemSizeChanged.
     */
    private void updateRecords(String query) {


        if (searcher != null) {
            searcher.cancel(true);
        }

        if (query.length() == 0) {
            mList.setVerticalScrollBarEnabled(true);
            // With empty text, the hint tells the user to wait while a load is in progress.
            mSearchEditText.setHint((this.isLoading ? R.string.po_loading_please_wait : R.string.po_search_apps_hint));
            searcher = new Searchers.HistorySearcher(this, mHistoryAdapter);
            itemSizeChanged(0);
        } else {

            searcher = new Searchers.QuerySearcher(this, this.mAdapter, query);

        }
        searcher.execute();
    }

    @Override
    public void updateHistory(boolean visible) {
        try {
            TextView view = (TextView) findViewById(R.id.text_recent_search);
            view.setText(visible ? R.string.po_search_header_search_apps : R.string.po_search_header_recent_apps);
        } catch (Exception e) {
        }
    }

    /**
     * Drops the task reference, so the next updateRecords has nothing to cancel.
     */
    public void resetTask() {
        searcher = null;

    }

    @Override
    public void launchOccurred(int launchCount, Results.Result result) {

        // Acts only when text is present. Clearing the text restarts the search as history, and
        // the keyboard is hidden.
        if (!mSearchEditText.getText().toString().equals("")) {
            mSearchEditText.setText("");
            hideKeyboard();
        }

    }

    /**
     * Does nothing until setup has stored a launcher. The cancel button is shown together with the
     * keyboard and hidden with it in hideKeyboard.
     */
    @Override
    public void showKeyboard() {
        if (mLauncher != null && mSearchEditText != null) {
            mSearchEditText.requestFocus();
            ((InputMethodManager) mLauncher.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(mSearchEditText, InputMethodManager.SHOW_IMPLICIT);
            cancelOrSearch.setVisibility(VISIBLE);
        }
    }

    @Override
    public void hideKeyboard() {
        if (mLauncher != null) {
            // Hides the keyboard using the search field's window token, or the focused view's
            // token when the field is absent. It then drops focus from the field.
            View view = (mSearchEditText != null) ? mSearchEditText : mLauncher.getCurrentFocus();
            if (view != null) {
                ((InputMethodManager) mLauncher.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                cancelOrSearch.setVisibility(GONE);
                mSearchEditText.clearFocus();
            }
        }
    }


    private void updateStatusBarColor(int color) {
        updateStatusBarColor(color, 300);
    }

    /**
     * Runs only when Utilities.isLlpOrAbove() holds and a launcher is bound. Both bar colours
     * animate from their current value, and ArgbEvaluator interpolates each colour channel. The
     * navigation bar goes to black for any non-transparent target. For example, hideLayout passes
     * TRANSPARENT and both bars go transparent, while showLayout passes 0x35FFFFFF and the
     * navigation bar goes black.
     */
    @SuppressLint("NewApi")
    private void updateStatusBarColor(@ColorInt int color, int duration) {
        if (Utilities.isLlpOrAbove() && mLauncher != null) {
            Window window = mLauncher.getWindow();
            ObjectAnimator objectAnimator =
                    ObjectAnimator.ofInt(window, "statusBarColor",
                            window.getStatusBarColor(), color);
            objectAnimator.setEvaluator(new ArgbEvaluator());
            objectAnimator.setDuration(duration);
            objectAnimator.start();

            int toColor = (color != Color.TRANSPARENT) ? Color.BLACK : Color.TRANSPARENT;
            ObjectAnimator objectAnimatorNav =
                    ObjectAnimator.ofInt(window, "navigationBarColor",
                            window.getNavigationBarColor(), toColor);
            objectAnimatorNav.setEvaluator(new ArgbEvaluator());
            objectAnimatorNav.setDuration(duration);
            objectAnimatorNav.start();
        }
    }

    /**
     * Zero hides the result container and shows the empty view. Otherwise the empty view becomes
     * INVISIBLE, so it still keeps its layout space.
     */
    @Override
    public void itemSizeChanged(int size) {
        if (size == 0) {
            listContainer.setVisibility(GONE);
            listEmpty.setVisibility(VISIBLE);
        } else {

            listContainer.setVisibility(VISIBLE);
            listEmpty.setVisibility(INVISIBLE);
        }
    }

    @Override
    public LauncherActivity getLauncher() {
        return mLauncher;
    }

    /**
     * Does nothing when the panel is not VISIBLE, and onFinished then never runs. Otherwise the
     * panel fades from alpha 1 to 0 over 300 ms. At the end it stops, becomes GONE, and runs
     * onFinished or, when that is null, onHidden.
     */
    @Override
    protected void hideLayout(final Runnable onStart, final Runnable onFinished) {
        if (getVisibility() == VISIBLE) {
            destroyAd();
            updateStatusBarColor(Color.TRANSPARENT);
            ObjectAnimator objectAnimator =
                    ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);

            objectAnimator.setDuration(300);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    FastSearchLayout panel = FastSearchLayout.this;
                    panel.onStop();
                    panel.setVisibility(View.GONE);
                    if (onFinished != null) {
                        onFinished.run();
                    } else {
                        panel.onHidden();
                        System.out.println("hideLayout:onHidden called");
                    }
                }
            });
            objectAnimator.start();
        }
    }

    /**
     * The panel is made VISIBLE first so the fade can be seen. The animated and instant paths run
     * the same steps in the same order: onInit, bringToFront, onStart, then configureFirstRun.
     */
    @Override
    protected void showLayout(boolean animated, final Runnable onStart) {
        final FastSearchLayout panel = this;
        panel.setVisibility(View.VISIBLE);
        if (animated) {
            updateStatusBarColor(0x35FFFFFF);
            ObjectAnimator objectAnimator =
                    ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
            objectAnimator.setDuration(300);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    panel.onInit();
                    panel.bringToFront();
                    if (onStart != null) {
                        onStart.run();
                    }
                    panel.configureFirstRun();
                }
            });
            objectAnimator.start();
        } else {

            updateStatusBarColor(0x35FFFFFF);
            panel.onInit();
            panel.bringToFront();
            if (onStart != null) {
                onStart.run();
            }
            panel.configureFirstRun();
        }
    }

    /**
     * Opens the panel if needed, then sets the text. The TextWatcher then runs the search.
     */
    public void search(String text) {
        if (!isVisible()) {
            this.show(true);
        }
        mSearchEditText.setText(text);
    }

    /**
     * Queues hide-keyboard retries at 10, 100 and 500 ms. It restores alpha to 1 because the
     * fade-out left it at 0, which would make a later non-animated show invisible.
     */
    @Override
    protected void onHidden() {
        System.out.println("FAST:onHidden called"+this.getClass().getSimpleName());
        new Handler().postDelayed(hideKeyboardRunnable, 10);
        new Handler().postDelayed(hideKeyboardRunnable, 100);
        new Handler().postDelayed(hideKeyboardRunnable, 500);
        setAlpha(1.0f);
        this.setVisibility(GONE);
    }

    /**
     * Does nothing when the container is absent. It returns early when the container already has
     * children or adShowing is set. Otherwise it only marks adShowing.
     */
    private void startAd() {
        final FrameLayout container = (FrameLayout) findViewById(R.id.rectangle_container);
        if (container != null) {
            if (container.getChildCount() > 0 || adShowing) return;
            container.removeAllViews();

            adShowing = true;
        }
    }

    protected void destroyAd() {


    }
}
