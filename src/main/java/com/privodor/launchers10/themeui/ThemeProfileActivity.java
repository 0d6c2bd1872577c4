/*
 * Shows one theme's detail screen, built from a theme model passed in as a JSON intent extra: a
 * blurred first screenshot as the backdrop, the theme name, and a grid of previews from the
 * adapter. The action button's label is recomputed on each resume from install state, update need
 * and the stored current theme. Its click handler makes the same checks to decide between opening
 * the store listing and sending the theme-change intent. A missing or unparsable model ends the
 * activity in onCreate, and the adapter gets the first chance to consume Back.
 */
package com.privodor.launchers10.themeui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privodor.launchers10.R;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.themeui.adapter.BaseAdapter;
import com.privodor.launchers10.themeui.adapter.PreviewThemeAdapter;
import com.privodor.launchers10.themeui.model.ThemeModel;
import com.privodor.launchers10.themeui.request.LoadTask;
import com.privodor.launchers10.thstore.ThemeUtilities;
import com.privodor.launchers10.thstore.asset.BlurBitmapTransform;
import com.privodor.launchers10.thstore.asset.ThemeImage;

import org.json.JSONObject;

public class ThemeProfileActivity extends Activity {
    private ThemeModel thismodel;
    private int scrollPos = 0;

    /**
     * Serializes the model to JSON under the extra that onCreate reads; 68 is the request code the
     * caller receives in onActivityResult.
     */
    public static void openThemeDetail(Activity activity, ThemeModel model) {
        activity.startActivityForResult(
                new Intent(activity, ThemeProfileActivity.class).putExtra("_theme", model.asJSON()), 68);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a successful result for request code 110 also closes this screen; any other
            // request code, or a cancel, leaves it open.
            if (requestCode == 110) {
                finish();
            }
        }
    }

    /**
     * Returns the vertical offset summed by the scroll listener, not a value read back from the
     * view.
     */
    public int getScrollY() {
        return scrollPos;
    }

    private RecyclerView mRecyclerView;

    private PreviewThemeAdapter mAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_profile);
        mRecyclerView = findViewById(R.id.recyclerview);
        findViewById(R.id.back_action).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Any parse or construction failure is swallowed and leaves the model null, which the
        // check below turns into finish().
        try {
            String json = getIntent().getStringExtra("_theme");
            if (json != null) {
                thismodel = new ThemeModel(this, new JSONObject(json));
            }
        } catch (Exception e) {

        }
        if (thismodel != null && thismodel.getScreens().size() != 0) {
            // Screenshot entries starting with http load as URLs; anything else is treated as an
            // asset path inside the theme package.
            boolean isURL = thismodel.getScreens().get(0).startsWith("http");

            Glide.with(this).load(isURL ? thismodel.getScreens().get(0) : new ThemeImage.ThemeAssetUri(thismodel.getPackageName(), thismodel.getScreens().get(0))).asBitmap().transform(
                    new BlurBitmapTransform(this)).into((ImageView) findViewById(R.id.blr));

            ((TextView) findViewById(R.id.title_profile)).setText(thismodel.getName());

            mAdapter = new PreviewThemeAdapter(thismodel, this);
            // With the lookup below, rows of the item type take one of the three columns, so three
            // previews share a row; every other view type takes all three columns and fills its
            // row alone.
            final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // view type 1 takes one column, everything else spans the full row
                public int getSpanSize(int position) {
                    return mAdapter.getItemViewType(position) != BaseAdapter.TYPE_ITEM ? 3 : 1;
                }
            });
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Sums every dy delta since creation, so scrolling down 120 and then up 40
                    // leaves 80.
                    scrollPos += dy;
                }
            });
            mRecyclerView.setAdapter(mAdapter);
            ((Button) findViewById(R.id.btn_action)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Not installed, or installed but needing an update, opens the store listing.
                    // Installed, current and not yet applied sends the theme-change intent.
                    if (ThemeUtilities.get().isInstalled(ThemeProfileActivity.this, thismodel.getPackageName())) {
                        if (!LoadTask.needUpdate(ThemeProfileActivity.this, thismodel.getPackageName())) {
                            // Applied means the stored theme package equals this one; a null
                            // stored package counts as not applied.
                            boolean isApplied = false;
                            String current = AppPref.get().getAppThemePackage();
                            if (current != null) {
                                if (current.equals(thismodel.getPackageName())) {
                                    isApplied = true;
                                }
                            }
                            // When the theme is already applied, the click does nothing.
                            if (!isApplied) {
                                findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
                                try {
                                    // setPackage keeps the theme-change intent inside this app.
                                    // The screen finishes only if startActivity does not throw; if
                                    // it throws, the loading view stays visible.
                                    startActivity(new Intent("com.privodor.launchers10.intent.action.THEME_CHANGE").putExtra("package", thismodel.getPackageName()).setPackage(getPackageName()));
                                    finish();
                                } catch (Exception e) {

                                }
                            }
                        } else {
                            ThemeUtilities.openMarketPackage(ThemeProfileActivity.this, thismodel.getPackageName());
                        }
                    } else {
                        ThemeUtilities.openMarketPackage(ThemeProfileActivity.this, thismodel.getPackageName());
                    }
                }
            });
            findViewById(R.id.back_more).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onMoreItem(view);
                }
            });
            addBanner();
        } else {
            finish();
        }
    }

    private void addBanner() {
        final FrameLayout addHere = findViewById(R.id.banner_container);
    }

    /**
     * The rate item opens the store listing; every other menu item shares the theme.
     */
    private void onMoreItem(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenuInflater().inflate(R.menu.menu_option, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.rate) {
                    ThemeUtilities.openMarketPackage(ThemeProfileActivity.this, thismodel.getPackageName());
                } else {
                    LoadTask.sharePackageTheme(ThemeProfileActivity.this, thismodel);
                }
                return true;
            }
        });
        popup.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onBackPressed() {
        // The adapter may consume Back itself; the adapter is null only when onCreate finished
        // early.
        if (mAdapter == null || !mAdapter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only reached when a model was set, since an activity finished in onCreate skips
        // onResume; recomputing the label here refreshes it after the user returns from the store.
        boolean isInstalled = ThemeUtilities.get().isInstalled(this, thismodel.getPackageName());
        boolean isApplied = false;
        String current = AppPref.get().getAppThemePackage();
        if (isInstalled) {

            if (current != null) {
                if (current.equals(thismodel.getPackageName())) {
                    isApplied = true;
                }
            }
        }
        ((Button) findViewById(R.id.btn_action)).setText(isInstalled ? (!LoadTask.needUpdate(this, thismodel.getPackageName()) ? (isApplied ? R.string.applied : R.string.apply) : R.string.update) : R.string.download);
    }
}
