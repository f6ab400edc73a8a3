/*
 * Runs the login screen: it restores saved credentials and the remember choice from SharedPrefs,
 * and can sign in automatically at startup. Otherwise it shows the newest announcement in a dialog
 * and runs the upgrade check. A login posts the credentials through the Retrofit login service,
 * stores the returned token in MyApp.token and in prefs, then opens FeatureActivity and finishes.
 * One fixed demo pair skips the network and opens WatchingCameraDeviceActivity. A RotateLoading
 * spinner is toggled rather than set, so each path that starts it must toggle it exactly once
 * more.
 */
package vn.garraren.app.adsungps.feature;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.victor.loading.rotate.RotateLoading;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.garraren.app.adsungps.BaseActivity;
import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.feature.stream.WatchingCameraDeviceActivity;
import vn.garraren.app.adsungps.language.LanguageUtils;
import vn.garraren.app.adsungps.model.Language;
import vn.garraren.app.adsungps.network.AsyncTask.Login;
import vn.garraren.app.adsungps.network.AsyncTask.LoginCallBack;
import vn.garraren.app.adsungps.network.model.AuthObject;
import vn.garraren.app.adsungps.network.model.ThongBao;
import vn.garraren.app.adsungps.network.retrofit2.API;
import vn.garraren.app.adsungps.util.SharedPrefs;

/**
 * Login entry activity; the REMEMBER_* and REF_TOKEN constants are the SharedPrefs keys read here
 * on startup and written on each login click or successful login.
 */
public class LoginActivity extends BaseActivity {
    public static final String REMEMBER_LOGIN_STATUS = "remember_login_status";
    public static final String REMEMBER_LOGIN_USER = "remember_login_user";
    public static final String REMEMBER_LOGIN_PASS = "remember_login_pass";
    public static final String REMEMBER_LOGIN_PHONE = "remember_login_phone";
    public static final String REMEMBER_LOGIN_FULLNAME = "remember_login_full_name";
    public static final String REMEMBER_LOGIN_CHECK="remember_login_check";
    public static final String REF_TOKEN="ref_token";
    /**
     * Mirrors the saved remember flag; the login click overwrites it from the checkbox before
     * calling login.
     */
    private boolean isRememberAndAutoLogin = false;
    private EditText mUsername;
    private EditText mPassword;
    private CheckBox mCheckBox;
    private Button btLogin;
    private RotateLoading loading;
    private Context mContext;
    CardView viewDangNhap;
    private ImageView imgChangeLanguage;
    /**
     * Holds the latest announcement dialog so onDestroy can dismiss it and Android does not report
     * a leaked window.
     */
    private Dialog thongBaoDialog;

    @Override
    protected void onDestroy() {
        if (thongBaoDialog != null) {
            thongBaoDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved locale is applied before setContentView, so the inflated layout and strings
        // use the chosen language; recreate() after a language switch passes through here again.
        LanguageUtils.loadLocale();
        setContentView(R.layout.activity_login);

        mContext = this;

        // Only whether a token exists is logged, never its value.
        String token = (String) SharedPrefs.getInstance().get(REF_TOKEN, String.class);
        Log.d("LoginActivityForLogin", "Token present: "+(token != null));
        if (Build.VERSION.SDK_INT >= 19) {
            // FLAG_LAYOUT_NO_LIMITS lets the window extend under the system bars; it is set only
            // on API 19 and above.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        imgChangeLanguage=(ImageView) findViewById(R.id.imgChangeLanguage);
        //Thay đổi logo language
        if(LanguageUtils.getCurrentLanguage().getCode().equals("en"))
            imgChangeLanguage.setImageDrawable(getResources().getDrawable(R.drawable.flag_vietnam1));
        else
            imgChangeLanguage.setImageDrawable(getResources().getDrawable(R.drawable.flag_english1));
        imgChangeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches between entries 0 and 1 of the language list according to whether the
                // current code is "en"; recreate() then rebuilds the activity so onCreate reloads
                // the locale and the flag icon.
                if(LanguageUtils.getCurrentLanguage().getCode().equals("en"))
                    LanguageUtils.changeLanguage((Language) LanguageUtils.getLanguageData().get(0));
                else
                    LanguageUtils.changeLanguage((Language) LanguageUtils.getLanguageData().get(1));
                recreate();
            }
        });

