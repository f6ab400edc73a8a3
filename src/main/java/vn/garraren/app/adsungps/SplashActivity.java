/*
 * Launch screen that decides where the user goes next. onCreate applies the saved language, resets
 * the "is_check_update" flag, reads the remembered credentials and any stored token, and copies
 * the token into MyApp.token. If the remembered username and password equal a fixed pair, it opens
 * LoginActivity after 500 ms. Otherwise, after 500 ms it asks the server whether the token is
 * valid and opens FeatureActivity or LoginActivity based on the answer.
 * checkToUpgradeLastestVersion1 compares the installed version with the latest one and can show an
 * update dialog before it continues to the same token check.
 */
package vn.garraren.app.adsungps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.concurrent.ExecutionException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.feature.LoginActivity;
import vn.garraren.app.adsungps.language.LanguageUtils;
import vn.garraren.app.adsungps.network.model.TokenResponse;
import vn.garraren.app.adsungps.network.retrofit2.API;
import vn.garraren.app.adsungps.util.SharedPrefs;

public class SplashActivity extends BaseActivity {
    public static final String REF_TOKEN = "ref_token";
    /**
     * Stays empty when no token is stored, so CheckToken then sends an empty string.
     */
    private String token = "";


    public SplashActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        LanguageUtils.loadLocale();

        SharedPrefs.getInstance().put("is_check_update", false);

        final String strSharedUser = SharedPrefs.getInstance().get("remember_login_user", String.class);
        final String strSharedPass = SharedPrefs.getInstance().get("remember_login_pass", String.class);


        // Without a stored token, MyApp.token keeps whatever value it already had.
        if (SharedPrefs.getInstance().get(REF_TOKEN, String.class) != null) {
            token = SharedPrefs.getInstance().get(REF_TOKEN, String.class);
            MyApp.token = SharedPrefs.getInstance().get(REF_TOKEN, String.class);

        }

        if ("YOUR_DEMO_USER".equals(strSharedUser) && "YOUR_DEMO_PASSWORD".equals(strSharedPass)) {
            animationWifi();
        } else {
            animationLogo();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void animationLogo() {
        // The Handler is created on the main thread in onCreate, so the delayed task runs there
        // after 500 ms while the splash layout stays on screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("SplashActivityLog", "Vào luồng activity");
                CheckToken(token);

            }
        }, 500);
    }

    private void animationWifi() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("SplashActivityLog", "Vào luồng Login");
                // Unlike the other routes, this one starts LoginActivity without calling finish(),
                // so the splash stays in the back stack.
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        }, 500);
    }


    /**
     * Opens LoginActivity without a transition animation and closes the splash, so Back does not
     * return to it.
     */
    public void changActivity() {
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    public void CheckToken(String token) {
        Log.d("tokensplashactivity", "check token");
        // Routes by the status in the response body: 1 opens FeatureActivity and 0 opens
        // LoginActivity. An HTTP error or a network failure also opens LoginActivity. Any other
        // status value starts nothing, and the splash stays on screen. Each route calls finish(),
        // so Back does not return to the splash.
        API.getAPILoginService().checktoken(token).enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        Intent intent = new Intent(SplashActivity.this, FeatureActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    } else if (response.body().getStatus() == 0) {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }

        });
    }

    @Override
    public String getCurrentVersion() {
        // Reads versionName of this package from the package manager and logs it.
        PackageManager pm = getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo = pm.getPackageInfo(getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        String currentVersion = pInfo.versionName;

        Log.d("getCurrentVersion", " result = " + currentVersion);

        return currentVersion;
    }

    /**
     * Versions are compared part by part, as numbers. For example "2.9" < "2.10" shows the update
     * dialog.
     */
    private void checkToUpgradeLastestVersion1() {
        // Stored in FeatureActivity's static field so that screen can read the installed version
        // later.
        FeatureActivity.currentVersion = getCurrentVersion();
        Log.d("UpgradeLastestVersion", " Current version = " + FeatureActivity.currentVersion);

        String latestVersion = null;
        try {
            // get() blocks this thread until GetLatestVersion finishes. If the wait is interrupted
            // or the task fails, latestVersion stays null and the dialog is skipped.
            latestVersion = new GetLatestVersion().execute("").get();
            Log.d("UpgradeLastestVersion", " Latest version = " + latestVersion);
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }

        try {
            if (latestVersion != null && compareVersionNames(FeatureActivity.currentVersion, latestVersion) < 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(String.format(getString(R.string.update_title), MyApp.appName));
                builder.setMessage(getString(R.string.update_mesage));
                // Agreeing opens the store page, then finishes the activity and exits the process,
                // so this version does not keep running.
                builder.setPositiveButton(getString(R.string.user_btn_cap_nhat), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=vn.garraren.app.adsungps")));
                        dialog.dismiss();
                        finish();
                        System.exit(0);
                    }
                });
                // Closing the dialog continues to the normal token check.
                builder.setNegativeButton(getString(R.string.infowindow_door_close), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        animationLogo();
                    }
                });
                // Not cancelable, so Back or a tap outside cannot dismiss the dialog without
                // choosing a button.
                builder.setCancelable(false);
                builder.show();
            } else {
                animationLogo();
            }
        } catch (Exception e) {
            // Any error while building or showing the dialog still continues to the token check.
            e.printStackTrace();
            animationLogo();
        }

    }


}
