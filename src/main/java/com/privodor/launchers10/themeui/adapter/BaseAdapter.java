/*
 * Drives a RecyclerView list of theme or wallpaper models, with an optional auto-scrolling header
 * pager, a loading or empty placeholder row, and periodic large rows. Subclasses supply layout ids
 * and a load method. The fragment constructor starts loading, and the loaded list reaches
 * setItems, which fills mModels, picks the header themes and clears the loading flag.
 * getItemCount, getItemViewType and getModelPosition all depend on hasHeader, so adapter positions
 * are shifted by one while a header row is shown. Holders bind rows and send taps back to
 * onItemClick, which opens a detail screen, the installed app or its market page.
 */
package com.privodor.launchers10.themeui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privodor.launchers10.R;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.themeui.ThemeProfileActivity;
import com.privodor.launchers10.themeui.fragment.BaseFragment;
import com.privodor.launchers10.themeui.model.IModel;
import com.privodor.launchers10.themeui.model.ThemeModel;
import com.privodor.launchers10.thstore.ThemeUtilities;
import com.privodor.launchers10.thstore.asset.ThemeImage;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T extends IModel> extends RecyclerView.Adapter<BaseAdapter.ViewHolder> implements IBaseAdapter<IModel> {
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_ITEM_LARGE = 3;
    public static final int TYPE_LOADING = 4;

    /**
     * Rows after the header. setItems and addItems both refill it and then call
     * notifyDataSetChanged, which keeps counts and bindings in step.
     */
    protected final List<IModel> mModels = new ArrayList<>();
    /**
     * Themes shown in the header pager, picked from the loaded list by setItems. For most adapters
     * its size decides whether a header row exists.
     */
    protected final List<ThemeModel> mHeaders = new ArrayList<>();
    protected final Activity activity;
    protected final LayoutInflater mInflater;

    /**
     * Starts true, so an empty list shows the loading row until setItems or addItems clears the
     * flag.
     */
    private boolean isLoading = true;

    /**
     * Package names of the applied theme and live wallpaper, read from AppPref; ItemHolder
     * compares models against them to show the applied mark.
     */
    private String themePackage;
    private String lwpPackage;

    /**
     * Re-reads only the wallpaper package, then redraws every row so the applied marks follow it.
     */
    public void updateWallpaper() {
        lwpPackage = AppPref.get().getLWPPack();
        notifyDataSetChanged();
    }

    /**
     * Re-reads the applied theme package and clears the stored wallpaper package, then redraws
     * every row.
     */
    public void update() {
        themePackage = AppPref.get().getAppThemePackage();
        lwpPackage = "";
        notifyDataSetChanged();
    }

    @Override
    public String getAppliedThemePackage() {
        return themePackage;
    }

    /**
     * Does not load anything; rows arrive only through setItems or addItems.
     */
    public BaseAdapter(Activity context) {
        this.activity = context;
        this.mInflater = context.getLayoutInflater();
        themePackage = AppPref.get().getAppThemePackage();
        lwpPackage = AppPref.get().getLWPPack();
    }

    /**
     * Starts loading during construction, after both applied packages are read, so rows bound from
     * the results can show applied marks.
     */
    public BaseAdapter(BaseFragment<T> fragment) {
        this.activity = fragment.getActivity();
        mInflater = fragment.getActivity().getLayoutInflater();
        themePackage = AppPref.get().getAppThemePackage();
        lwpPackage = AppPref.get().getLWPPack();
        load(fragment.getActivity());
    }

    @Override
    public String getLWPThemePackage() {
        return lwpPackage;
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof HeaderHolder) {
            if (((HeaderHolder) holder).mRunnable != null) {
                ((HeaderHolder) holder).mHandler.removeCallbacks(((HeaderHolder) holder).mRunnable);
            }
        }
    }

    /**
     * Hook for subclasses. The default fills the pager with all header themes and ignores
     * position.
     */
    protected void onBindHeader(HeaderHolder holder, int position) {
        holder.onBind(activity, mHeaders);
    }

    /**
     * Returning true means the subclass bound the row itself, and ItemHolder.onBindView is
     * skipped. The default false keeps the standard binding.
     */
    protected boolean onBindItem(ItemHolder holder, IModel model, int position) {
        return false;
    }

    /**
     * With a header row, adapter position 5 maps to model 4; without one, the position is returned
     * unchanged.
     */
    @Override
    public int getModelPosition(int position) {
        return hasHeader() ? position - 1 : position;
    }

    /**
     * PreviewThemeAdapter gets a header row whenever it has a header layout, even with no header
     * themes. Other adapters also need at least one theme in mHeaders, so a featured list with no
     * TOP themes has no header row and no index shift.
     */
    private boolean hasHeader() {
        boolean hasHeader;
        if (this instanceof PreviewThemeAdapter) {
            hasHeader = getHeaderLayoutId() != 0;
        } else {
            hasHeader = getHeaderLayoutId() != 0 && mHeaders.size() > 0;
        }
        return hasHeader;
    }

    @Override
    public int getHeaderLayoutId() {
        return 0;
    }

    @Override
    public int getLargetItemLayoutId() {
        return 0;
    }

    /**
     * Position 0 is the header when one is present. With no models, the single remaining row is
     * the loading or empty placeholder. Otherwise a row is large when a large layout exists, the
     * position is at least 4, and the model index of the next position is a multiple of 7: with a
     * header that gives positions 7, 14 and 21; without one, positions 6, 13 and 20.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        if (position == 0 && hasHeader()) {
            type = TYPE_HEADER;
        } else if (mModels.size() == 0) {
            type = isLoading() ? TYPE_LOADING : TYPE_EMPTY;
        } else {
            if (getLargetItemLayoutId() != 0 && position >= 4 && getModelPosition(position + 1) % 7 == 0) {
                type = TYPE_ITEM_LARGE;
            } else {
                type = TYPE_ITEM;
            }
        }
        return type;
    }

    /**
     * Layout of the row shown when loading has finished with no models; subclasses may override
     * it.
     */
    protected int getEmptyItemId() {
        return R.layout.adpater_item_empty;
    }

    @Override
    public void onItemClick(final IModel model, final int position) {
        if (model instanceof ThemeModel) {
            if (this instanceof MineThemeAdapter) {
                if (model.getPackageName().contains(activity.getPackageName())) {
                    showAlert();
                } else {
                    ThemeProfileActivity.openThemeDetail(activity, (ThemeModel) model);
                    if (activity instanceof ThemeProfileActivity) {
                        activity.finish();
                    }
                }
            } else {
                ThemeProfileActivity.openThemeDetail(activity, (ThemeModel) model);
                if (activity instanceof ThemeProfileActivity) {
                    activity.finish();
                }
            }
        } else {
            String pack = model.getPackageName();
            if (ThemeUtilities.get().isInstalled(activity, pack)) {
                // Any exception, including the NullPointerException when the package has no launch
                // intent, falls through to the market page.
                try {
                    Intent intent = this.activity.getPackageManager().getLaunchIntentForPackage(pack);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    activity.startActivity(intent);
                    return;
                } catch (Exception ignored) { }
            }

            ThemeUtilities.openMarketPackage(activity, pack);
        }
    }

    /**
     * Yes starts the theme-change action aimed at this app's own package, with that package as the
     * "package" extra. No only closes the dialog.
     */
    private void showAlert() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_reset_title)
                .setMessage(R.string.dialog_reset_message)
                .setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent("com.privodor.launchers10.intent.action.THEME_CHANGE").putExtra("package", "com.privodor.launchers10").setPackage("com.privodor.launchers10"));
                    }
                })
                .setNegativeButton(R.string.btn_no, null)
                .create()
                .show();
    }

    @Override
    public void setItems(final List<IModel> list) {
        mModels.clear();
        mModels.addAll(list);

        if (getHeaderLayoutId() != 0 && list.size() > 0) {
            mHeaders.clear();
            for (final IModel model : list) {
                if (model instanceof ThemeModel
                        && !model.isDownloaded()
                        && model.getTags().contains("TOP")) {
                    mHeaders.add((ThemeModel) model);
                }
            }
        }

        setLoading(false);
        notifyDataSetChanged();
    }

    /**
     * Appends rows and leaves mHeaders as it is, so appended themes never reach the header.
     */
    public void addItems(List<IModel> list) {
        mModels.addAll(list);
        setLoading(false);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return hasHeader()
                ? (mModels.size() > 0 ? mModels.size() + 1 : 2)
                : mModels.size() > 0 ? mModels.size() : 1;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            onBindHeader((HeaderHolder) holder, position);
        } else if (holder instanceof ItemHolder) {
            final IModel model = mModels.get(getModelPosition(position));
            if (!onBindItem((ItemHolder) holder, model, position)) {
                ((ItemHolder) holder).onBindView(this, model);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            return new ViewHolder(mInflater.inflate(R.layout.adpater_item_loading, parent, false));
        } else if (viewType == TYPE_EMPTY) {
            return new ViewHolder(mInflater.inflate(getEmptyItemId(), parent, false));
        } else if (viewType == TYPE_HEADER) {
            return new HeaderHolder(mInflater.inflate(getHeaderLayoutId(), parent, false));
        } else if (viewType == TYPE_ITEM_LARGE) {
            return new LargetItemHolder(mInflater.inflate(getLargetItemLayoutId(), parent, false));
        } else {
            return new ItemHolder(mInflater.inflate(getItemLayoutId(), parent, false));
        }
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * Holder for rows with no data, such as the loading and empty rows, and the common base the
     * adapter is typed on.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderHolder extends ViewHolder {
        /**
         * Step added to the current page on each auto-scroll tick, either 1 or -1; the runnable
         * does nothing while it is 0.
         */
        int direction = 0;
        Handler mHandler = new Handler();
        /**
         * The current auto-scroll runnable, kept so that a rebind or a recycle can cancel it.
         */
        private Runnable mRunnable;

        public HeaderHolder(View itemView) {
            super(itemView);
        }

        public void onBind(final Activity activity, final List<ThemeModel> list) {
            // With no header themes the row is hidden, and no pager or loop is set up.
            if (list.size() == 0) {
                itemView.setVisibility(View.GONE);
                return;
            } else {
                itemView.setVisibility(View.VISIBLE);
            }

            final ViewPager pager = (ViewPager) itemView.findViewById(R.id.vp_header_featured);

            // Pager height is half the screen width, for example 540 px on a screen 1080 px wide.
            int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.5f);
            pager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width));

            final TextView view = (TextView) itemView.findViewById(R.id.tv_header_title);

            // Each page is its own inflated view, which is why isViewFromObject checks identity.
            pager.setAdapter(new PagerAdapter() {
                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    View view = LayoutInflater.from(container.getContext()).inflate(R.layout.header_image, container, false);
                    final ThemeModel model = list.get(position);
                    ImageView image = (ImageView) view.findViewById(R.id.image);

                    // thumbnail(0.7f) first shows the image at 70% size while the full image
                    // loads.
                    Glide.with(activity)
                            .load(model.getLarge())
                            .placeholder(R.drawable.large_placeholder)
                            .error(R.drawable.large_placeholder)
                            .thumbnail(0.7f)
                            .into(image);

                    container.addView(view);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ThemeProfileActivity.openThemeDetail(activity, model);
                        }
                    });
                    return view;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public int getCount() {
                    return list.size();
                }
            });
            // Sets the title for the page shown now, because onPageSelected fires only on later
            // changes.
            view.setText(list.get(pager.getCurrentItem()).getName());
            // Drops the listeners from earlier binds, so only this list updates the title.
            pager.clearOnPageChangeListeners();
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

                @Override
                public void onPageSelected(int position) {
                    view.setText(list.get(position).getName());
                }

                @Override
                public void onPageScrollStateChanged(int state) { }
            });

            // Cancels the loop from an earlier bind, so that two loops never move the same pager.
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
            }

            // Bounces between the two ends: with 3 pages the sequence is 0, 1, 2, 1, 0, 1.
            // Reaching the last page sets direction to -1, reaching page 0 sets it to 1, and the
            // modulo keeps the index in range. Each tick reposts itself after 2500 ms.
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (direction == 0 || activity.isDestroyed()) return; // auto-scroll not running, or its screen is gone
                    PagerAdapter adapter = pager.getAdapter();
                    int count = adapter.getCount();
                    if (count == 0) return;
                    int itemIdx = pager.getCurrentItem();
                    if (itemIdx >= count - 1) direction = -1;
                    else if (itemIdx == 0) direction = 1;
                    itemIdx = itemIdx + direction;
                    pager.setCurrentItem(itemIdx % count, true);
                    mHandler.postDelayed(this, 2500);
                }
            };

            // Starts the loop, with the first move 3000 ms after binding.
            direction = 1;
            mHandler.postDelayed(mRunnable, 3000);
        }
    }

    /**
     * Item row for the large slots. It loads the theme's large image and uses its own click
     * listener.
     */
    public static class LargetItemHolder extends ItemHolder {
        public LargetItemHolder(View itemView) {
            super(itemView);
        }

        /**
         * Shows the theme's large image instead of its thumbnail.
         */
        @Override
        public void onBindView(final IBaseAdapter<IModel> adapter, final IModel model) {
            // The parent binding runs first. The second Glide request into the same view replaces
            // the thumbnail request.
            super.onBindView(adapter, model);
            if (model instanceof ThemeModel) {
                ThemeModel theme = (ThemeModel) model;
                if (imageThumb != null) {
                    loadImage(imageThumb, theme, theme.getLarge(), R.drawable.large_placeholder);
                }
                itemView.setOnClickListener(new LargetItemHolderClickListener(this, adapter, theme));
            }
        }
    }

    /**
     * Standard row. Any of its views may be absent from a given layout, so each field may be null
     * and every use checks for it.
     */
    public static class ItemHolder extends ViewHolder {
        protected final TextView tvTitle;
        protected final ImageView imageThumb;
        protected final TextView tvDownload;
        protected final ImageView imageApplied;

        public ItemHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.item_title);
            imageThumb = (ImageView) itemView.findViewById(R.id.item_thumb);
            tvDownload = (TextView) itemView.findViewById(R.id.item_downloads);
            imageApplied = (ImageView) itemView.findViewById(R.id.item_applied);
        }

        /**
         * Shows the title, thumbnail, download count and applied mark of the model, and passes
         * taps to the adapter.
         */
        public void onBindView(final IBaseAdapter<IModel> adapter, final IModel model) {
            if (tvTitle != null) {
                tvTitle.setText(model.getName());
            }
            if (tvDownload != null) {
                tvDownload.setText(model.getDownloadsText());
            }
            if (imageApplied != null) {
                // Live wallpaper models are compared with the applied wallpaper package, and all
                // other models with the applied theme package.
                String applied = model.getType() == IModel.TYPE_LWP
                        ? adapter.getLWPThemePackage() : adapter.getAppliedThemePackage();
                imageApplied.setVisibility(model.isApplied(applied) ? View.VISIBLE : View.GONE);
            }
            if (imageThumb != null) {
                loadImage(imageThumb, model, model.getThumbUrl(), R.drawable.placeholder);
            }
            // A new listener is set on every bind and holds the current model, so a reused holder
            // never reports an older model.
            itemView.setOnClickListener(new ItemHolderClickListener(this, adapter, model));
        }

        /**
         * An "http" image is loaded from the web; any other name is an asset of the installed
         * package of the model.
         */
        protected void loadImage(ImageView view, IModel model, String image, int placeholder) {
            Object source = image.startsWith("http")
                    ? image : new ThemeImage.ThemeAssetUri(model.getPackageName(), image);
            // The same placeholder is shown while loading and when loading fails.
            Glide.with(view.getContext())
                    .load(source)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(view);
        }
    }
}
