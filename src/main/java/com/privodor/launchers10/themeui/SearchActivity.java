/*
 * Theme search screen: a three-column grid backed by SearchThemeAdapter is filtered by the search
 * text after every edit. The right-hand button shows a search icon while the field is empty and a
 * clear icon otherwise; clicking it empties the field. The back arrow acts like system back.
 */
package com.privodor.launchers10.themeui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privodor.launchers10.R;
import com.privodor.launchers10.themeui.adapter.BaseAdapter;
import com.privodor.launchers10.themeui.adapter.SearchThemeAdapter;

public class SearchActivity extends Activity {

    private RecyclerView mRecyclerView;

    private SearchThemeAdapter mAdapter;

    private EditText mEditTextSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_themes);
        mEditTextSearch = (EditText) findViewById(R.id.edit_search);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final ImageView clear = (ImageView) findViewById(R.id.search_clear_btn);
        // SRC_ATOP tints the button's icon a medium grey.
        clear.setColorFilter(Color.rgb(120, 120, 120), PorterDuff.Mode.SRC_ATOP);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditTextSearch.setText("");
            }
        });
        mAdapter = new SearchThemeAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // Items of view type 1 take one column, all others the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                int type = mAdapter.getItemViewType(i);
                // Only TYPE_ITEM cells share a row, three at a time, and every other view type
                // fills all three columns.
                return type == BaseAdapter.TYPE_ITEM ? 1 : 3;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mEditTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String ss = s.toString();
                // Swaps the icon to match whether there is text to clear.
                clear.setImageResource(ss.isEmpty() ? R.drawable.home_search_bar_icon_search : R.drawable.search_clear_btn);
                // Runs on every edit, including the empty string after clearing. Android's Filter
                // works off the UI thread and publishes results back on it.
                mAdapter.getFilter().filter(ss);
            }
        });
        // The adapter loads its data only after the layout manager, adapter and text watcher are
        // in place.
        mAdapter.load(this);
        addBanner();
    }


    private void addBanner() {
        FrameLayout top_ad_container = (FrameLayout) findViewById(R.id.banner_container);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
