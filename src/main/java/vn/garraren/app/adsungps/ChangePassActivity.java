/*
 * Lets a signed-in user change their password. The button handler copies both fields and runs
 * local checks, a confirmation dialog then starts a background task that POSTs the new password
 * with the app token, and the task's result code decides what the UI shows afterwards. The old
 * password is checked against the one remembered in SharedPrefs when the screen opened, and on
 * success the new one replaces it there before the user is sent to the login screen. The loading
 * dialog and the typed passwords are activity fields shared by the click handler and the task.
 */
package vn.garraren.app.adsungps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import vn.garraren.app.adsungps.feature.LoginActivity;
import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.util.SharedPrefs;

public class ChangePassActivity extends BaseActivity {

    private EditText edtOldPass, edtNewPass;
    private Button btnChangePass;
    /**
     * Copied from the fields at each click; the background task reads newpass later, so edits made
     * after clicking are not sent unless the button is pressed again.
     */
    private String oldpass, newpass;
    /**
     * Credentials remembered from the last login; savePassWord is what the typed old password must
     * equal.
     */
    private String saveUserName, savePassWord;
    private boolean saveAccount;
    /**
     * Loading overlay shown while a request runs and dismissed when it ends.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_pass);

        edtOldPass = findViewById(R.id.edt_oldpass);
        edtNewPass = findViewById(R.id.edt_newpass);
        btnChangePass = (Button) findViewById(R.id.btn_changepass);
        btnChangePass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                oldpass = edtOldPass.getText().toString();
                newpass = edtNewPass.getText().toString();
                actionChangePass();
            }
        });

        // Built once and reused by every request; setCancelable(false) keeps Back from closing it
        // while the task is in flight.
        dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_loading);

        // Read only here, so actionChangePass compares against the value stored when the screen
        // opened; if no password is stored, equals returns false and every old-password check
        // fails.
        savePassWord = SharedPrefs.getInstance().get("remember_login_pass", String.class);
        saveUserName = SharedPrefs.getInstance().get("remember_login_user", String.class);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns true whenever the system reports an active network, without testing whether the
     * server can be reached.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Checks run in a fixed order and the first failure shows one toast and stops: network, old
     * password not empty, new password not empty, old password equal to the remembered one. Only
     * when all pass is the user asked to confirm; "Không" does nothing, and the request starts
     * only on "Có".
     */
    public void actionChangePass() {
        if (isNetworkAvailable(this)) {
            if (oldpass.length() > 0) {
                if (newpass.length() > 0) {
                    if (oldpass.equals(savePassWord)) {
                        new AlertDialog.Builder(this)
                                .setMessage("Bạn muốn đổi mật khẩu?")
                                .setNegativeButton("Không", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }

                                })
                                .setPositiveButton("Có", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        new ChangePassOperation().execute(Url.PostChangePass(ChangePassActivity.this));
                                    }
                                })
                                .show();
                    } else {
                        Toast.makeText(this, R.string.saimkcu, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, R.string.nhap_matkhaucmoi, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, R.string.nhap_matkhauccu, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, R.string.ket_noi_mang, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the change request off the main thread and turns the reply into flag: 1 means success,
     * 0 comes from a reply whose Status is 0 or that has no Status, and -1 means a network, parse
     * or I/O error. onPostExecute reads flag after doInBackground finishes, as AsyncTask orders
     * them.
     */
    private class ChangePassOperation extends AsyncTask<String, Void, Void> {

        HttpURLConnection urlConnection = null;
        private int flag = 0;

        protected void onPreExecute() {
            dialog.show();
        }

        @SuppressWarnings("deprecation")
        @Override
        protected Void doInBackground(String... params) {
            try {
                Log.d("ChangePassOperation", " Start!");
                // The new password is URL-encoded into the query string, so characters such as '&'
                // or spaces reach the server intact; nothing is written to the request body.
                URL url = new URL(Url.PostChangePass(ChangePassActivity.this) + "?password="
                        + URLEncoder.encode(newpass, "UTF-8"));
                Log.d("ChangePassOperation", " url: " + url.getPath());
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Token", MyApp.token + "");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.connect();
                // Codes of 400 and above are read from the error stream, so an error reply can
                // still be parsed for Status instead of getInputStream throwing.
                InputStream inputstream = urlConnection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST ? urlConnection.getInputStream() : urlConnection.getErrorStream();
                Reader reader = new InputStreamReader(inputstream);

                StringBuffer stringBuffer = new StringBuffer();
                char[] array = new char[1024];
                try {
                    // Reads in 1024-char chunks until read returns -1 at end of stream; the reader
                    // is closed in finally even if reading fails.
                    while (true) {
                        int read = reader.read(array);
                        if (read <= 0) {
                            break;
                        }
                        stringBuffer.append(array, 0, read);
                    }
                } finally {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                String response = stringBuffer.toString();
                if (response != null) {
                    Log.d("ChangePassOperation: ", " response = " + response);
                    try {
                        JSONObject jsnobject = new JSONObject(response.toString());
                        // For example, {"Status":"1"} sets flag to 1. A reply without Status
                        // leaves flag at 0, and a Status that is not an integer throws
                        // NumberFormatException, caught below as -1.
                        if (jsnobject.has("Status")) {
                            flag = Integer.parseInt(jsnobject.getString("Status"));
                            Log.d("loginActivity", "gia tri cua status: " + jsnobject.getString("Status"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        flag = -1;
                    }
                } else {
                    flag = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                flag = -1;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Void result) {
            // Dismissed before any outcome is handled, including the error cases.
            dialog.dismiss();
            if (flag == 1) {
                // Both branches store the user name and the new password, so a later old-password
                // check on a freshly opened screen matches the new one.
                if (saveAccount) {
                    saveAccount = true;
                    Log.d("Data config for write:", "{\"username\": \"" + saveUserName + "\","
                            + "\"password\": \"***\","
                            + "\"saveaccount\": true}");
                    SharedPrefs.getInstance().put("remember_login_user", saveUserName);
                    SharedPrefs.getInstance().put("remember_login_pass", newpass);

                } else {
                    saveAccount = false;
                    Log.d("Data config for write:", "{\"username\": \"" + saveUserName + "\","
                            + "\"password\": \"***\","
                            + "\"saveaccount\": false}");
                    SharedPrefs.getInstance().put("remember_login_user", saveUserName);
                    SharedPrefs.getInstance().put("remember_login_pass", newpass);
                }
                // OK opens LoginActivity and finishes this activity, removing it from the back
                // stack.
                new AlertDialog.Builder(ChangePassActivity.this)
                        .setMessage("Đổi mật khẩu thành công!")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(ChangePassActivity.this,
                                        LoginActivity.class);
                                startActivity(intent);
                                Log.d("LoginActivity ", "come back!");
                                finish();
                            }
                        })
                        .show();
            } else if (flag == 0) {
                Toast.makeText(ChangePassActivity.this, R.string.caidat_login_sai,
                        Toast.LENGTH_LONG).show();
            } else if (flag == -1) {
                Toast.makeText(ChangePassActivity.this, R.string.error_server,
                        Toast.LENGTH_LONG).show();
            }
        }

    }

}
