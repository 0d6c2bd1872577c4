/*
 * Drives a settings list where the user picks which feed cards and news categories to show. Row 0
 * is a header with weather, trends and opt-out toggles; each later row is a category, and row 1
 * also carries a "check all" switch. Row listeners only change the adapter's fields and the
 * CardCategory objects loaded in the constructor. Nothing is stored until save runs: it writes
 * changed toggles through NewsDbHelper, writes the checked category IDs to shared preferences,
 * raises change flags on ManageCardActivity and closes the activity.
 */
package com.privodor.launchers10.feed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.privodor.launchers10.feed.model.CardCategory;
import com.privodor.launchers10.feed.request.FeedService;
import com.privodor.launchers10.feed.request.NewsDbHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.Holder> {

    /**
     * One entry per category row; adapter position p shows items[p - 1] because the header takes
     * position 0.
     */
    final private List<CardCategory> items = new ArrayList<>();
    private final Activity mContext;
    private final LayoutInflater mInflater;
    /**
     * Header toggle states, read from NewsDbHelper in the constructor and written by
     * HeaderHolder's listeners; save compares each one against the stored value.
     */
    boolean hasWeather = true;
    boolean hasOpted = false;
    boolean hasTrends = true;
    /**
     * Set by any category change; save persists the category set only when this is true, so
     * header-only edits leave the stored categories alone.
     */
    private boolean changed = false;

    public CardAdapter(Activity context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);

        items.clear();
        // The checked state shown in each category row comes from these CardCategory objects.
        items.addAll(FeedService.getInstance().getAllCategoriesByCountry(mContext));

        hasWeather = NewsDbHelper.showWeather(mContext);
        hasTrends = NewsDbHelper.showTrends(mContext);
        hasOpted = NewsDbHelper.showOpted(mContext);
        changed = false;
    }

    public void save() {
        // Each toggle is written, and its flag raised, only when it differs from the stored value,
        // so flipping a switch and back causes no write. Weather and trends raise the header flag;
        // opt-out raises the trend flag.
        if (NewsDbHelper.showWeather(mContext) != hasWeather) {
            NewsDbHelper.setShowWeather(mContext, hasWeather);
            ManageCardActivity._HeaderCardChanged = true;
        }
        if (NewsDbHelper.showTrends(mContext) != hasTrends) {
            NewsDbHelper.setShowTrends(mContext, hasTrends);
            ManageCardActivity._HeaderCardChanged = true;
        }
        if (NewsDbHelper.showOpted(mContext) != hasOpted) {
            NewsDbHelper.setShowOpted(mContext, hasOpted);
            ManageCardActivity._TrendCardChanged = true;
        }
        // Category IDs are stored as strings; for example, categories 3 and 7 checked give {"3",
        // "7"}.
        Set<String> set = new HashSet<>();
        for (CardCategory c : items) {
            if (c.isChecked()) {
                set.add("" + c.getCategoryId());
            }
        }
        if (changed) {
            mContext.getSharedPreferences("card_filter", Context.MODE_PRIVATE).edit().putStringSet("categories", set).apply();
            ManageCardActivity._NewsCardChanged = true;
        }
        // finish follows the writes, so every change flag is already set when the activity closes.
        mContext.finish();
    }

    /**
     * Treats none checked the same as all checked. With 5 categories, 0 or 5 checked gives true
     * and 3 checked gives false.
     */
    final boolean isCheckAll() {
        int count = items.size();
        int countCheck = 0;
        for (CardCategory c : items) {
            if (c.isChecked()) {
                countCheck++;
            }
        }
        return (countCheck == 0 || countCheck == count);
    }

    /**
     * Checks every category and rebinds all rows, so each checkbox and the row 1 switch redraw
     * from the new state.
     */
    final void setCheckAll() {
        for (CardCategory c : items) {
            c.setChecked(true);
        }
        changed = true;
        notifyDataSetChanged();
    }

    /**
     * wasAll comes from isCheckAll, and isAll here also treats none checked as all. When the two
     * differ, row 1 is refreshed and recomputes its "check all" switch.
     */
    public void upadate(boolean wasAll) {
        // changed is set even when the "all" state stays the same. With 4 categories all checked,
        // unchecking one makes isAll false, so row 1 is rebound and its switch turns off and
        // becomes enabled.
        int count = items.size();
        int countCheck = 0;
        for (CardCategory c : items) {
            if (c.isChecked()) {
                countCheck++;
            }
        }
        changed = true;
        boolean isAll = countCheck == 0 || countCheck == count;
        if (wasAll != isAll) {
            notifyItemChanged(1);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header; with no categories only the header is counted.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 1 gets its own type so it inflates the layout with the "check all" switch; that
        // row still shows the first category.
        return position == 0 ? TYPE_HEADER : position == 1 ? TYPE_FEED_FIRST : TYPE_FEED;
    }

    public int getPosition(int pos) {
        return pos - 1;
    }

    /**
     * These values are only compared with each other in getItemViewType and onCreateViewHolder.
     */
    private static int TYPE_HEADER = 17;
    private static int TYPE_FEED_FIRST = 18;
    private static int TYPE_FEED = 19;

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CardCategory s;
        // FeedFistHolder extends FeedHolder, so this branch also serves row 1 and its overriding
        // bind runs.
        if (holder instanceof FeedHolder) {
            int pos = getPosition(position);
            // An index past the end falls back to the first category instead of reading beyond the
            // list.
            if (pos >= items.size()) {
                pos = 0;
            }
            s = items.get(pos);
            ((FeedHolder) holder).bind(s, this);
        } else if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind(this);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(mInflater.inflate(R.layout.holder_item_check_header, parent, false));
        } else if (viewType == TYPE_FEED_FIRST) {
            return new FeedFistHolder(mInflater.inflate(R.layout.holder_item_check_first, parent, false));
        } else {
            return new FeedHolder(mInflater.inflate(R.layout.holder_item_check, parent, false));
        }
    }

    boolean isEmpty() {
        if (items.size() == 0) {
            return true;
        }
        return false;
    }

    static class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }

    static class HeaderHolder extends Holder {

        private final View headerWeather;
        final Switch checkWeather;
        final CheckBox checkOptout;
        private final View headerOpted;
        final Switch checkTrends;
        private final View headerTrends;

        HeaderHolder(View view) {
            super(view);
            headerWeather = view.findViewById(R.id.header_1);
            checkWeather = (Switch) view.findViewById(R.id.check_1);
            // Tapping anywhere in the header row toggles its switch, which fires the listener set
            // in bind.
            headerWeather.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkWeather.toggle();
                }
            });
            checkOptout = (CheckBox) view.findViewById(R.id.check_opted);
            headerOpted = view.findViewById(R.id.opted);
            headerOpted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkOptout.toggle();
                }
            });

            checkTrends = (Switch) view.findViewById(R.id.check_2);
            headerTrends = view.findViewById(R.id.header_2);
            headerTrends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkTrends.toggle();
                }
            });
        }

        void bind(final CardAdapter adapter) {
            // The listener is removed before setChecked so that restoring a recycled row's state
            // does not write back into the adapter, then reattached for user changes.
            checkWeather.setOnCheckedChangeListener(null);
            checkWeather.setChecked(adapter.hasWeather);
            checkWeather.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    adapter.hasWeather = isChecked;
                }
            });
            checkTrends.setOnCheckedChangeListener(null);
            checkTrends.setChecked(adapter.hasTrends);
            checkTrends.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    adapter.hasTrends = isChecked;
                }
            });
            checkOptout.setOnCheckedChangeListener(null);
            checkOptout.setChecked(adapter.hasOpted);
            checkOptout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    adapter.hasOpted = isChecked;
                }
            });
        }
    }

    static class FeedFistHolder extends FeedHolder {

        final View mAll;
        final Switch mCheckBoxAll;

        FeedFistHolder(View view) {
            super(view);
            mCheckBoxAll = (Switch) view.findViewById(R.id.check_all);
            mAll = view.findViewById(R.id.item_all);
        }

        @Override
        void bind(final CardCategory s, final CardAdapter adapter) {
            super.bind(s, adapter);
            // The row-wide toggle set by super.bind is dropped so only the "first" area toggles
            // the category, leaving the "all" area to the check-all switch.
            itemView.setOnClickListener(null);
            itemView.findViewById(R.id.first).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckBox.toggle();
                }
            });
            // The switch is on and disabled when all or no categories are checked, so it can be
            // tapped only during a partial selection.
            boolean isCheckAll = adapter.isCheckAll();
            mCheckBoxAll.setOnCheckedChangeListener(null);
            mCheckBoxAll.setChecked(isCheckAll);
            mCheckBoxAll.setEnabled(!isCheckAll);

            mCheckBoxAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Turning the switch on also checks the first category, then setCheckAll
                    // checks the rest and rebinds; while on, the switch stays disabled.
                    s.setChecked(isChecked);
                    mCheckBoxAll.setEnabled(!isChecked);
                    if (isChecked)
                        adapter.setCheckAll();
                }
            });
            mAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the "all" area are ignored while the switch is disabled.
                    if (mCheckBoxAll.isEnabled()) {
                        mCheckBoxAll.toggle();
                    }
                }
            });
        }
    }

    static class FeedHolder extends Holder {

        final CheckBox mCheckBox;
        final TextView mTitleTextView;

        FeedHolder(View view) {
            super(view);
            mTitleTextView = (TextView) view.findViewById(R.id.title);
            mCheckBox = (CheckBox) view.findViewById(R.id.check);
        }

        void bind(final CardCategory s, final CardAdapter adapter) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckBox.toggle();
                }
            });

            // With a null category the checkbox and title keep whatever the recycled view last
            // showed.
            if (s != null) {
                mCheckBox.setOnCheckedChangeListener(null);
                mCheckBox.setChecked(s.isChecked());
                mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The "all" state is read before the category changes so upadate can tell
                        // whether the row 1 switch needs redrawing.
                        boolean wasAll = adapter.isCheckAll();
                        s.setChecked(isChecked);
                        adapter.upadate(wasAll);
                    }
                });
                mTitleTextView.setText(s.getCategoryName());
            }
        }
    }

}
