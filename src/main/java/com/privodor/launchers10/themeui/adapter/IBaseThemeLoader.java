/*
 * Receives a loaded list in one call that replaces the rows shown.
 */
package com.privodor.launchers10.themeui.adapter;

import java.util.List;

public interface IBaseThemeLoader<T> {

    void setItems(final List<T> list);
}
