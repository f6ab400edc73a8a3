/*
 * Shows the account's stored display name and phone number, lets the user edit both, and sends the
 * change to the server. onResume loads both values from SharedPrefs into the labels and edit
 * fields. A button click checks the input and starts PutChangeInfo, which sends a JSON PUT in the
 * background. Its onPostExecute writes the new values back to SharedPrefs and sets a flag. On the
 * next onPause, that flag sends the user to LoginActivity and ends the process. The click handler
 * needs onResume to have run first, because it reads the fullName field that onResume loads.
 */
package vn.garraren.app.adsungps.feature;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import vn.garraren.app.adsungps.BaseActivity;
import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.network.Url;
import vn.garraren.app.adsungps.util.SharedPrefs;

/**
 * Screen for changing the display name and phone number that SharedPrefs stores under the
 * remember_login_* keys.
 */
public class UserActivity extends BaseActivity {
    private String thisToken;
    private TextView tvFullName;
    private TextView tvPhoneNumber;
    private Button btnChangePhone;
    private TextView tvNotice;
    private EditText edtNewPhone, edtNewName;
    /**
     * onPostExecute saves whatever these hold when it runs, so they always carry the input of the
     * most recent click, not of the request that finished.
     */
    private String newphone;
    private String newfullname;
    private String oldphone;
    private String fullName;
    /**
     * Set only after the server confirms an update; onPause reads it to force a new login.
     */
    private boolean isJustUpdateAccInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        Toolbar mActionBarToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvFullName = findViewById(R.id.tvFullName);
        tvPhoneNumber = findViewById(R.id.tvPhoneNumber);
        tvNotice = findViewById(R.id.tvNotice);

        edtNewPhone = findViewById(R.id.edt_newPhone);
        edtNewName = findViewById(R.id.edt_newDispName);

