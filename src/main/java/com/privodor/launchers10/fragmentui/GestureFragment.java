/*
 * Shows the gesture settings screen, where each gesture row holds an action index stored in
 * AppPref and shown from the action_gestures string array. Tapping a row opens a single-choice
 * dialog; picking the lock action (index 1) without device admin rights first requests them
 * through the system add-device-admin screen, remembers the row in mPendingLayout, and applies the
 * choice in onActivityResult once admin is active. The shared shortcuts array is edited in place
 * so entry 1 reads as a permission prompt or as the lock action depending on admin state.
 */
package com.privodor.launchers10.fragmentui;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.privodor.launchers10.R;
import com.privodor.launchers10.lock.DeviceAdminReceiver;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.pref.ShortcutAction;
import com.privodor.launchers10.wizard.CustomToast;

public class GestureFragment extends BaseSettingFragment implements View.OnClickListener {

    /**
     * Row waiting for the device admin result; set when the user allows the request and cleared
     * each time the action dialog opens.
     */
    private LinearLayout mPendingLayout;
    /**
     * Dialog labels indexed by stored action value; entry 1 is rewritten whenever admin state
     * changes.
     */
    private String[] shortcuts;
    private View deviceAdminView;

    public GestureFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_gesture_settings,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without admin rights, label 1 becomes the permission prompt and the device admin row is
        // hidden.
        shortcuts = getResources().getStringArray(R.array.action_gestures);
        deviceAdminView = view.findViewById(R.id.lin_gesture_deviceadmin);
        if(!ShortcutAction.isDeviceAdminEnabled(getActivity())) {
            shortcuts[1] = getActivity().getString(R.string.pref_dialog_gesture_action_lock_perm);
            deviceAdminView.setVisibility(View.GONE);
        }

