package com.privodor.launchers10.activities;

/**
 * Reuses the cropper library's image crop screen unchanged, with no overrides.
 */
public class WallpaperCropActivity extends com.theartofdev.edmodo.cropper.CropImageActivity {
}