        viewDangNhap=(CardView) findViewById(R.id.cardView);
        loading = findViewById(R.id.rotateloading);
        mUsername = findViewById(R.id.edt_username);
        mPassword = findViewById(R.id.edt_pass);
        mCheckBox = findViewById(R.id.cb_remember);
        btLogin = findViewById(R.id.bt_login);

        // The stored password is put back into the field next to the stored user, so auto-login
        // and manual login send the same values.
        isRememberAndAutoLogin = SharedPrefs.getInstance().get(REMEMBER_LOGIN_STATUS, Boolean.class);
        String phone = SharedPrefs.getInstance().get(REMEMBER_LOGIN_USER, String.class);
        String password = SharedPrefs.getInstance().get(REMEMBER_LOGIN_PASS, String.class);

        mUsername.setText(phone);
        mPassword.setText(password);

        // The startup decision rests on the saved checkbox state. If it is checked and the saved
        // pair is not the demo pair, the remember flag chooses between an immediate auto-login and
        // the announcement plus upgrade check. If it is checked and the pair is the demo pair,
        // nothing runs until the user taps the button.
        if(SharedPrefs.getInstance().get(REMEMBER_LOGIN_CHECK, Boolean.class)){
            mCheckBox.setChecked(true);
            if(phone.equals("camera_demo")&&password.equals("PASSWORD_PLACEHOLDER")){

            }else {
                if(isRememberAndAutoLogin){
                    // The spinner is started here because login() expects to find it running and
                    // toggles it off in every network outcome.
                    progressToggleLoading();
                    login(phone, password, true);
                }
                else {
                    thongBao();
                    checkToUpgradeLastestVersion();
                }
            }


        }else {
            thongBao();
            checkToUpgradeLastestVersion();
        }

        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is not started for the demo pair, because login() opens the camera
                // screen for it and never toggles the spinner back.
                if (mUsername.getText().toString().equals("camera_demo")&&mPassword.getText().toString().equals("PASSWORD_PLACEHOLDER")){

                }else {
                    progressToggleLoading();
                }
                // The remember choice is saved before the request goes out, so it persists even if
                // the login then fails; unchecking clears the saved user and password to empty
                // strings.
                if (mCheckBox.isChecked()) {
                    isRememberAndAutoLogin = true;
                    SharedPrefs.getInstance().put(REMEMBER_LOGIN_STATUS, isRememberAndAutoLogin);
                    SharedPrefs.getInstance().put(REMEMBER_LOGIN_USER, mUsername.getText().toString());
                    SharedPrefs.getInstance().put(REMEMBER_LOGIN_PASS, mPassword.getText().toString());
                    SharedPrefs.getInstance().put(REMEMBER_LOGIN_CHECK, true);
                } else {
                    isRememberAndAutoLogin = false;
                    SharedPrefs.getInstance().put(REMEMBER_LOGIN_STATUS, isRememberAndAutoLogin);
                    SharedPrefs.getInstance().put(REMEMBER_LOGIN_USER, "");
                    SharedPrefs.getInstance().put(REMEMBER_LOGIN_PASS, "");
                    SharedPrefs.getInstance().put(REMEMBER_LOGIN_CHECK, false);
                }
                login(mUsername.getText().toString(), mPassword.getText().toString(), false);