        final View overlay = view.findViewById(R.id.gesture_overlay);
        view.findViewById(R.id.lin_gesture_feedback).setOnClickListener(this);
        final Switch feedbackSwitch = view.findViewById(R.id.sw_gesture_feedback);
        // The listener is cleared before setChecked so loading the stored value does not write it
        // back; the overlay is visible only while feedback is off.
        feedbackSwitch.setOnCheckedChangeListener(null);
        boolean feedback = AppPref.get().isGestureFeedback();
        feedbackSwitch.setChecked(feedback);
        overlay.setVisibility(feedback ? View.GONE : View.VISIBLE);
        feedbackSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPref.get().setGestureFeedback(isChecked);
                overlay.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });

        Switch swDeviceAdmin = view.findViewById(R.id.sw_gesture_device_admin);
        swDeviceAdmin.setOnCheckedChangeListener(null);
        swDeviceAdmin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only switching off acts: when removeDeviceAdmin reports success, label 1 reverts
                // to the permission prompt and the admin row is hidden.
                if(!isChecked && ShortcutAction.removeDeviceAdmin(getActivity())){
                    shortcuts[1] = getActivity().getString(R.string.pref_dialog_gesture_action_lock_perm);
                    deviceAdminView.setVisibility(View.GONE);
                }
            }
        });

        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.lin_gesture_items);
        // Each LinearLayout child of the items list is treated as a gesture row: its summary comes
        // from the stored action and a click opens the action dialog. A row id unknown to
        // getAction shows action 0.
        for (int i=0; i < layout.getChildCount(); i++){

            View child = layout.getChildAt(i);
            if(child != null && child instanceof LinearLayout){
                int value = getAction(child.getId());
                setSummary((LinearLayout)child,value);
                child.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.pref_setting_title_gestures);
    }

    @Override
    public void onClick(View v) {
        // The feedback row is handled first and returns, so it never opens the action dialog;
        // toggle fires the switch listener, which saves the value.
        if(v.getId() == R.id.lin_gesture_feedback){
            Switch switch_gesture_feedback = v.findViewById(R.id.sw_gesture_feedback);
            switch_gesture_feedback.toggle();
            return;
        }

        if(v instanceof LinearLayout){
            showActionDialog((LinearLayout)v,getAction(v.getId()));
        }
    }

    private void showActionDialog(final LinearLayout layout, int defValue){
        // A pending row from an earlier permission request is dropped each time a dialog opens, so
        // onActivityResult only applies a choice made through the latest dialog.
        mPendingLayout = null;
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.pref_dialog_title_gesture_action)
                .setSingleChoiceItems(shortcuts, defValue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Example: picking index 1 while admin is inactive saves nothing and opens
                        // the permission alert; any other pick, or 1 with admin active, is stored
                        // and shown at once. The list closes in both cases.
                        if(which==1 && !ShortcutAction.isDeviceAdminEnabled(getActivity())){
                            showDeviceAlert(layout);
                        } else {
                            setAction(layout.getId(),which);
                            setSummary(layout,which);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    private void showDeviceAlert(final LinearLayout layout){
        final String explanation = getActivity().getString(R.string.pref_device_admin_explanation);

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.pref_dialog_gesture_action_lock_perm)
                .setMessage(explanation)
                .setPositiveButton(R.string.po_btn_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        new CustomToast.Builder(getActivity())
                                .setMessage(R.string.po_toast_device_admin_required)
                                .center()
                                .show();

                        // The row is remembered before launching so onActivityResult can give it
                        // action 1; request code 12 ties the result to this request.
                        mPendingLayout = layout;
                        Intent i = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                        i.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, explanation);
                        i.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(getActivity(), DeviceAdminReceiver.class));
                        startActivityForResult(i, 12);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success is judged by admin being active now, not by resultCode. If so, label 1 becomes
        // the lock action, the admin row reappears and any pending row gets action 1.
        if(requestCode==12 && ShortcutAction.isDeviceAdminEnabled(getActivity())){
            shortcuts[1] = getActivity().getString(R.string.pref_dialog_gesture_action_lock);
            deviceAdminView.setVisibility(View.VISIBLE);
            if(mPendingLayout!=null) {
                setAction(mPendingLayout.getId(), 1);
                setSummary(mPendingLayout, 1);
            }
        }
    }

    /**
     * The summary TextView is expected as child 1 of the row's child 1 layout; another row shape
     * or an out-of-range index throws, the exception is printed and the summary stays as it was.
     */
    public void setSummary(LinearLayout layout,int which){
        try {
            ((TextView)((LinearLayout) layout.getChildAt(1)).getChildAt(1)).setText(shortcuts[which]);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps a row id to its AppPref setter; ids outside the seven gesture rows are ignored.
     */
    public static void setAction(int id, int which){
        switch (id){
            case R.id.lin_gesture_double_tap: AppPref.get().setGestureDoubleTap(which);break;
            case R.id.lin_gesture_up:         AppPref.get().setGestureSwipeUp(which);break;
            case R.id.lin_gesture_down:       AppPref.get().setGestureSwipeDown(which);break;
            case R.id.lin_gesture_up2:        AppPref.get().setGestureSwipeUp2(which);break;
            case R.id.lin_gesture_down2:      AppPref.get().setGestureSwipeDown2(which);break;
            case R.id.lin_gesture_pinch:   AppPref.get().setGesturePinch(which);break;
            case R.id.lin_gesture_unpinch:   AppPref.get().setGestureUnpinch(which);break;
        }
    }

    /**
     * Reverse of setAction: returns the stored action for a row id, or 0 for an unknown id.
     */
    public static int getAction(int id){
        int v=0;
        switch (id){
            case R.id.lin_gesture_double_tap: v = AppPref.get().getGestureDoubleTap();break;
            case R.id.lin_gesture_up:         v = AppPref.get().getGestureSwipeUp();break;
            case R.id.lin_gesture_down:       v = AppPref.get().getGestureSwipeDown();break;
            case R.id.lin_gesture_up2:        v = AppPref.get().getGestureSwipeUp2();break;
            case R.id.lin_gesture_down2:      v = AppPref.get().getGestureSwipeDown2();break;
            case R.id.lin_gesture_pinch:   v = AppPref.get().getGesturePinch();break;
            case R.id.lin_gesture_unpinch:   v = AppPref.get().getGestureUnpinch();break;
        }
        return v;
    }
}
