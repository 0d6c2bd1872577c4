/*
 * Shows a three-column grid driven by a SectionedRecyclerViewAdapter that holds one
 * MineWallpaperAdapter section, and runs the chain that turns a picked image into the wallpaper.
 * startGallery opens a content chooser under request 71, whose result starts WallpaperCropActivity
 * under request 72. The cropped URI from that result is decoded into a bitmap and passed to
 * ThemeManager, after the live-wallpaper pack preference is cleared.
 */
package com.privodor.launchers10.themeui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privodor.launchers10.R;
import com.privodor.launchers10.Utilities;
import com.privodor.launchers10.activities.WallpaperCropActivity;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.themehelper.ThemeManager;
import com.privodor.launchers10.themeui.adapter.MineWallpaperAdapter;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.InputStream;

/**
 * Wallpaper page of the Mine tab: a Gallery entry, which lets the user pick an image, crop it and
 * set it as the wallpaper, followed by the wallpapers of the installed themes.
 */
public class MineWallpaperFragment extends Fragment {

    /**
     * Loaded section items take one column each, and every other row type spans all three.
     */
    private static final int COLUMNS = 3;
    /**
     * Request codes that tell apart the pick result and the crop result in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 71;
    private static final int REQUEST_CROP_IMAGE = 72;

    private SectionedRecyclerViewAdapter mSectionAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);
        View title = root.findViewById(R.id.title);
        if (title != null) {
            title.setVisibility(View.GONE);
        }
        mSectionAdapter = new SectionedRecyclerViewAdapter();
        mSectionAdapter.addSection(new MineWallpaperAdapter(this));
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), COLUMNS);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers, footers and loading or empty rows fill a whole grid row, so only loaded
                // items share one.
                return mSectionAdapter.getSectionItemViewType(position)
                        == SectionedRecyclerViewAdapter.VIEW_TYPE_ITEM_LOADED ? 1 : COLUMNS;
            }
        });
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mSectionAdapter);
        return root;
    }

    /**
     * Redraws the rows after the wallpaper section has loaded.
     */
    public void update() {
        // The adapter is null before onCreateView has run, so an early update is ignored.
        if (mSectionAdapter != null) {
            mSectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lets the user pick an image; onActivityResult crops it and sets it as the wallpaper.
     */
    public void startGallery() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try {
            // If no activity can answer the chooser, the exception is printed and nothing opens.
            startActivityForResult(Intent.createChooser(pick, getString(R.string.title_wallpaper)), REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop, a missing result intent, or a fragment detached from its
        // activity ends here with nothing changed.
        if (resultCode != Activity.RESULT_OK || data == null || getActivity() == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_IMAGE && data.getData() != null) {
            // The read-URI flag passes the picker's grant on to the crop activity so it can open
            // the image.
            Intent crop = new Intent(getActivity(), WallpaperCropActivity.class)
                    .setData(data.getData())
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(crop, REQUEST_CROP_IMAGE);
        } else if (requestCode == REQUEST_CROP_IMAGE) {
            // The cropped image's URI comes in CropImageActivity's result extra, and when it is
            // absent no wallpaper is set.
            Uri cropped = data.getParcelableExtra(CropImageActivity.EXTRA_RESULT_URI);
            if (cropped != null) {
                setWallpaper(cropped);
            }
        }
    }

    private void setWallpaper(Uri image) {
        // Declared outside the try so the finally block can reach it.
        InputStream in = null;
        try {
            in = getActivity().getContentResolver().openInputStream(image);
            // decodeStream gives null for data it cannot decode, and then the preference and
            // wallpaper are left as they were.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                // A picked image replaces any live-wallpaper pack.
                AppPref.get().setLWPPack("", 1);
                ThemeManager.setWallpaperBitmap(getActivity(), bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Utilities.closeSilently(in);
        }
    }
}