        btnChangePhone = findViewById(R.id.btn_updatePhone);
        btnChangePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newphone = edtNewPhone.getText().toString();
                newfullname = edtNewName.getText().toString();
                InputMethodManager inputManager = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(edtNewPhone.getWindowToken(), 0);
                }
                if (newphone != null && newfullname != null) {
                    // A blank name field falls back to the stored name; e.g. an empty field with
                    // stored "An" becomes "An" and is written back into the field.
                    if (newfullname.length() < 1 && fullName.length() > 0) {
                        newfullname = fullName;
                        edtNewName.setText(newfullname);
                    }
                    // Needs at least 8 characters; a 7-character entry such as "0912345" goes to
                    // the else branch and, with a name present, gets the invalid-phone toast.
                    if (newfullname.length() > 0 && newphone.length() > 7) {
                        if (isNetworkAvailable(UserActivity.this)) {
                            // Anchored match: an optional leading zero, a two-character prefix
                            // from the listed classes, then exactly seven digits, so only 9 or 10
                            // characters pass; e.g. "0981234567" is 0, "98" (9 then [6-9]),
                            // "1234567".
                            boolean valid = Pattern.compile("^(0?)(3[2-9]|5[6|8|9]|7[0|6-9]|8[0-6|8|9]|9[0-4|6-9])[0-9]{7}$").matcher(newphone).find();
                            if (valid) {
                                // Order matters: doInBackground reads the phone from params[0] and
                                // the name from params[1].
                                new PutChangeInfo().execute(new String[]{newphone, newfullname});
                            } else {
                                Toast.makeText(UserActivity.this, "Số điện thoại không hợp lệ. Vui lòng thử lại!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(UserActivity.this, R.string.ket_noi_mang, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Reached when the name is still empty after the fallback or the phone has
                        // 7 or fewer characters; the name is checked first, so one toast is shown.
                        if (newfullname.length() < 1) {
                            Toast.makeText(UserActivity.this, "Vui lòng nhập tên hiển thị mới!", Toast.LENGTH_LONG).show();
                        } else {
                            if (newphone.length() > 0) {
                                Toast.makeText(UserActivity.this, "Vui lòng nhập số điện thoại hợp lệ!", Toast.LENGTH_LONG).show();
                            } else {
                                if (newphone.length() == 0) {
                                    Toast.makeText(UserActivity.this, "Vui lòng nhập số điện thoại mới!", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Tính năng này dành cho nút back trên bar
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so values saved by onPostExecute show up when the screen
        // returns.
        fullName = SharedPrefs.getInstance().get("remember_login_full_name", String.class);
        oldphone = SharedPrefs.getInstance().get("remember_login_phone", String.class);
        tvFullName.setText(fullName);
        tvPhoneNumber.setText(oldphone);
        edtNewPhone.setText(oldphone);
        edtNewName.setText(fullName);
        // A stored phone shorter than 7 characters is treated as no account info: the labels are
        // hidden and the notice is shown instead.
        if (oldphone.length() < 7) {
            tvFullName.setVisibility(View.GONE);
            tvPhoneNumber.setVisibility(View.GONE);
            tvNotice.setVisibility(View.VISIBLE);
        } else {
            tvFullName.setVisibility(View.VISIBLE);
            tvPhoneNumber.setVisibility(View.VISIBLE);
            tvNotice.setVisibility(View.GONE);
        }
        // This static flag locks only the phone field; the name field stays editable.
        if (FeatureActivity.noUpdatethongtin) {
            disableEditText(edtNewPhone);
        }
    }
    /**
     * All four calls are used together so the field can neither take focus nor accept typed keys.
     */
    private void disableEditText(EditText editText) {
        editText.setFocusable(false);
        editText.setEnabled(false);
        editText.setCursorVisible(false);
        editText.setKeyListener(null);
    }

    @Override
    public void onPause() {
        // After a successful update, any pause opens the login screen, finishes this screen and
        // ends the process, so the user logs in again with the new details.
        if (isJustUpdateAccInfo) {
            Intent intent = new Intent(UserActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
            System.exit(0);
        }
        Log.e("UpdatePhoneNumber", "onPause----------------------------------------------!");
        super.onPause();
    }

    /**
     * Only checks that some active network exists, not that the server can be reached.
     */
    public static boolean isNetworkAvailable(Context context) {
        return ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo() != null;
    }

    /**
     * onPreExecute shows a modal dialog, doInBackground sends the PUT and returns the body or
     * null, and onPostExecute dismisses the dialog and applies a successful result on the UI
     * thread.
     */
    private class PutChangeInfo extends AsyncTask<String, Void, String> {
        /**
         * Created with the task, so each execute gets its own dialog.
         */
        ProgressDialog progressDialog = new ProgressDialog(UserActivity.this);

        @Override
        protected String doInBackground(String... params) {
            URL url;
            final String CONTENT_TYPE = "application/json", urlString = Url.PutChangeInfo(UserActivity.this);

            // JSONObject.quote escapes the text and wraps it in quotes; e.g. phone 0981234567 and
            // name An give {"Phone": "0981234567","DisplayName": "An"}.
            final String data = String.format("{\"Phone\": %s,\"DisplayName\": %s}", JSONObject.quote(params[0]), JSONObject.quote(params[1]));
            HttpURLConnection connection = null;
            int status = -1;
            try {
                url = new URL(urlString);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("PUT");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", CONTENT_TYPE);
                connection.setRequestProperty("charset", "utf-8");
                // String concatenation turns a null token into the text "null".
                connection.setRequestProperty("Token", "" + MyApp.token);
                connection.setRequestProperty("Accept", CONTENT_TYPE);
                // Counts UTF-8 bytes, not chars, since a letter such as "Đ" takes 2 bytes.
                connection.setRequestProperty("Content-Length", "" + data.getBytes("UTF-8").length);
                OutputStream os = new BufferedOutputStream(connection.getOutputStream());
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();
                connection.connect();

                InputStream is;
                status = connection.getResponseCode();
                // Codes of 400 and above read the error stream, so an error body is still returned
                // and then parsed by onPostExecute.
                if (status < 400) {
                    is = connection.getInputStream();
                } else {
                    is = connection.getErrorStream();
                }
                InputStreamReader isr = new InputStreamReader(is);
                StringBuffer sb = new StringBuffer();
                char[] buffer = new char[1024];
                int len;
                // Appends up to 1024 chars at a time until read returns -1 at the end of the
                // stream.
                while ((len = isr.read(buffer)) > 0) {
                    sb.append(buffer, 0, len);
                }
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String result = sb.toString();
                if (result != null) {
                    // A body of 5 or fewer characters shows a toast but is still returned. An
                    // empty body then makes the JSONObject constructor throw, and that
                    // JSONException is caught in onPostExecute.
                    if (result.length() > 5) {
                        return result;
                    } else {

                        UserActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(UserActivity.this, "Máy chủ không phản hồi!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                // The user is told that the request failed, and null is returned so that
                // onPostExecute stores nothing.
                UserActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UserActivity.this, "Máy chủ không phản hồi!", Toast.LENGTH_SHORT).show();
                    }
                });
                return null;
            } finally {
                // Runs on success and on failure, releasing the connection after the body has been
                // read.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The dialog is dismissed first, whatever the outcome, including a null response.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (response != null) {
                try {
                    JSONObject newResponse = new JSONObject(response.toString());
                    // Success needs an integer Status of 1 and a Description containing "OK", as
                    // in {"Status":1,"Description":"OK"}. Any other body changes nothing and shows
                    // no toast, and a non-numeric Status throws into the catch.
                    if (newResponse.has("Status") && newResponse.has("Description") && newResponse.getInt("Status") == 1 && newResponse.getString("Description").contains("OK")) {
                        /*
                        Tên hiển thị và số điện thoại là tên đăng nhập; sau khi thay đổi tên đăng nhập
                        phải logout đăng nhập lại
                         */
                        SharedPrefs.getInstance().put("remember_login_phone", newphone); // update thong tin cho remember_login_phone
                        SharedPrefs.getInstance().put("remember_login_full_name", newfullname); // update thong tin cho remember_login_full_name
                        tvPhoneNumber.setText(newphone);
                        // Keeps the in-memory copies in step with the prefs, so a later click
                        // falls back to the new name.
                        oldphone = newphone;
                        tvFullName.setText(newfullname);
                        fullName = newfullname;
                        isJustUpdateAccInfo = true;
                        // The same visibility rule as onResume, applied to the new phone.
                        if (oldphone.length() < 7) {
                            tvFullName.setVisibility(View.GONE);
                            tvPhoneNumber.setVisibility(View.GONE);
                            tvNotice.setVisibility(View.VISIBLE);
                        } else {
                            tvFullName.setVisibility(View.VISIBLE);
                            tvPhoneNumber.setVisibility(View.VISIBLE);
                            tvNotice.setVisibility(View.GONE);
                        }
                        Toast.makeText(UserActivity.this, R.string.user_update_success, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Đang gửi dữ liệu...");
            // Not cancelable, so the user cannot start a second request until onPostExecute
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
