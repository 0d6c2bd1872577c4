/*
 * Turns search models into rows for the launcher's fast-search list and carries out each row's
 * actions. Result.fromPojo picks a concrete subclass by the model's runtime type. onBindViewHolder
 * passes a holder's item view to the subclass's display, which fills the row. launch records the
 * launch and then calls the subclass's doLaunch, which usually fires an intent. getPopupMenu
 * builds a fresh PopupMenu whose item clicks go first to the subclass's popupMenuClickHandler and
 * then fall back to the remove handling in Result. Each subclass keeps its typed model and also
 * stores it in the shared mModel field, which recordLaunch, deleteRecord and some display paths
 * read.
 */
package com.privodor.launchers10.fastsearch.provider;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.privodor.launchers10.LauncherActivity;
import com.privodor.launchers10.LauncherAppState;
import com.privodor.launchers10.R;
import com.privodor.launchers10.Utilities;
import com.privodor.launchers10.activities.SettingsActivity;
import com.privodor.launchers10.fastsearch.FastSearchLayout;
import com.privodor.launchers10.fastsearch.HistoryResultAdapter;
import com.privodor.launchers10.fastsearch.ResultAdapter;
import com.privodor.launchers10.fastsearch.db.DBHelper;
import com.privodor.launchers10.fastsearch.provider.Model.AppModel;
import com.privodor.launchers10.fastsearch.provider.Model.BaseModel;
import com.privodor.launchers10.fastsearch.provider.Model.ContactsModel;
import com.privodor.launchers10.fastsearch.provider.Model.PhoneModel;
import com.privodor.launchers10.fastsearch.provider.Model.SearchModel;
import com.privodor.launchers10.fastsearch.provider.Model.SettingsModel;
import com.privodor.launchers10.fastsearch.provider.Model.TogglesModel;
import com.privodor.launchers10.fastsearch.ui.ImprovedQuickContactBadge;
import com.privodor.launchers10.fastsearch.utils.SearchDataUtils;
import com.privodor.launchers10.fastsearch.utils.TogglesUtils;
import com.privodor.launchers10.feed.request.FeedService;
import com.privodor.launchers10.pref.SearchPref;
import com.privodor.launchers10.wizard.CustomToast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Defaults results use it for various types of results
 */
public class Results {
    /**
     * Row for a contact match. It shows the name, phone and photo, offers call and message
     * buttons, and copies the number from its long-press menu.
     */
    public static class ContactsResult extends Result {
        private final ContactsModel mContactModel;
        /**
         * Notified with position -1 after a badge tap, or after a call or message start once a
         * short delay has passed. These paths do not go through launch(), so this callback is the
         * only launch notice they send.
         */
        final QueryInterface mQueryInterface;

        public ContactsResult(QueryInterface queryInterface, ContactsModel contactsModel) {
            mContactModel = contactsModel;
            mModel = contactsModel;
            mQueryInterface = queryInterface;
        }

