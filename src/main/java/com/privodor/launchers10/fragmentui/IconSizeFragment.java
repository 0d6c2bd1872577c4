/*
 * Lets the user pick the launcher icon size with a live preview and turn notification badges on or
 * off. The seek bar runs from 70 to 125 and maps to the stored size modifier as progress / 100;
 * each change stores the new value, resizes six sample icons and sets
 * LauncherActivity.mShouldRestart. On Lollipop and later, the badge checkbox is stored as on only
 * while the notification listener service is enabled; otherwise it unchecks itself and offers to
 * open the listener settings. Returning from those settings with request code 18 rechecks the
 * service and turns the box on.
 */
package com.privodor.launchers10.fragmentui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privodor.launchers10.LauncherActivity;
import com.privodor.launchers10.PagedViewIcon;
import com.privodor.launchers10.R;
import com.privodor.launchers10.notification.NotificationListener;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.wizard.CustomToast;
import com.xw.repo.BubbleSeekBar;

public class IconSizeFragment extends BaseSettingFragment {

    private PagedViewIcon icon1, icon2, icon3, icon4, icon5, icon6;

    private BubbleSeekBar iconSeekBar;
    private CheckBox mCbShowBadge;

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.pref_setting_title_iconsize);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //get View
        View root = inflater.inflate(R.layout.fragment_iconsize, container, false);

        mCbShowBadge = (CheckBox) root.findViewById(R.id.cb_icon_show_badge);

        icon1 = (PagedViewIcon) root.findViewById(R.id.icon1);
        icon2 = (PagedViewIcon) root.findViewById(R.id.icon2);
        icon3 = (PagedViewIcon) root.findViewById(R.id.icon3);
        icon4 = (PagedViewIcon) root.findViewById(R.id.icon4);
        icon5 = (PagedViewIcon) root.findViewById(R.id.icon5);
        icon6 = (PagedViewIcon) root.findViewById(R.id.icon6);

        iconSeekBar = (BubbleSeekBar) root.findViewById(R.id.seek_icon_size);
        // The stored modifier is scaled by 100 to match this range, e.g. 0.9 becomes progress 90.
        iconSeekBar.getConfigBuilder().min(70).max(125).sectionTextInterval(1).build();
        float progress = AppPref.get().getIconSizeModifier() * 100;
        iconSeekBar.setProgress(progress);
        icon1.setEnabled(false);
        icon2.setEnabled(false);
        icon3.setEnabled(false);
        icon4.setEnabled(false);
        icon5.setEnabled(false);
        icon6.setEnabled(false);

        // Below Lollipop the badge row and its divider are hidden and no badge listener is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            root.findViewById(R.id.lin_icon_show_badge).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCbShowBadge.toggle();
                }
            });
            // The listener is removed while the starting state is set, so showing the screen
            // neither stores a value nor opens the alert.
            mCbShowBadge.setOnCheckedChangeListener(null);
            // Shown as on only when the preference is on and the listener service is enabled.
            mCbShowBadge.setChecked(AppPref.get().isShowNotficationBadge() && NotificationListener.isNotificationServiceEnabled(getActivity()));
            mCbShowBadge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        if (NotificationListener.isNotificationServiceEnabled(getActivity())) {
                            AppPref.get().setShowNotficationBadge(isChecked);
                        } else {
                            // Unchecking re-enters this listener with isChecked false, which
                            // stores false before the alert is shown.
                            buttonView.setChecked(false);
                            showAlert();
                        }
                    } else {
                        AppPref.get().setShowNotficationBadge(isChecked);
                    }

                }
            });
        } else {
            root.findViewById(R.id.lin_icon_show_badge).setVisibility(View.GONE);
            root.findViewById(R.id.div_icon_show_badge).setVisibility(View.GONE);
        }

        // A click on the seek bar resets it to 100, a modifier of 1.0.
        root.findViewById(R.id.seek_icon_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSeekBar.setProgress(100f);
                iconSeekBar.requestLayout();
            }
        });

        icon1.applyDirect(getString(R.string.po_activity_title_themes), R.drawable.app_launcher_theme);
        icon2.applyDirect(getString(R.string.po_activity_title_la_setting), R.drawable.app_launcher_setting);
        icon3.applyDirect(getString(R.string.po_activity_title_settings), R.drawable.app_system_settings);
        icon4.applyDirect("Facebook", R.drawable.app_facebook);
        icon5.applyDirect("File Manager", R.drawable.app_filemanager);
        icon6.applyDirect("WhatsApp", R.drawable.app_whatsapp);
        iconSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);

                // Progress is a whole number, e.g. 110 stores 1.1f.
                AppPref.get().setIconSizeModifier(progress / 100f);

                icon1.onUpdatePreview(progress);
                icon2.onUpdatePreview(progress);
                icon3.onUpdatePreview(progress);
                icon4.onUpdatePreview(progress);
                icon5.onUpdatePreview(progress);
                icon6.onUpdatePreview(progress);
                LauncherActivity.mShouldRestart=true;
            }
        });
        return root;
    }

    /**
     * Asks to open the notification-listener settings; Cancel closes the dialog and leaves the box
     * unchecked.
     */
    private void showAlert() {
        String message = getActivity().getString(R.string.po_dialog_message_notification_badge_enable);
        new AlertDialog.Builder(getActivity()).setTitle(R.string.po_dialog_title_notification_badge_enable)
                .setMessage(message).setPositiveButton(R.string.po_btn_allow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Request code 18 is matched in onActivityResult; any exception, such as no
                    // activity handling this action, is ignored and no toast is shown.
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    startActivityForResult(intent, 18);
                    new CustomToast.Builder(getActivity())
                            .setMessage(R.string.po_toast_notification_service).center().show();
                } catch (Exception e) {
                }
            }
        })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 18) {
            // setChecked(true) fires the badge listener, which now sees the service enabled and
            // stores true.
            if (NotificationListener.isNotificationServiceEnabled(getActivity())) {
                mCbShowBadge.setChecked(true);
                LauncherActivity.mShouldRestart = true;
            }
        }
    }

}
