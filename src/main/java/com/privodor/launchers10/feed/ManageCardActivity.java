/*
 * A settings screen that lists feed cards through a CardAdapter in a vertical RecyclerView. The
 * action bar's Apply item calls save(), and the up button closes the screen.
 */
package com.privodor.launchers10.feed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

public class ManageCardActivity extends Activity {

    /**
     * Static flags shared with the feed cards. TrendingLayout.bind() reads _TrendCardChanged to
     * skip its refresh throttle and then clears it.
     */
    public static boolean _NewsCardChanged;
    public static boolean _HeaderCardChanged;
    public static boolean _TrendCardChanged;
    private CardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each time the screen opens, all flags are reset, so only changes made during this visit
        // are reported.
        _NewsCardChanged = false;
        _HeaderCardChanged = false;
        _TrendCardChanged = false;

        setContentView(R.layout.activity_manage_card);

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView mRecyclerView = findViewById(R.id.recycler_feed);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        adapter = new CardAdapter(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared before inflating, so items are not added twice if the menu is
        // rebuilt.
        menu.clear();
        getMenuInflater().inflate(R.menu.card, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.apply) {
            // Apply saves the adapter's state, and save() closes the screen.
            adapter.save();
        } else {
            // Items this screen doesn't handle go to the default handling, which decides the
            // return value.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

}
