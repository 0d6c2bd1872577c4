/*
 * Contract used by the theme adapters, their holders and click listeners: layout ids, the loading
 * flag, loading, tap handling and the applied package names.
 */
package com.privodor.launchers10.themeui.adapter;

import android.content.Context;

public interface IBaseAdapter<T> extends IBaseThemeLoader<T> {

    /**
     * Maps an adapter position to a model index, skipping any header row.
     */
    int getModelPosition(int position);

    int getHeaderLayoutId();

    int getItemLayoutId();

    int getLargetItemLayoutId();

    void onItemClick(T model, int position);

    boolean isLoading();

    void setLoading(boolean loading);

    void load(Context context);

    String getAppliedThemePackage();
    String getLWPThemePackage();
}
