// Stand-in for Taboola's TaboolaEventListener (Taboola SDK, not served by any registry): the
// widget's resize and item-click events.
package com.taboola.android.listeners;

import com.taboola.android.TaboolaWidget;

public interface TaboolaEventListener {

    void taboolaViewResizeHandler(TaboolaWidget taboolaWidget, int height);

    /**
     * Returns true to let the widget open the item itself, false when the listener opened it.
     */
    boolean taboolaViewItemClickHandler(String url, boolean isOrganic);
}
