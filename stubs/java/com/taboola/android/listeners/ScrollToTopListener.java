// Stand-in for Taboola's ScrollToTopListener (Taboola SDK, not served by any registry): told when
// the widget's own content is scrolled back to its top, so the outer list takes the scroll again.
package com.taboola.android.listeners;

public interface ScrollToTopListener {

    void onTaboolaWidgetOnTop();
}