                // The keyboard is hidden after the request has been enqueued; the response arrives
                // later on its callback.
                InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);
                }
            }
        });
    }
    /**
     * Fetches announcements through the thongBao overload that takes a ThongBaoCallBack, and shows
     * a non-cancelable dialog for the last entry in the returned list; an empty list or a failed
     * fetch shows nothing.
     */
    private void thongBao() {
        thongBao(new ThongBaoCallBack() {
            @Override
            public void onSuccess(List<ThongBao> thongBoList) {
                //show dialog thông báo
                if(thongBoList.size()>0){
                    final Dialog dialog=new Dialog(LoginActivity.this);
                    dialog.setContentView(R.layout.layout_thong_bao);
                    dialog.setCancelable(false);
                    dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView tvContent=(TextView) dialog.findViewById(R.id.tvcontent);
                    // The last list element is taken as the newest; for a list of three, index 2
                    // is shown.
                    tvContent.setText(Html.fromHtml(thongBoList.get(thongBoList.size()-1).getNoiDung()));
                    CheckBox cbCheck=(CheckBox) dialog.findViewById(R.id.cbShowAgain);
                    ImageButton imageButton=(ImageButton) dialog.findViewById(R.id.bt_close);
                    WebView webView = (WebView) dialog.findViewById(R.id.webView);
                    // The WebView renders the announcement HTML with JavaScript on and media
                    // allowed to autoplay without a tap.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                    webView.setWebViewClient(new WebViewClient());
                    FirebaseDatabase database = FirebaseDatabase.getInstance();
                    // Reads the string stored at database path "GarrarenCu" and appends it to the
                    // announcement body shown in the WebView.
                    DatabaseReference myRef = database.getReference("GarrarenCu");

                    // Read from the database
                    final ValueEventListener thongBaoListener = new ValueEventListener() {
                        // Firebase calls this once with the current value and again on each
                        // change, so the WebView is reloaded with the same announcement plus the
                        // new value every time.
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // This method is called once with the initial value and again
                            // whenever data at this location is updated.
                            String value = dataSnapshot.getValue(String.class);
                            Log.d("TestThuThietBi", "Value is: " + value);
                            // Builds the page as the announcement body directly followed by the
                            // Firebase value; a null value is concatenated as the text "null".
                            String path = "<html> <head><body>"+thongBoList.get(thongBoList.size()-1).getNoiDung()+""+value+"</body></html>";
                            Log.d("Feature3","alo:"+path);
                            webView.setWebChromeClient(new WebChromeClient());
                            webView.loadDataWithBaseURL(null, path, "text/html", "UTF-8", null);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            // Failed to read value
                        }
                    };
                    // The listener stays registered while the dialog is open and is removed in the
                    // dismiss listener; without that removal it would keep reloading a closed
                    // dialog's WebView.
                    myRef.addValueEventListener(thongBaoListener);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            myRef.removeEventListener(thongBaoListener);
                        }
                    });
                    thongBaoDialog = dialog;
                    imageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Ticking the checkbox stores the announcement id under "THONG_BAO";
                            // otherwise -1 is stored there.
                            if(cbCheck.isChecked()){
                                SharedPrefs.getInstance().put("THONG_BAO", thongBoList.get(thongBoList.size()-1).getId());
                            }
                            else  SharedPrefs.getInstance().put("THONG_BAO", -1);
                            dialog.dismiss();
                            isDaXemThongBao=true;
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onFaile() {
            }
        });
    }

    /**
     * Flips the spinner's state, so a start and a stop must always come in pairs; calling it twice
     * in one outcome leaves the spinner in the wrong state.
     */
    public void progressToggleLoading() {
        if (loading.isStart()) {
            loading.stop();
        } else {
            loading.start();
        }
    }

    /**
     * Runs the login for both the button and auto-login. The isAutoLogin flag is not read inside
     * this method.
     */
    public void login(String phone, String password, boolean isAutoLogin) {
        if (phone.equals("camera_demo")&&password.equals("PASSWORD_PLACEHOLDER")){
            Intent intent = new Intent(getApplicationContext(), WatchingCameraDeviceActivity.class);
            startActivity(intent);
        }else {
            // The login card is disabled while the request is in flight, so repeated taps cannot
            // enqueue a second request; every callback branch enables it again.
            MyApp.disableView(true, viewDangNhap);
            API.getAPILoginService().login(phone, password).enqueue(new Callback<AuthObject>() {
                @Override
                public void onResponse(Call<AuthObject> call, Response<AuthObject> response) {
                    if (response.isSuccessful()) {
                        // Only status 1 in a non-null body counts as success; any other status, a
                        // null body or an HTTP error shows the same "login failed" Snackbar.
                        if (response.body() != null && response.body().getStatus() == 1) {
                            MyApp.token = response.body().getToken();
                            // The token is stored both in memory and under REF_TOKEN, so it is
                            // still present in prefs after the process restarts.
                            SharedPrefs.getInstance().put(REF_TOKEN, response.body().getToken());
                            Log.e("LoginActivityForLogin", "Token received");
                            Intent intent = new Intent(getApplicationContext(), FeatureActivity.class);
                            LoginActivity.this.startActivity(intent);
                            progressToggleLoading();
                            // Finishing removes the login screen from the back stack, so Back from
                            // FeatureActivity does not return here.
                            LoginActivity.this.finish();
                        } else {
                            progressToggleLoading();
                            Snackbar.make(findViewById(R.id.bt_login), R.string.login_that_bai, Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        }
                    } else {
                        progressToggleLoading();
                        Snackbar.make(findViewById(R.id.bt_login), R.string.login_that_bai, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                    MyApp.disableView(false, viewDangNhap);
                }

                @Override
                public void onFailure(Call<AuthObject> call, Throwable t) {
                    MyApp.disableView(false, viewDangNhap);
                    progressToggleLoading();
                    // Transport errors are split by type: a timeout shows the timeout message,
                    // UnknownHostException (usually no network or DNS) shows the connection
                    // message, and anything else shows the generic failure.
                    if (t instanceof SocketTimeoutException) {
                        Snackbar.make(findViewById(R.id.bt_login), R.string.login_fail_timeout, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    } else if (t instanceof UnknownHostException) {
                        Snackbar.make(findViewById(R.id.bt_login), R.string.ket_noi_mang, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    } else {
                        Snackbar.make(findViewById(R.id.bt_login), R.string.login_that_bai, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                    // After a network failure the upgrade check runs here, because a failed
                    // auto-login skips the one in onCreate.
                    checkToUpgradeLastestVersion();
                }
            });
        }

    }

    /**
     * Logs in through the Login AsyncTask with a LoginCallBack, not through Retrofit. The flow
     * matches login(), except that the token is set before the status is checked, it is not saved
     * to prefs, and any failure shows only the generic message.
     */
    private void requestLogin(String user, String pass) {
        MyApp.disableView(true, viewDangNhap);
        LoginCallBack loginCallBack = new LoginCallBack() {

            @Override
            public void onSuccess(AuthObject authObject) {
                MyApp.token = authObject.getToken();
                Log.e("LoginActivity", "Token received");
                // As in login(), only status 1 opens FeatureActivity, after a Toast with the
                // server's description.
                if (authObject.getStatus() == 1) {
                    Toast.makeText(LoginActivity.this, authObject.getDescription(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), FeatureActivity.class);
                    LoginActivity.this.startActivity(intent);
                    progressToggleLoading();
                    LoginActivity.this.finish();
                } else {
                    progressToggleLoading();
                    Snackbar.make(findViewById(R.id.bt_login), R.string.login_that_bai, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                MyApp.disableView(false, viewDangNhap);
            }

            @Override
            public void onFailure(Exception e) {
                MyApp.disableView(false, viewDangNhap);
                progressToggleLoading();
                Snackbar.make(findViewById(R.id.bt_login), R.string.login_that_bai, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        };
        Login loginAsyncTask = new Login(this, loginCallBack);
        // execute passes user and pass as the task's two parameters; the callback then runs on
        // completion or failure.
        loginAsyncTask.execute(user, pass);
    }
}
