package com.alvinix.one.he.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvinix.one.he.App;
import com.alvinix.one.he.R;
import com.alvinix.one.he.WriteLogsInternal.Logger;
import com.alvinix.one.he.activity.MapActivity;
import com.alvinix.one.he.admin.Admin;
import com.alvinix.one.he.admin.AdminRightsService;
import com.alvinix.one.he.analytics.GAnalyticsHelper;
import com.alvinix.one.he.ipc.IPCshell;
import com.alvinix.one.he.retro.builder.RetroPortalClient;
import com.alvinix.one.he.retro.listener.IResultListener;
import com.alvinix.one.he.retro.pojo.User;
import com.alvinix.one.he.retro.pojo.response.RegisterDeviceResponse;
import com.alvinix.one.he.services.LogsService;
import com.alvinix.one.he.statistics.beans.Command;
import com.alvinix.one.he.utils.ApiKeyUtil;
import com.alvinix.one.he.utils.ProtoIpc;
import com.alvinix.one.he.utils.SharedPref;
import com.alvinix.one.he.utils.TextWatcherOnTextChanged;
import com.alvinix.one.he.utils.Utils;
import com.alvinix.one.he.utils.WindowManagerUtil;

import java.util.HashSet;
import java.util.List;

public class LoginFragment extends Fragment implements View.OnClickListener,
        IResultListener {

    private static final String TAG = "LoginActivity";

    private LocationManager locationManager;

    private EditText mEtLogin;
    private EditText mEtPass;
    private Context mContext;

    private MonitorResponseReceiver mMonitorResponseReceiver;

    private String mLogin;
    private String mPass;

    private AppCompatButton mBtnSubmit;

    private TextWatcherOnTextChanged mEtWatcher = new TextWatcherOnTextChanged() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mBtnSubmit.setEnabled(isValidField());
        }
    };

    private void broadcastResponse(RegisterDeviceResponse response) {
        Intent intent = new Intent("IPCmonitor.broadcast.response")
                .putExtra("IPCmonitor.extra.data", response.toCommandJsonStr());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Use for connect/disconnect BroadcastReceiver
     *
     * @param connect - for connection param is TRUE, for disconnection is FALSE.
     */
    private void connectReceiver(boolean connect) {
        if (connect) {
            mMonitorResponseReceiver = mMonitorResponseReceiver == null
                    ? new MonitorResponseReceiver() : mMonitorResponseReceiver;
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMonitorResponseReceiver,
                    new IntentFilter("IPCmonitor.broadcast.response"));
        } else {
            if (mMonitorResponseReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMonitorResponseReceiver);
            }
        }
    }

    /**
     * Use for check all fields on validation.
     *
     * @return true if all fields are valid
     */
    private boolean isValidField() {
        return Utils.isValidEmail(mEtLogin.getText().toString()) &&
                Utils.isValidStr(mEtPass.getText().toString());
    }

    /**
     * Use for request to web - portal with entered credentials.
     *
     * @param login - entered login
     * @param pass  - entered pass
     */
    private void loginProcess(String login, String pass) {
        mLogin = login;
        mPass = pass;
        RetroPortalClient.getInstance().postLogin(new User(
                login, pass), this);
    }

    private void saveAuthData() {
        SharedPref.setAuthData(mLogin, mPass, getActivity());

        // reset log counters
        SharedPref.setLong("log.time", 0L, getActivity());
        SharedPref.setLong("log.count", 0L, getActivity());
        SharedPref.setLong("event.time", 0L, getActivity());
    }

    private void setup(View view) {
        mBtnSubmit = (AppCompatButton) view.findViewById(R.id.al_btn_login);
        mBtnSubmit.setOnClickListener(this);
        mBtnSubmit.setEnabled(false);
        mEtLogin = (EditText) view.findViewById(R.id.al_et_login);
        mEtPass = (EditText) view.findViewById(R.id.al_et_pass);
        mEtLogin.addTextChangedListener(mEtWatcher);
        mEtPass.addTextChangedListener(mEtWatcher);

        locationManager = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);

        //Set listener for link "Create new account"
        view.findViewById(R.id.al_tv_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openUrl("https://accounts.example/registration", getActivity());
                try {
                    GAnalyticsHelper.logEventEmitted(" CreateNewAcount", "Button", "Clicked");
                } catch (Exception e) {
                }
            }
        });

        //Set listener for link "Forgot password?"
        view.findViewById(R.id.al_tv_forgot_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openUrl("https://accounts.example/resetpass", getActivity());
                try {
                    GAnalyticsHelper.logEventEmitted("ForgetPassword", "Button", "Clicked");

                } catch (Exception e) {
                }

            }
        });
        //Set listener for link "Terms and privacy"
        view.findViewById(R.id.al_tv_terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openUrl("https://www.vendor.example/repository/terms/Android",
                        getActivity());
                try {
                    GAnalyticsHelper.logEventEmitted("TermsAndPrivacy", "Button", "Clicked");

                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Use for show dialog with error message
     *
     * @param error - string for display message
     */
    private void showErrorDialog(String error) {
        final android.support.v7.app.AlertDialog alert = new android.support.v7.app.AlertDialog.Builder(getActivity()).create();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_login_status,
                null);
        if (Utils.isValidStr(error)) {
            ((TextView) view.findViewById(R.id.dls_tv_text)).setText(error);
        } else {
            view.findViewById(R.id.dls_tv_text).setVisibility(View.GONE);
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dls_btn_again:
                        break;
                    case R.id.dls_btn_signup:
                        Utils.openUrl("https://accounts.example/registration",
                                getActivity());
                        break;
                }
                alert.dismiss();
            }
        };
        view.findViewById(R.id.dls_btn_again).setOnClickListener(listener);
        view.findViewById(R.id.dls_btn_signup).setOnClickListener(listener);

        alert.setView(view);
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Use for enabling and disabling button
     *
     * @param state - true to enable, false to disable button
     */
    private void stateBtn(boolean state) {
        mBtnSubmit.setEnabled(state);
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.al_btn_login:

                try {
                    GAnalyticsHelper.logEventEmitted("Login", "Button", "Clicked");
                } catch (Exception e) {
                }
                if (Utils.isMOrGreater()) {
                    List<String> perms = Utils.getSelfPermissionsNotGrantedSystem(getActivity());
                    if (perms.size() > 0) {
                        android.support.v4.app.ActivityCompat.requestPermissions(getActivity(),
                                perms.toArray(new String[perms.size()]), 0);
                        break;
                    }
                    if (!Settings.canDrawOverlays(getActivity())) {
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getActivity().getPackageName())), 9);
                        break;
                    }
                }
                if (Utils.isLollipopMr1OrGreater() && Utils.needPermissionForBlocking(getActivity())) {
                    startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                    new WindowManagerUtil().showAppUsageHintDialog(getActivity());
                    break;
                }
                if (new Admin(getActivity()).isAdminActive()) {
                    loginProcess(mEtLogin.getText().toString(), mEtPass.getText().toString());
                    Utils.hideKeyboard(getActivity());
                    stateBtn(false);
                    break;
                }
                startActivity(new Intent(getActivity(), PermissionAdminActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        mContext = getActivity();
        setup(view);
        return view;
    }

    @Override
    public void onFailure(Throwable t) {
        broadcastResponse(new RegisterDeviceResponse().
                getResponseForErrorCode(t.getMessage()));
    }

    @Override
    public void onPause() {
        super.onPause();
        connectReceiver(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        connectReceiver(true);
        stateBtn(true);
        mBtnSubmit.setEnabled(isValidField());
        try {
            GAnalyticsHelper.logScreenViewed(this.getClass().getName());
        } catch (Exception e) {
        }

    }

    @Override
    public void onSuccess(Object body) {
        //Server response received.
        RegisterDeviceResponse registerDeviceResponse = (RegisterDeviceResponse) body;
        broadcastResponse(registerDeviceResponse);
        ApiKeyUtil.setApiKey(getActivity(), registerDeviceResponse.getApiKey());
    }


    private class MonitorResponseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String data = intent.getStringExtra("IPCmonitor.extra.data");
            try {
                if (Utils.isValidStr(data)) {
                    Command cmd = Utils.getCmdFromJson(data);
                    if (cmd.getCmd() != null) {
                        if (cmd.getCmd().intValue() == ProtoIpc.Monitor.REGISTERDEVICE) {
                            if (cmd.getError().intValue() != ProtoIpc.Monitor.Err.SUCCESS) {
                                SharedPref.setStringSet("session.cookie", new HashSet<>(),
                                        App.getAppContext());
                            }
                            Logger.appendLog(context, TAG, "MonitorResponseReceiver: " + data);
                            //Mark that the registration response has arrived.
                            IPCshell.RegDialogCtrl.get().setIsRegResponseCome(true);

                            //Server response received. Unblock button.
                            switch (cmd.getError()) {
                                case ProtoIpc.Monitor.Err.SUCCESS:
                                    saveAuthData();
                                    //Request admin rights only if they are not active yet.
                                    if (!new Admin(context).isAdminActive()) {
                                        if (!Utils.isServiceRunning(AdminRightsService.class,
                                                context)) {
                                            context.startService(new Intent(context,
                                                    AdminRightsService.class));
                                        } else {
                                            AdminRightsService.requestForAdminRights(context);
                                        }
                                    }
                                    //Start the logs service.
                                    mContext.startService(new Intent(mContext, LogsService.class));

                                    Logger.appendLog(context, TAG, "Success");

                                    //Open the map screen.
                                    startActivity(new Intent(getActivity(), MapActivity.class));
                                    getActivity().finish();

                                    return;

                                case ProtoIpc.Monitor.Err.MALFORMED:
                                    showErrorDialog(context.getResources()
                                            .getString(R.string.err_malformed));
                                    Logger.appendLog(context, TAG, "MALFORMED");
                                    break;

                                // show warning dialog
                                case ProtoIpc.Monitor.Err.OFFLINE:
                                    showErrorDialog(context.getResources()
                                            .getString(R.string.err_server_offline));
                                    Logger.appendLog(context, TAG, "OFFLINE");
                                    break;

                                case ProtoIpc.Monitor.Err.GETINFO_FAILURE:
                                    Logger.appendLog(context, TAG, "GETINFO_FAILURE");
                                    // falls through to the invalid credentials error
                                case ProtoIpc.Monitor.Err.TOKEN_INVALID:
                                    Logger.appendLog(context, TAG, "TOKEN_INVALID");
                                    // falls through to the invalid credentials error
                                case ProtoIpc.Monitor.Err.APIKEY_ERROR:
                                    Logger.appendLog(context, TAG, "APIKEY_ERROR");
                                    // falls through to the invalid credentials error
                                case ProtoIpc.Monitor.Err.REGISTER_FAILURE:
                                    Logger.appendLog(context, TAG, "REGISTER_FAILURE");
                                    // falls through to the invalid credentials error
                                case ProtoIpc.Monitor.Err.INVALID_CREDENTIALS:
                                    showErrorDialog(context.getResources()
                                            .getString(R.string.err_invalid_credentials));
                                    Logger.appendLog(context, TAG, "INVALID_CREDENTIALS");
                                    break;
                                case ProtoIpc.Monitor.Err.DENIED_REGISTER_USER:
                                    showErrorDialog(context.getResources()
                                            .getString(R.string.err_denied_register_user));
                                    Logger.appendLog(context, TAG, "DENIED_REGISTER_USER");
                                    break;
                                case ProtoIpc.Monitor.Err.ALREADY_ASSIGNED:
                                    showErrorDialog(context.getResources()
                                            .getString(R.string.err_already_assigned));
                                    Logger.appendLog(context, TAG, "ALREADY_ASSIGNED");
                                    break;
                                default:
                                    showErrorDialog(context.getResources()
                                            .getString(R.string.err_unknown));
                                    Logger.appendLog(context, TAG, "Unknown");
                                    break;
                            }
                            stateBtn(true);
                        }
                    }
                }
            } catch (Resources.NotFoundException e) {
                Logger.appendLog(context, TAG, "onReceive: " + e.toString());
            }
        }
    }
}