        /**
         * Fills an already inflated contact row. v is used as given, with no null check, so it
         * must come from the contact layout.
         */
        @Override
        public View display(final LauncherActivity activity, int pos, View v) {
            ((TextView) v.findViewById(R.id.item_contact_name)).setText(enrichText(mContactModel.displayName, activity));
            ((TextView) v.findViewById(R.id.item_contact_phone)).setText(mContactModel.phone);
            ImprovedQuickContactBadge quickContactBadge = (ImprovedQuickContactBadge) v.findViewById(R.id.item_contact_icon);
            quickContactBadge.setImageDrawable(getDrawable(activity));
            // The badge opens the contact through its lookup key. String.valueOf turns a null key
            // into the text "null" rather than throwing.
            quickContactBadge.assignContactUri(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI,
                    String.valueOf(mContactModel.lookupKey)));
            // Taps on the badge also record the launch and notify mQueryInterface.
            quickContactBadge.setExtraOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recordLaunch(activity);
                    mQueryInterface.launchOccurred(-1, ContactsResult.this);
                }
            });
            // getPrimaryColor always returns a six-digit #RRGGBB string, so parseColor yields an
            // opaque color for tinting both action buttons.
            int accentColor = Color.parseColor(getPrimaryColor(activity));

            ImageButton phoneAction = (ImageButton) v.findViewById(R.id.item_contact_action_phone);
            phoneAction.setColorFilter(accentColor);
            ImageButton messageAction = (ImageButton) v.findViewById(R.id.item_contact_action_message);
            messageAction.setColorFilter(accentColor);
            // On devices without telephony both buttons are made INVISIBLE, not GONE, so they
            // still keep their space in the row.
            if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                phoneAction.setVisibility(View.VISIBLE);
                messageAction.setVisibility(View.VISIBLE);
                phoneAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchCall(activity);
                    }
                });
                messageAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchMessaging(activity);
                    }
                });
                // A home number keeps the call button but hides the message button.
                if (mContactModel.homeNumber) {
                    messageAction.setVisibility(View.INVISIBLE);
                } else {
                    messageAction.setVisibility(View.VISIBLE);
                }
            } else {
                phoneAction.setVisibility(View.INVISIBLE);
                messageAction.setVisibility(View.INVISIBLE);
            }
            return v;
        }

        @Override
        protected PopupMenu buildPopupMenu(Context ctx, ResultAdapter resultAdapter, View v) {
            return inflatePopupMenu(R.menu.menu_item_contact, ctx, v);
        }

        /**
         * Copy phone is handled here. Every other item goes to Result's handler, which covers
         * remove and otherwise returns false after refreshing records.
         */
        @Override
        protected Boolean popupMenuClickHandler(FastSearchLayout rootLayout, ResultAdapter adapter, MenuItem item) {
            Boolean handledGeneral = true;
            switch (item.getItemId()) {
                case R.id.item_contact_copy_phone:
                    copyPhone(rootLayout.mLauncher, mContactModel);
                    break;
                default:
                    handledGeneral = super.popupMenuClickHandler(rootLayout, adapter, item);
                    break;
            }
            return handledGeneral;
        }

        /**
         * Puts the raw phone string on the clipboard with a label built from the display name,
         * replacing the current primary clip.
         */
        private void copyPhone(Context context, ContactsModel contactsModel) {
            ClipboardManager clipboardManager = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Phone number for "
                    + contactsModel.displayName, contactsModel.phone);
            clipboardManager.setPrimaryClip(clipData);
        }

        /**
         * Loads the contact photo from its content URI on every call. A null URI or a
         * FileNotFoundException falls back to the bundled contact icon.
         */
        @Override
        public Drawable getDrawable(Context context) {
            Drawable icon;
            if (mContactModel.icon != null) {
                InputStream stream = null;
                try {
                    stream = context.getContentResolver().openInputStream(mContactModel.icon);

                    icon = Drawable.createFromStream(stream, null);

                } catch (FileNotFoundException e) {
                    icon = context.getResources().getDrawable(R.drawable.ic_contact);
                } finally {
                    // The stream is closed in both the success and fallback paths, and a failure
                    // while closing is ignored because icon has already been assigned.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            } else {
                icon = context.getResources().getDrawable(R.drawable.ic_contact);
            }
            return icon;
        }

        /**
         * Opens the contact card by its lookup URI. Together with NEW_TASK, MULTIPLE_TASK asks for
         * a fresh task instead of reusing an existing one.
         */
        @Override
        @SuppressLint("NewApi")
        public void doLaunch(LauncherActivity activity, View v) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI,
                    String.valueOf(mContactModel.lookupKey)));
            // Source bounds come from the view's clip bounds and are set only on API 18 and later,
            // where View.getClipBounds exists.
            if (Build.VERSION.SDK_INT >= 18) {
                intent.setSourceBounds(v.getClipBounds());
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            Utilities.startActivitySafely(activity, intent);
        }

        /**
         * Opens a messaging app addressed to the encoded number; for example, "555 123" becomes
         * "sms:555%20123".
         */
        final void launchMessaging(final LauncherActivity activity) {
            String encodedNumber = Uri.encode(mContactModel.phone);
            String uri = "sms:" + encodedNumber;
            final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utilities.startActivitySafely(activity, intent);
            // The launch is recorded and reported 120 ms after the intent starts, using a Handler
            // on the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recordLaunch(activity);
                    mQueryInterface.launchOccurred(-1, ContactsResult.this);
                }
            }, 120);
        }

        /**
         * Places the call directly with ACTION_CALL, which needs CALL_PHONE. Without that
         * permission only a toast is shown, and nothing is recorded or reported.
         */
        final void launchCall(final LauncherActivity activity) {
            if (!Utilities.hasPermission(activity, Manifest.permission.CALL_PHONE)) {
                new CustomToast.Builder(activity)
                        .setMessage(R.string.po_permission_no_call)
                        .show();
            } else {
                String encodedNumber = Uri.encode(mContactModel.phone);
                String uri = "tel:" + encodedNumber;
                final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Utilities.startActivitySafely(activity, intent);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recordLaunch(activity);
                        mQueryInterface.launchOccurred(-1, ContactsResult.this);
                    }
                }, 120);
            }
        }
    }

    /**
     * Row for an installed activity, identified by package and activity name. Its menu offers
     * exclude and details, plus uninstall for non-system apps.
     */
    public static class AppResult extends Result {
        private final AppModel appPojo;
        /**
         * Holds the drawable built by the most recent getDrawable call; each call replaces it.
         */
        private Drawable icon = null;
        /**
         * Built once in the constructor and reused for the icon-cache lookup and the launch
         * intent.
         */
        private final ComponentName componentName;

        public AppResult(AppModel app) {
            appPojo = app;
            mModel = app;
            componentName = new ComponentName(app.packageName, app.activityName);
        }

        /**
         * Fills an inflated app row. Like the contact row, it uses v without a null check.
         */
        @Override
        public View display(LauncherActivity activity, int pos, View v) {
            final ImageView imageView = (ImageView) v.findViewById(R.id.item_app_icon);
            ((TextView) v.findViewById(R.id.item_app_name)).setText(enrichText(appPojo.displayName,
                    activity));

            final TextView tagText = (TextView) v.findViewById(R.id.item_app_tag);
            // The tag view may be absent from the layout, and in that case tag handling is
            // skipped.
            if (tagText != null) {
                // Tags show only when displayTags is non-empty and either the tag preference is on
                // or displayTags differs from tags. For example, with the preference off and equal
                // strings, the tag view is GONE.
                if (!appPojo.displayTags.isEmpty() &&
                        (SearchPref.get().isTagVisible() ||
                                !appPojo.displayTags.equals(appPojo.tags))) {
                    tagText.setVisibility(View.VISIBLE);
                    tagText.setText(enrichText(appPojo.displayTags, activity));
                } else {
                    tagText.setVisibility(View.GONE);
                }
            }
            // When icons are hidden, the image view is made INVISIBLE and keeps its space;
            // otherwise a freshly built icon is set.
            if (!SearchPref.get().isHideIcon()) {
                imageView.setImageDrawable(getDrawable(activity));
            } else
                imageView.setVisibility(View.INVISIBLE);
            return v;
        }

        @Override
        @SuppressLint("NewApi")
        protected PopupMenu buildPopupMenu(Context ctx, ResultAdapter resultAdapter, View v) {
            // Starts from the app menu and strips remove and exclude when the row is shown by a
            // HistoryResultAdapter. The uninstall menu is then appended only for non-system
            // packages.
            PopupMenu pm = inflatePopupMenu(R.menu.menu_item_app, ctx, v);

            if (resultAdapter instanceof HistoryResultAdapter) {
                pm.getMenu().removeItem(R.id.item_remove);
                pm.getMenu().removeItem(R.id.item_exclude);
            }

            try {
                ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(appPojo.packageName, 0);
                // Only packages without FLAG_SYSTEM get the uninstall entry. If the package lookup
                // fails, the menu is returned without it.
                boolean isSystemPackage = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                if (!isSystemPackage) {
                    pm.getMenuInflater().inflate(R.menu.menu_item_app_uninstall, pm.getMenu());
                }
            } catch (PackageManager.NameNotFoundException | IndexOutOfBoundsException e) {
                // ignore, the menu just won't be there.
            }
            return pm;
        }

        @Override
        protected Boolean popupMenuClickHandler(FastSearchLayout rootLayout, ResultAdapter adapter, MenuItem item) {
            // Exclude first removes this row from the adapter, then records the exclusion and
            // drops the app from the provider.
            Boolean handledGeneral = true;
            switch (item.getItemId()) {
                case R.id.item_exclude:
                    adapter.removeResult(this);
                    excludeFromAppList(rootLayout.mLauncher, appPojo);
                    break;
                case R.id.item_app_details:
                    launchAppDetails(rootLayout.mLauncher, appPojo);
                    break;
                case R.id.item_app_uninstall:
                    launchUninstall(rootLayout.mLauncher, appPojo);
                    break;
                default:
                    handledGeneral = super.popupMenuClickHandler(rootLayout, adapter, item);
                    break;
            }
            return handledGeneral;
        }

        /**
         * Adds the component to the excluded set, removes the model from the app provider, then
         * shows a long toast. The component is rebuilt from the model instead of using the stored
         * field.
         */
        private void excludeFromAppList(Context context, AppModel model) {
            ComponentName componentName = new ComponentName(model.packageName, model.activityName);
            SearchDataUtils.get(context).addToExcluded(componentName);
            SearchDataUtils.get(context).getAppProvider().removeApp(model);
            new CustomToast.Builder(context)
                    .setMessage(R.string.pref_message_search_excluded_app_list_added)
                    .setDuration(Toast.LENGTH_LONG)
                    .show();
        }

        @SuppressLint("NewApi")
        private void launchAppDetails(Activity context, AppModel model) {
            // Opens the system app-details page for the package through a for-result start with
            // request code 11.
            Utilities.startActivityForResultSafely(context, new Intent(
                            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", model.packageName, null)),
                    11);
        }

        /**
         * ACTION_DELETE with a package: URI asks the system to uninstall that package.
         */
        private void launchUninstall(Activity context, AppModel model) {
            Utilities.startActivitySafely(context,
                    new Intent(Intent.ACTION_DELETE,
                            Uri.fromParts("package", model.packageName, null))
            );
        }

        /**
         * Asks the shared icon cache for this component's bitmap and wraps it in a new
         * BitmapDrawable on every call.
         */
        @Override
        public Drawable getDrawable(Context context) {
            icon = new BitmapDrawable(context.getResources(),
                    LauncherAppState.getInstance().getIconCache().getIconByComponent(componentName));
            return icon;
        }

        @Override
        @SuppressLint("NewApi")
        public void doLaunch(LauncherActivity activity, View v) {
            try {
                // The launcher's own settings entry starts SettingsActivity with an explicit
                // in-app intent. A model id ending in "HiddenApps" also passes R.id.top_right as
                // EXTRA_ID.
                if (appPojo.packageName.equals("com.privodor.launchers10") &&
                        appPojo.activityName.equals(SettingsActivity.class.getName())) {
                    Intent i = new Intent(activity, SettingsActivity.class);
                    if (mModel.id.endsWith("HiddenApps")) {
                        i.putExtra(SettingsActivity.EXTRA_ID, R.id.top_right);
                    }
                    Utilities.startActivitySafely(activity, i);
                } else {
                    // Any other app is started like a home-screen tap, with MAIN plus LAUNCHER and
                    // the NEW_TASK and RESET_TASK_IF_NEEDED flags.
                    final Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setComponent(componentName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    if (Build.VERSION.SDK_INT >= 18)
                        intent.setSourceBounds(v.getClipBounds());
                    Utilities.startActivitySafely(activity, intent);
                }

            } catch (ActivityNotFoundException e) {
                // An ActivityNotFoundException thrown during either launch branch ends in a long
                // not-found toast.
                Toast.makeText(activity, R.string.pref_search_application_not_found, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Row for a system toggle with an on/off switch. TogglesUtils reads and writes the toggle's
     * state.
     */
    public static class TogglesResult extends Result {
        final TogglesModel mToggleModel;
        /**
         * Created lazily by the first display or doLaunch call, both of which supply the activity
         * it needs.
         */
        TogglesUtils mTogglesHandler = null;

        public TogglesResult(TogglesModel toggleModel) {
            mToggleModel = toggleModel;
            mModel = toggleModel;
        }

        /**
         * Reuses v when given and otherwise inflates item_toggle. The name gets a shrunken prefix
         * before the highlighted display name.
         */
        @Override
        public View display(final LauncherActivity activity, int pos, View v) {
            if (mTogglesHandler == null) {
                mTogglesHandler = new TogglesUtils(activity);
            }
            if (v == null) {
                v = inflateFromId(activity, R.layout.item_toggle);
            }

            // The two nested small tags shrink the prefix twice when Html.fromHtml parses it.
            String prefix = "<small><small>" + activity.getString(R.string.pref_search_toggles_prefix) + "</small></small>";
            ((TextView) v.findViewById(R.id.item_toggle_name)).setText(TextUtils.concat(Html.fromHtml(prefix), enrichText(mToggleModel.displayName, activity)));
            ImageView icon = (ImageView) v.findViewById(R.id.item_toggle_icon);
            icon.setImageDrawable(activity.getResources().getDrawable(mToggleModel.icon));
            // SRC_IN keeps only the icon's shape and fills it with the tint color.
            icon.setColorFilter(getThemeFillColor(activity), PorterDuff.Mode.SRC_IN);
            final CompoundButton button = ((CompoundButton) v.findViewById(R.id.item_toggle_action_toggle));
            // The old listener is cleared before setChecked, so restoring state on a reused view
            // does not fire it and flip the real setting.
            button.setOnCheckedChangeListener(null);
            // When getState gives null, the button keeps its previous checked state and is only
            // disabled; a known state enables it again.
            if (mTogglesHandler.getState(mToggleModel) != null) {
                button.setChecked(mTogglesHandler.getState(mToggleModel));
                button.setEnabled(true);
            } else
                button.setEnabled(false);
            // A user change records the launch, writes the new state and disables the switch.
            // After 1500 ms on a background thread, onPostExecute enables it again on the UI
            // thread, which blocks rapid repeated flips.
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // nothing to do when the toggle already has the requested state
                    if (mTogglesHandler.getState(mToggleModel).equals(button.isChecked())) return;

                    recordLaunch(activity);
                    mTogglesHandler.setState(mToggleModel, button.isChecked());
                    button.setEnabled(false);

                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            // wait before re-enabling the toggle
                            try {
                                Thread.sleep(1500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            button.setEnabled(true);
                        }
                    }.execute();

                }
            });

            return v;
        }

        @Override
        public Drawable getDrawable(Context context) {
            return context.getResources().getDrawable(mToggleModel.icon);
        }

        /**
         * With a row view, launching clicks the switch so the checked-change listener does the
         * work, and a disabled switch ignores the launch. Without a view, the state is flipped
         * here directly and a toast reports it.
         */
        @Override
        public void doLaunch(LauncherActivity activity, View v) {
            // find the toggle button
            CompoundButton button = null;
            if (v != null) button = ((CompoundButton) v.findViewById(R.id.item_toggle_action_toggle));

            if (button != null) {
                if (button.isEnabled()) button.performClick();
            } else {
                if (mTogglesHandler == null)
                    mTogglesHandler = new TogglesUtils(activity);
                // An unknown state cannot be flipped, as a disabled button ignores the launch.
                if (mTogglesHandler.getState(mToggleModel) == null) return;

                // The message is chosen from the state before the flip: a toggle that is on uses
                // the switch-off text. The name is then inserted with a leading space.
                String toggledFormat = activity.getResources().getString(
                        mTogglesHandler.getState(mToggleModel) ? R.string.po_search_switch_off : R.string.po_search_switch_on
                );


                // Reads the state again and writes its negation.
                mTogglesHandler.setState(mToggleModel, !mTogglesHandler.getState(mToggleModel));

                new CustomToast.Builder(activity)
                        .setMessage(
                                String.format(
                                        toggledFormat,
                                        " " + mModel.displayName
                                )
                        )
                        .show();
            }
        }
    }

    /**
     * Row for a system settings screen, launched by the action string in settingName.
     */
    public static class SettingsResult extends Result {
        private final SettingsModel mSettingModel;

        public SettingsResult(SettingsModel settingsModel) {
            mSettingModel = settingsModel;
            mModel = settingsModel;
        }

        @Override
        public View display(LauncherActivity activity, int pos, View v) {
            // Reuses v when given and otherwise inflates item_setting, then prefixes the name the
            // same way toggle rows do.
            if (v == null) {
                v = inflateFromId(activity, R.layout.item_setting);
            }
            String prefix = "<small><small>" + activity.getString(R.string.pref_search_settings_prefix) + "</small></small>";
            ((TextView) v.findViewById(R.id.item_setting_name)).setText(
                    TextUtils.concat(Html.fromHtml(prefix), enrichText(mSettingModel.displayName, activity)));

            final ImageView icon = (ImageView) v.findViewById(R.id.item_setting_icon);
            icon.setImageDrawable(getDrawable(activity));
            icon.setColorFilter(getThemeFillColor(activity), PorterDuff.Mode.SRC_IN);
            return v;
        }

        /**
         * An icon id of -1 means the setting has no icon. null is returned, and display then
         * clears the image view.
         */
        @Override
        public Drawable getDrawable(Context context) {
            if (mSettingModel.icon != -1) {
                return context.getResources().getDrawable(mSettingModel.icon);
            }
            return null;
        }

        @Override
        @SuppressLint("NewApi")
        public void doLaunch(LauncherActivity activity, View v) {
            // settingName serves as the intent action and, when packageName is non-empty, also as
            // the class name of an explicit target in that package.
            Intent settingsToLaunch = new Intent(mSettingModel.settingName);
            if (!mSettingModel.packageName.isEmpty())
                settingsToLaunch.setClassName(mSettingModel.packageName, mSettingModel.settingName);
            if (Build.VERSION.SDK_INT >= 18)
                settingsToLaunch.setSourceBounds(v.getClipBounds());
            settingsToLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utilities.startActivitySafely(activity, settingsToLaunch);

        }

    }

    /**
     * Row that sends the typed query to a web search, or opens a direct entry, and can share the
     * text from its menu.
     */
    public static class SearchResult extends Result {
        private final SearchModel mSearchModel;

        public SearchResult(SearchModel pojo) {
            mSearchModel = pojo;
            mModel = pojo;
        }

        @Override
        public View display(LauncherActivity activity, int pos, View v) {
            if (v == null) {
                v = inflateFromId(activity, R.layout.item_search);
            }
            final TextView tv = (TextView) v.findViewById(R.id.item_search_text);
            final ImageView imageView = (ImageView) v.findViewById(R.id.item_search_icon);
            // Direct rows highlight the model name. Other rows highlight only the query; for
            // example, with name "Web" and query "cats", the format receives "Web" and "{cats}",
            // and enrichText then colors "cats".
            if (mSearchModel.direct) {
                tv.setText(enrichText(String.format(activity.getString(R.string.po_search_for_web), "{" + mModel.name + "}"), activity));
                imageView.setImageResource(R.drawable.ic_public);
            } else {
                tv.setText(enrichText(
                        String.format(activity.getString(R.string.po_search_result_for),
                                mModel.name,
                                "{" + mSearchModel.query + "}"), activity)
                );
                // Names starting with "PlayStore" get the store icon, and every other engine gets
                // the generic search icon.
                if (mModel.name.startsWith("PlayStore")) {
                    imageView.setImageResource(R.drawable.play_store);
                } else {
                    imageView.setImageResource(R.drawable.search);
                }
            }
            imageView.setColorFilter(getThemeFillColor(activity), PorterDuff.Mode.SRC_IN);
            return v;
        }

        @Override
        public void doLaunch(LauncherActivity activity, View v) {
            // FeedService builds the final URI from the model's url and query, and the result
            // opens in whichever app handles ACTION_VIEW for it.
            Uri uri = FeedService.getInstance().getWebSearch(mSearchModel.url, mSearchModel.query);

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utilities.startActivitySafely(activity, intent);
        }

        @Override
        protected Boolean popupMenuClickHandler(FastSearchLayout rootLayout, ResultAdapter adapter, MenuItem item) {
            Boolean handledGeneral = true;
            switch (item.getItemId()) {
                case R.id.item_share:
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    // The query text is shared, not the search URL; a direct row shares the
                    // typed address.
                    share.putExtra(Intent.EXTRA_TEXT, mSearchModel.direct ? mModel.name : mSearchModel.query);
                    share.setType("text/plain");
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Utilities.startActivitySafely(rootLayout.mLauncher, share);
                    break;
                default:
                    handledGeneral = super.popupMenuClickHandler(rootLayout, adapter, item);
                    break;
            }
            return handledGeneral;
        }

        @Override
        protected PopupMenu buildPopupMenu(Context ctx, ResultAdapter resultAdapter, View v) {
            return inflatePopupMenu(R.menu.menu_item_search, ctx, v);

        }

    }

    /**
     * Row for a typed phone number. A tap calls it, and the menu creates a contact or starts a
     * message.
     */
    public static class PhoneResult extends Result {
        private final PhoneModel mPhoneModel;

        public PhoneResult(PhoneModel pojo) {
            mPhoneModel = pojo;
            mModel = pojo;
        }

        /**
         * Fills an inflated phone row without a null check on v and tints its call icon.
         */
        @Override
        public View display(LauncherActivity activity, int pos, View v) {
            ((TextView) v.findViewById(R.id.item_phone_text))
                    .setText(enrichText(String.format(
                                    activity.getString(R.string.po_search_for_phone),
                                    "{" + mPhoneModel.phone + "}"), activity
                            )
                    );
            ((ImageView) v.findViewById(R.id.item_phone_icon)).setColorFilter(getThemeFillColor(activity), PorterDuff.Mode.SRC_IN);
            return v;
        }

        @Override
        protected PopupMenu buildPopupMenu(Context ctx, ResultAdapter resultAdapter, View v) {
            return inflatePopupMenu(R.menu.menu_item_phone, ctx, v);
        }

        @Override
        protected Boolean popupMenuClickHandler(FastSearchLayout rootLayout, ResultAdapter adapter, MenuItem item) {
            Boolean handledGeneral = true;
            switch (item.getItemId()) {
                // Opens the contacts insert screen prefilled with the number.
                case R.id.item_phone_createcontact: {
                    Intent addContact = new Intent(Intent.ACTION_INSERT);
                    addContact.setType(ContactsContract.Contacts.CONTENT_TYPE);
                    addContact.putExtra(ContactsContract.Intents.Insert.PHONE, mPhoneModel.phone);
                    addContact.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Utilities.startActivitySafely(rootLayout.mLauncher, addContact);
                    break;
                }
                // Opens a messaging app addressed to the encoded number, as
                // ContactsResult.launchMessaging does, but without the delayed launch notice.
                case R.id.item_phone_sendmessage: {
                    final String uri = "sms:" + Uri.encode(mPhoneModel.phone);
                    Intent goToMessage = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
                    goToMessage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Utilities.startActivitySafely(rootLayout.mLauncher, goToMessage);
                    break;
                }
                default:
                    handledGeneral = super.popupMenuClickHandler(rootLayout, adapter, item);
                    break;
            }
            return handledGeneral;
        }

        @Override
        @SuppressLint("NewApi")
        public void doLaunch(LauncherActivity activity, View v) {
            // Uses the same permission gate as the contact call button: without CALL_PHONE only a
            // toast appears. The launch was already recorded by launch().
            if (!Utilities.hasPermission(activity, Manifest.permission.CALL_PHONE)) {
                new CustomToast.Builder(activity)
                        .setMessage(R.string.po_permission_no_call)
                        .show();
            } else {

                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + Uri.encode(mPhoneModel.phone)));

                if (Build.VERSION.SDK_INT >= 18) {
                    intent.setSourceBounds(v.getClipBounds());
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Utilities.startActivitySafely(activity, intent);
            }
        }

        @Override
        public Drawable getDrawable(Context context) {
            return context.getResources().getDrawable(android.R.drawable.ic_menu_call);
        }
    }

    /**
     * Base class for all rows. It holds the shared model and provides the launch order, popup-menu
     * wiring and the text and color helpers.
     */
    public static abstract class Result {

        /**
         * Highlight color for braced text in enrichText and the fallback in getPrimaryColor. It is
         * a mutable static, so changing it affects every row.
         */
        public static String COLOR_DEFAULT = "#4caf50";
        Model.BaseModel mModel = null;

        /**
         * Tests the model's runtime type in a fixed order, and only contacts receive
         * queryInterface. A null model or any other type throws RuntimeException.
         */
        public static Result fromPojo(QueryInterface queryInterface, BaseModel model) {
            if (model instanceof AppModel) {
                return new AppResult((AppModel) model);
            } else if (model instanceof ContactsModel) {
                return new ContactsResult(queryInterface, (ContactsModel) model);
            } else if (model instanceof SearchModel) {
                return new SearchResult((SearchModel) model);
            } else if (model instanceof SettingsModel) {
                return new SettingsResult((SettingsModel) model);
            } else if (model instanceof TogglesModel) {
                return new TogglesResult((TogglesModel) model);
            } else if (model instanceof PhoneModel) {
                return new PhoneResult((PhoneModel) model);
            }
            throw new RuntimeException("Unable to create a result from POJO");
        }

        /**
         * Passes the holder's item view to display and drops the returned view. Rows that inflate
         * when v is null therefore rely on v being non-null here.
         */
        public void onBindViewHolder(LauncherActivity activity, RecyclerView.ViewHolder holder, int position) {
            display(activity, position, holder.itemView);
        }

        public abstract View display(LauncherActivity activity, int pos, View v);

        /**
         * Default behavior: build it every time it's needed.
         */
        public PopupMenu getPopupMenu(FastSearchLayout rootLayout, final ResultAdapter adapter, View v) {
            // The listener calls the subclass override of popupMenuClickHandler, so subclass cases
            // are tried before the base ones.
            final PopupMenu pm = buildPopupMenu(rootLayout.mLauncher, adapter, v);
            pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return Result.this.popupMenuClickHandler(rootLayout, adapter, item);
                }
            });
            return pm;
        }


        /**
         * Default menu for rows that do not override this method, such as settings and toggles.
         */
        PopupMenu buildPopupMenu(Context ctx, ResultAdapter resultAdapter, View v) {
            return inflatePopupMenu(R.menu.menu_item_default, ctx, v);
        }

        protected PopupMenu inflatePopupMenu(int resId, Context context, View v) {
            PopupMenu popupMenu = new PopupMenu(context, v);
            popupMenu.getMenuInflater().inflate(resId, popupMenu.getMenu());
            return popupMenu;
        }

        /**
         * Remove shows a toast and drops the row from the adapter. Any other item refreshes the
         * layout's records and returns false, marking the click unhandled.
         */
        Boolean popupMenuClickHandler(FastSearchLayout rootLayout, ResultAdapter adapter, MenuItem item) {
            Boolean handledGeneral = true;
            switch (item.getItemId()) {
                case R.id.item_remove:
                    removeItem(rootLayout.mLauncher, adapter);
                    break;
                default:
                    handledGeneral = false;
                    rootLayout.updateRecords();
                    break;
            }
            return handledGeneral;
        }

        private void removeItem(Context context, ResultAdapter adapter) {
            new CustomToast.Builder(context)
                    .setMessage(R.string.pref_message_search_removed_item)
                    .show();
            adapter.removeResult(Result.this);
        }

        /**
         * Recording happens before doLaunch, so the launch counts even if doLaunch then only shows
         * a toast or throws.
         */
        public final void launch(final LauncherActivity activity, View v) {
            recordLaunch(activity);
            doLaunch(activity, v);
        }

        protected abstract void doLaunch(LauncherActivity activity, View v);

        /**
         * By default a fast launch is an ordinary launch.
         */
        public void fastLaunch(final LauncherActivity activity, View v) {
            launch(activity, v);
        }

        public Drawable getDrawable(Context context) {
            return null;
        }

        /**
         * Inflates with no parent, so the layout root's XML LayoutParams are not applied until the
         * view is attached.
         */
        static View inflateFromId(Context context, int layoutId) {
            return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(layoutId, null);
        }

        /**
         * Reads "primary-color" from default preferences, falling back to COLOR_DEFAULT. Two
         * specific stored values map to a fixed color. Any other value is parsed and reformatted
         * without alpha; for example, "#80ff0000" gives 0x80FF0000 & 0xFFFFFF = 0xFF0000, which
         * becomes "#FF0000". An unparsable string makes parseColor throw IllegalArgumentException.
         */
        public static String getPrimaryColor(Context context) {
            String primaryColor = PreferenceManager.getDefaultSharedPreferences(
                    context).getString("primary-color", COLOR_DEFAULT);
            if (primaryColor.equals("#00000000") || primaryColor.equals("#AAFFFFFF"))
                primaryColor = "#BDBDBD";
            else
                primaryColor = String.format("#%06X", 0xFFFFFF & Color.parseColor(primaryColor));
            return primaryColor;
        }

        /**
         * Turns every { into an opening font tag in COLOR_DEFAULT and every } into a closing tag,
         * then parses the result as HTML. For example, "Call {555}" becomes "Call <font
         * color=#4caf50>555</font>". Any other HTML in the text is parsed as well.
         */
        Spanned enrichText(String text, Context context) {
            String processed = text.replaceAll("\\{", "<font color=" + COLOR_DEFAULT + ">");
            processed = processed.replaceAll("\\}", "</font>");
            return Html.fromHtml(processed);
        }

        /**
         * Only app models are recorded: the app's intent goes to the activity stats and its id to
         * search history. Other model types pass through unchanged.
         */
        void recordLaunch(LauncherActivity activity) {
            if (mModel instanceof AppModel) {
                activity.getStats().recordLaunch(((AppModel) mModel).getIntent());
                SearchDataUtils.get(activity).addToHistory(mModel.id);
            }
        }

        /**
         * Removes this row's history entry by model id through DBHelper.
         */
        public void deleteRecord(Context context){
            DBHelper.removeFromHistory(context, mModel.id);
        }
        /**
         * Fill color for icons that are highlighted from the theme.
         */
        public int getThemeFillColor(Context context){
            // Returns the same opaque constant for every context.
            return 0xFF787878;
        }

        /**
         * View holder whose item view is inflated from a layout id with no parent, through
         * inflateFromId.
         */
        public static class Holder extends RecyclerView.ViewHolder {
            public Holder(Context context, int resId) {
                super(Result.inflateFromId(context, resId));
            }
        }
    }
}
