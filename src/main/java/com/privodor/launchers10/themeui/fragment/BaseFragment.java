package com.privodor.launchers10.themeui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privodor.launchers10.R;
import com.privodor.launchers10.themeui.adapter.BaseAdapter;
import com.privodor.launchers10.themeui.model.IModel;

/**
 * A store list page: the adapter of the subclass in a three-column grid, where plain items take
 * one column and the header, large, loading and empty rows the full width.
 */
public abstract class BaseFragment<T extends IModel> extends Fragment {

    private static final int COLUMNS = 3;

    private BaseAdapter<T> mAdapter;

    /**
     * The page title shown above the list, or 0 for none.
     */
    protected abstract int getTitleRes();

    /**
     * Creates the adapter; it is called once the fragment is attached to its activity.
     */
    protected abstract BaseAdapter<T> getAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);
        TextView title = (TextView) root.findViewById(R.id.title);
        if (title != null) {
            if (getTitleRes() != 0) {
                title.setText(getTitleRes());
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
        }
        mAdapter = getAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), COLUMNS);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getItemViewType(position) == BaseAdapter.TYPE_ITEM ? 1 : COLUMNS;
            }
        });
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        return root;
    }

    /**
     * Rereads the applied theme and live wallpaper, which may have changed on another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.update();
            mAdapter.updateWallpaper();
        }
    }
}
