/*
 * Settings screen for the launcher's lock, which reads the stored lock mode (0 none, 1 passcode, 2
 * pattern) from LockPref and shows only the passcode or the pattern group of rows. Picking a lock
 * type or a passcode length opens a dialog, and the choice may start PasscodeLockActivity or
 * PatternLockActivity for a result. onActivityResult then writes the mode to LockPref and
 * refreshes the same rows and summary text. Leaving an active lock always goes through a verify
 * activity first, and a type with no stored recovery value is created before the mode changes.
 */
package com.privodor.launchers10.fragmentui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privodor.launchers10.R;
import com.privodor.launchers10.activities.PasscodeLockActivity;
import com.privodor.launchers10.activities.PatternLockActivity;
import com.privodor.launchers10.pref.AppPref;
import com.privodor.launchers10.pref.LockPref;

/**
 * Lock settings. Allows the user to choose the lock type, change the passcode or pattern,
 * set the passcode length and hide the pattern.
 */
public class LockHiddenFragment extends BaseSettingFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Summary under the security-type row, filled from the lock_type string array indexed by the
     * lock mode.
     */
    private TextView tvSecureType;
    /**
     * Shows the passcode length as "<n> <digit>"; it is only written after a length change or a
     * passcode creation, not in onViewCreated.
     */
    private TextView tvPasscodeLength;

    private static final int REQUEST_CHANGE_PASSCODE = 2;
    private static final int REQUEST_CREATE_PASSCODE = 3;

    private static final int REQUEST_CHANGE_PATTERN = 4;
    private static final int REQUEST_CREATE_PATTERN = 5;

    /**
     * The three verify codes are consecutive so onLockType can pass REQUEST_VERIFY_NONE + which;
     * for example, choosing type 2 yields 18, REQUEST_VERIFY_PATT. Their order must match the
     * lock_type array.
     */
    private static final int REQUEST_VERIFY_NONE = 16;
    private static final int REQUEST_VERIFY_PASS = 17;
    private static final int REQUEST_VERIFY_PATT = 18;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_hiddenlock, container, false);
    }

    /**
     * Sets the title when this page becomes visible; the hint can arrive while getActivity() is
     * still null, hence the check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            this.getActivity().setTitle(R.string.pref_setting_title_hiddenlock);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.getActivity().setTitle(R.string.pref_setting_title_hiddenlock);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        tvSecureType = (TextView)view.findViewById(R.id.tvsub_lock_security_type);
        tvPasscodeLength = (TextView)view.findViewById(R.id.tvsub_lock_passcode_length);

        // setOnClickListener
        view.findViewById(R.id.lin_lock_security_type).setOnClickListener(this);
        view.findViewById(R.id.lin_lock_passcode_length).setOnClickListener(this);
        view.findViewById(R.id.lin_lock_passcode_change).setOnClickListener(this);
        view.findViewById(R.id.lin_lock_pattern_change).setOnClickListener(this);
        view.findViewById(R.id.lin_lock_pattern_hide).setOnClickListener(this);

        // setCheck detaches the listener while loading the stored value, so opening the screen
        // does not write it back through onCheckedChanged.
        setCheck(R.id.cb__lock_pattern_hide, LockPref.get().isPatternHidden());

        // lock mode: 0 = none, 1 = passcode, 2 = pattern
        int lockMode = LockPref.get().getLockMode();
        // Mode 0 hides both groups; modes 1 and 2 show only their own rows.
        view.findViewById(R.id.lin_lock_passcode).setVisibility((lockMode == 1) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.lin_lock_pattern).setVisibility((lockMode == 2) ? View.VISIBLE : View.GONE);
        // The mode is used directly as an index, so lock_type must hold at least three entries in
        // mode order.
        tvSecureType.setText(getResources().getStringArray(R.array.lock_type)[lockMode]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Verify requests are matched whatever the result code and act only on RESULT_OK; every
        // other request reaches the last branch only on RESULT_OK.
        if (REQUEST_VERIFY_NONE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                LockPref.get().setLockMode(0);
                getView().findViewById(R.id.lin_lock_passcode).setVisibility(View.GONE);
                getView().findViewById(R.id.lin_lock_pattern).setVisibility(View.GONE);
                tvSecureType.setText(getResources().getStringArray(R.array.lock_type)[0]);
            }
        } else if (REQUEST_VERIFY_PASS == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // After the current lock is verified, passcode mode needs a stored passcode: if
                // there is none, creation starts and the REQUEST_CREATE_PASSCODE case sets mode 1
                // later.
                if (AppPref.get().getRecoveryPasscode().isEmpty()) {
                    startActivityForResult(new Intent(getActivity(), PasscodeLockActivity.class), REQUEST_CREATE_PASSCODE);
                } else {
                    LockPref.get().setLockMode(1);
                    getView().findViewById(R.id.lin_lock_passcode).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.lin_lock_pattern).setVisibility(View.GONE);
                    tvSecureType.setText(getResources().getStringArray(R.array.lock_type)[1]);
                }
            }
        }else if (REQUEST_VERIFY_PATT == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                if (AppPref.get().getRecoveryPattern().isEmpty()) {
                    startActivityForResult(new Intent(getActivity(), PatternLockActivity.class), REQUEST_CREATE_PATTERN);
                } else {
                    LockPref.get().setLockMode(2);
                    getView().findViewById(R.id.lin_lock_passcode).setVisibility(View.GONE);
                    getView().findViewById(R.id.lin_lock_pattern).setVisibility(View.VISIBLE);
                    tvSecureType.setText(getResources().getStringArray(R.array.lock_type)[2]);
                }
            }
        }else if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CHANGE_PASSCODE:
                case REQUEST_CREATE_PASSCODE:{
                    // Only creation started from the length dialog carries a "length" extra, so
                    // only then is the new length saved and shown; the default 4 applies only if
                    // that extra is not an int.
                    if(REQUEST_CREATE_PASSCODE == requestCode && null != data && data.hasExtra("length")){
                        int length = data.getIntExtra("length", 4);
                        String digit = getResources().getString(R.string.pref_secure_title_digit);
                        tvPasscodeLength.setText(length + " " + digit);
                        AppPref.get().setRecoveryPasscodeDigit(length) ;
                    }
                    // Changing and creating a passcode both end in mode 1, so a successful change
                    // also switches to passcode mode.
                    LockPref.get().setLockMode(1);
                    getView().findViewById(R.id.lin_lock_passcode).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.lin_lock_pattern).setVisibility(View.GONE);
                    tvSecureType.setText(getResources().getStringArray(R.array.lock_type)[1]);
                }
                break;
                case REQUEST_CHANGE_PATTERN:
                case REQUEST_CREATE_PATTERN: {
                    // Pattern creation or change likewise ends in mode 2; no length is involved.
                    getView().findViewById(R.id.lin_lock_passcode).setVisibility(View.GONE);
                    getView().findViewById(R.id.lin_lock_pattern).setVisibility(View.VISIBLE);
                    LockPref.get().setLockMode(2);
                    tvSecureType.setText(getResources().getStringArray(R.array.lock_type)[2]);
                }
                break;
            }
        }
    }

    /**
     * Open verify password authority
     */
    private void openVerify(int requestCode){
        // verify passcode authority
        if (LockPref.get().getLockMode() == 1) {
            // Reached only while a lock is active: mode 1 verifies with PasscodeLockActivity, and
            // any other mode, so 2, verifies with PatternLockActivity, both under the caller's
            // request code.
            startActivityForResult(new Intent(getActivity(), PasscodeLockActivity.class) ,requestCode);
        } else {
            startActivityForResult(new Intent(getActivity(), PatternLockActivity.class), requestCode);
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the hide-pattern box is handled; it arrives here both from a direct tap and from
        // onClick toggling it for its row.
        switch (buttonView.getId()) {
            case R.id.cb__lock_pattern_hide:
                LockPref.get().setPatternHidden(isChecked);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // A row whose second and last child is a CheckBox toggles that box and returns before the
        // switch; the toggle fires onCheckedChanged, which stores the value. lin_lock_pattern_hide
        // has no case below and relies on this path.
        if (view instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) view;
            if (layout.getChildCount() == 2) {
                View child = layout.getChildAt(1);
                if (child instanceof CheckBox) {
                    ((CheckBox) child).toggle();
                    return;
                }
            }
        }
        switch (view.getId()) {
            case R.id.lin_lock_security_type:{
                onLockType(view);
            }
            break;
            case R.id.lin_lock_passcode_length: {
                onPasswordLength(view);
            }
            break;
            case R.id.lin_lock_passcode_change:{
                // The "verify_n_create" extra is passed to the lock activity; a RESULT_OK comes
                // back as REQUEST_CHANGE_PASSCODE and sets mode 1.
                startActivityForResult(new Intent(getActivity(), PasscodeLockActivity.class).putExtra("verify_n_create", true), REQUEST_CHANGE_PASSCODE);
            }
            break;
            case R.id.lin_lock_pattern_change: {
                startActivityForResult(new Intent(getActivity(), PatternLockActivity.class).putExtra("verify_n_create", true), REQUEST_CHANGE_PATTERN);
            }
            break;
        }
    }

    /**
     * Sets the box with no listener attached, then attaches this fragment so that later user
     * changes reach onCheckedChanged; getView() must already exist.
     */
    public void setCheck(int res, boolean status) {
        CheckBox checkBox = (CheckBox) getView().findViewById(res);
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(status);
        checkBox.setOnCheckedChangeListener(this);
    }

    private void onPasswordLength(View v) {
        // Maps the stored digit count 4–6 to list index 0–2; for example, 6 digits preselects
        // index 2, and the click maps which back with + 4.
        int selected = AppPref.get().getRecoveryPasscodeDigit() - 4;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.pref_secure_title_passcode_digit);
        builder.setPositiveButton(R.string.po_btn_cancel, null);
        final String digit = getResources().getString(R.string.pref_secure_title_digit);
        final String items[] = new String[]{"4 " + digit, "5 " + digit, "6 " + digit};

        builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final int length = (which + 4);
                // If no passcode is stored for the chosen length, creation starts with that length
                // and the length is saved when REQUEST_CREATE_PASSCODE returns; otherwise it is
                // saved and shown at once.
                String recoveryPass = AppPref.get().getRecoveryPasscode(length);
                if (recoveryPass.isEmpty()) {
                    startActivityForResult(new Intent(getActivity(), PasscodeLockActivity.class).putExtra("length", length) ,REQUEST_CREATE_PASSCODE);
                }
                else {
                    AppPref.get().setRecoveryPasscodeDigit(length) ;
                    tvPasscodeLength.setText(length + " " + digit);
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void onLockType(View v) {
        int selected = LockPref.get().getLockMode();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.pref_secure_title_select_style);
        builder.setPositiveButton(R.string.po_btn_cancel, null);

        builder.setSingleChoiceItems(getResources().getStringArray(R.array.lock_type), selected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a lock active, every choice, even the current one, is verified first; for
                // example, mode 1 and choice 0 gives request 16, which sets mode 0 on success.
                if (LockPref.get().getLockMode() > 0) {
                    dialog.dismiss();
                    openVerify(REQUEST_VERIFY_NONE + which);
                } else {
                    // With no lock, a passcode or pattern choice that has no stored recovery value
                    // is created first and its mode is set in onActivityResult; otherwise, and for
                    // choice 0, the mode is applied at once.
                    switch (which) {
                        case 1:
                            if (AppPref.get().getRecoveryPasscode().isEmpty()) {
                                startActivityForResult(new Intent(getActivity(), PasscodeLockActivity.class), REQUEST_CREATE_PASSCODE);
                                dialog.dismiss();
                                return;
                            }
                            break;
                        case 2:
                            if (AppPref.get().getRecoveryPattern().isEmpty()) {
                                startActivityForResult(new Intent(getActivity(), PatternLockActivity.class), REQUEST_CREATE_PATTERN);
                                dialog.dismiss();
                                return;
                            }
                            break;
                    }
                    LockPref.get().setLockMode(which);
                    getView().findViewById(R.id.lin_lock_passcode).setVisibility((which == 1) ? View.VISIBLE : View.GONE);
                    getView().findViewById(R.id.lin_lock_pattern).setVisibility((which == 2) ? View.VISIBLE : View.GONE);
                    tvSecureType.setText(getResources().getStringArray(R.array.lock_type)[which]);
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }
}
