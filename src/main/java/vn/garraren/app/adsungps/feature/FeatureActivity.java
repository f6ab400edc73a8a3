/*
 * Builds the feature grid and the drawer, then loads the user's roles and the companies in a
 * chain. onCreate fills the grid using the roles in the static list as they stand. getRole
 * replaces those roles and applies them again, and only once it has answered does getCompanies
 * choose the current company. The static fields hold the state the feature screens share with this
 * one, such as the chosen company and its index in mListCompany, which onResume reads again. A tap
 * on a cell checks the role flag set by applyRoles, then that a company is chosen, then starts the
 * screen whose class name addFeature stored.
 */
package vn.garraren.app.adsungps.feature;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.garraren.app.adsungps.AppHelpFragment;
import vn.garraren.app.adsungps.BaseActivity;
import vn.garraren.app.adsungps.ChangePassActivity;
import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.adapter.AppFeatureAdapter;
import vn.garraren.app.adsungps.adapter.FeatureItemClickListener;
import vn.garraren.app.adsungps.feature.baocao.BaoCaoCuocXeActivity;
import vn.garraren.app.adsungps.feature.baocao.BaoCaoDungDoActivity;
import vn.garraren.app.adsungps.feature.baocao.BaoCaoNhienLieuActivity;
import vn.garraren.app.adsungps.feature.baocao.BaoCaoNhietDoActivity;
import vn.garraren.app.adsungps.feature.baocao.BaoCaoTongHopActivity;
import vn.garraren.app.adsungps.feature.bando.BanDoActivity;
import vn.garraren.app.adsungps.feature.lotrinh.TheoDoiLoTrinhActivity;
import vn.garraren.app.adsungps.feature.quanlyxe.DanhSachDeviceActivity;
import vn.garraren.app.adsungps.feature.quanlyxe.DanhSachXeActivity;
import vn.garraren.app.adsungps.feature.stream.TabStreamActivity;
import vn.garraren.app.adsungps.feature.taomoixe.TaoMoiXeActivity;
import vn.garraren.app.adsungps.feature.timkiemxe.TimKiemXeActivity;
import vn.garraren.app.adsungps.language.LanguageUtils;
import vn.garraren.app.adsungps.model.AppFeature;
import vn.garraren.app.adsungps.model.Language;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllCompany;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllCompanyCallBack;
import vn.garraren.app.adsungps.network.model.CarGroup;
import vn.garraren.app.adsungps.network.model.CompanyInfo;
import vn.garraren.app.adsungps.network.model.CompanyInfoResponse;
import vn.garraren.app.adsungps.network.model.Device;
import vn.garraren.app.adsungps.network.model.DeviceStatus;
import vn.garraren.app.adsungps.network.model.RoleResponse;
import vn.garraren.app.adsungps.network.retrofit2.API;
import vn.garraren.app.adsungps.util.SharedPrefs;

/**
 * The hub opened after log-in (or a valid saved token): a grid of the app's features, each
 * opening its screen when the user's roles allow it, and a drawer with the account, the language,
 * About and log-out. It also holds the state the feature screens share (company, group, lists).
 */
public class FeatureActivity extends BaseActivity implements FeatureItemClickListener,
        NavigationView.OnNavigationItemSelectedListener {
    /**
     * The SharedPrefs key under which the whole chosen CompanyInfo is stored, and then read back
     * by id in getCompanies.
     */
    public static final String COMPANY_SELECTED = "company_selected";
    /**
     * Roles that open the camera screen; its tabs check each one again.
     */
    public static final String[] CAMERA_ROLES = {"camera-stream", "stream-video", "playback-video", "cloud-video"};

    /**
     * Stays null until getCompanies succeeds; onClick refuses every feature that needs a company
     * while it is null.
     */
    public static CompanyInfo companySelected;
    /**
     * Index of companySelected in mListCompany; it is reset to 0 before each lookup of the saved
     * company.
     */
    public static int CompanyPosition = 0;
    public static CarGroup carGroupSelected;
    public static int GroupPosition = 0;
    public static List<CompanyInfo> mListCompany;
    public static List<CarGroup> mListGroup;
    public static List<Device> mListDevice;
    public static List<DeviceStatus> mListDeviceStatus;
    public static List<Device> mExpiredCarList = new ArrayList<>();
    /**
     * Starts empty, so the grid built in onCreate shows the camera cell as not allowed until
     * getRole answers.
     */
    public static List<String> listRolend10 = new ArrayList<>();
    public static String currentVersion;
    public static boolean noUpdatethongtin = false;
    /**
     * Static so code outside this screen can reach the drawer's name label; it is set again on
     * each onCreate.
     */
    public static TextView navDisplayName;

    FirebaseDatabase database;
    DatabaseReference myRef;

    private DrawerLayout drawerLayout;
    private TextView navPhone;
    private TextView tvCompany;
    /**
     * The order of the cells here is their position in the grid; onClick reads a feature by that
     * position, and the adapter shares this same list, so notifyDataSetChanged shows changes in
     * place.
     */
    private final List<AppFeature> mFeatures = new ArrayList<>();
    private AppFeatureAdapter mFeatureAdapter;
    /**
     * The expired-fee check runs when the hub is entered, not when it is recreated (language
     * change, rotation).
     */
    private boolean mCheckExpired;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated and before any getString call, so the texts read
        // below use the chosen language.
        LanguageUtils.loadLocale();
        setContentView(R.layout.activity_feature);
        currentVersion = getCurrentVersion();
        mCheckExpired = savedInstanceState == null;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // syncState keeps the toolbar's drawer icon matched to the drawer's open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.feature_drawer_open, R.string.feature_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer's first header view holds the name, phone and version labels.
        View header = navigationView.getHeaderView(0);
        navDisplayName = header.findViewById(R.id.tvNavDisplayName);
        navPhone = header.findViewById(R.id.tvNavPhone);
        ((TextView) header.findViewById(R.id.tvNavVersion)).setText(getString(R.string.about_version, currentVersion));
        // Shows the name and phone cached at log-in until getRole brings fresh values.
        navDisplayName.setText(SharedPrefs.getInstance().get(LoginActivity.REMEMBER_LOGIN_FULLNAME, String.class));
        navPhone.setText(SharedPrefs.getInstance().get(LoginActivity.REMEMBER_LOGIN_PHONE, String.class));
        tvCompany = findViewById(R.id.tvCompanySelected);

        database = FirebaseDatabase.getInstance();

        // Features are built before the adapter, which takes this list and this activity as the
        // cell click listener.
        setUpFeatures();
        GridView gridView = findViewById(R.id.gvFeatures);
        mFeatureAdapter = new AppFeatureAdapter(this, mFeatures, this);
        gridView.setAdapter(mFeatureAdapter);

        // Starts the chain getRole, then getCompanies, then the expired check.
        getRole();
    }

    private void addFeature(int icon, int name, Class<?> screen) {
        AppFeature feature = new AppFeature(icon, getString(name));
        // Only the class name is kept; onClick turns it back into a class with Class.forName.
        feature.setClassFeature(screen.getName());
        mFeatures.add(feature);
    }

    private void setUpFeatures() {
        // Clearing first keeps a second call from adding every cell twice.
        mFeatures.clear();
        addFeature(R.drawable.core_ic_vehicles, R.string.feature_vehicle_list, DanhSachXeActivity.class);
        addFeature(R.drawable.core_ic_vehicles, R.string.feature_device_table, DanhSachDeviceActivity.class);
        addFeature(R.drawable.core_ic_map, R.string.feature_map, BanDoActivity.class);
        addFeature(R.drawable.core_ic_route, R.string.feature_route, TheoDoiLoTrinhActivity.class);
        addFeature(R.drawable.core_ic_report, R.string.feature_report_general, BaoCaoTongHopActivity.class);
        addFeature(R.drawable.core_ic_report, R.string.feature_report_pause, BaoCaoDungDoActivity.class);
        addFeature(R.drawable.core_ic_report, R.string.feature_report_trip, BaoCaoCuocXeActivity.class);
        addFeature(R.drawable.core_ic_report, R.string.feature_report_fuel, BaoCaoNhienLieuActivity.class);
        addFeature(R.drawable.core_ic_report, R.string.feature_report_temperature, BaoCaoNhietDoActivity.class);
        addFeature(R.drawable.core_ic_camera, R.string.feature_camera, TabStreamActivity.class);
        addFeature(R.drawable.core_ic_tools, R.string.feature_declare_vehicle, TaoMoiXeActivity.class);
        addFeature(R.drawable.core_ic_tools, R.string.feature_search_device, TimKiemXeActivity.class);
        addFeature(R.drawable.core_ic_expired, R.string.feature_expired_list, ExpiredListActivity.class);
        addFeature(R.drawable.core_ic_account, R.string.feature_account, UserActivity.class);
        addFeature(R.drawable.core_ic_account, R.string.feature_change_pass, ChangePassActivity.class);
        // Uses whatever roles are loaded now; getRole calls applyRoles again when the real roles
        // arrive.
        applyRoles();
    }

    /**
     * The camera screen needs one of the camera roles; every other feature is open to any user.
     */
    private void applyRoles() {
        for (AppFeature feature : mFeatures) {
            if (TabStreamActivity.class.getName().equals(feature.getClassFeature())) {
                boolean allowed = false;
                for (String role : CAMERA_ROLES) {
                    // Any single matching role is enough. For example, roles ["cloud-video"] give
                    // true, while an empty list gives false.
                    allowed = allowed || listRolend10.contains(role);
                }
                feature.setAllowUse(allowed);
            } else {
                feature.setAllowUse(true);
            }
        }
    }

    /**
     * Roles, display name and phone of the user (GET /User/GetRole), then the companies. A refused
     * token (401) means the session is over.
     */
    private void getRole() {
        // Retrofit on Android runs these callbacks on the main thread, so they can update the
        // views directly.
        API.getAPILoginService().getRole(MyApp.token).enqueue(new Callback<RoleResponse>() {
            @Override
            public void onResponse(Call<RoleResponse> call, Response<RoleResponse> response) {
                // The call counts as successful only on an HTTP success with a body whose status
                // is 1.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 1) {
                    RoleResponse role = response.body();
                    // A copy of the returned list; a missing list becomes empty, which leaves the
                    // camera cell locked.
                    listRolend10 = role.getRoles() != null ? new ArrayList<>(role.getRoles()) : new ArrayList<String>();
                    // MyApp.roleName points at the same list object as listRolend10.
                    MyApp.roleName = listRolend10;
                    if (role.getDisplayName() != null) {
                        SharedPrefs.getInstance().put(LoginActivity.REMEMBER_LOGIN_FULLNAME, role.getDisplayName());
                        navDisplayName.setText(role.getDisplayName());
                    }
                    if (role.getPhone() != null) {
                        SharedPrefs.getInstance().put(LoginActivity.REMEMBER_LOGIN_PHONE, role.getPhone());
                        navPhone.setText(role.getPhone());
                    }
                    applyRoles();
                    // Needed because applyRoles only changes flags in the shared list, and the
                    // grid does not redraw on its own.
                    mFeatureAdapter.notifyDataSetChanged();
                } else if (response.code() == 401) {
                    showDialogSessionConnect(FeatureActivity.this);
                    return;
                }
                getCompanies();
            }

            @Override
            public void onFailure(Call<RoleResponse> call, Throwable t) {
                Log.e("FeatureActivity", "GetRole: " + t);
                // A network failure ends the chain, so companySelected stays as it was.
                showDialogLostConnect();
            }
        });
    }

    /**
     * Companies the user may see; the one chosen last time (SharedPrefs "company_selected") stays
     * chosen, else the first. Then the expired-fee check of that company runs.
     */
    private void getCompanies() {
        new GetAllCompany(this, new GetAllCompanyCallBack() {
            @Override
            public void onSuccess(CompanyInfoResponse mResponse) {
                // A failed or empty answer leaves companySelected unchanged, which may still be
                // null on a first run.
                if (mResponse.getStatus() != 1 || mResponse.getCompanyList() == null || mResponse.getCompanyList().isEmpty()) {
                    Toast.makeText(FeatureActivity.this, R.string.not_data, Toast.LENGTH_SHORT).show();
                    return;
                }
                mListCompany = mResponse.getCompanyList();
                CompanyInfo saved = SharedPrefs.getInstance().get(COMPANY_SELECTED, CompanyInfo.class);
                CompanyPosition = 0;
                // Looks up the saved company by id, not by position, because the list may have
                // changed order. For example, ids [5, 9, 12] with saved id 9 give position 1. If
                // the id is absent, or nothing was saved, the position stays 0.
                for (int i = 0; saved != null && i < mListCompany.size(); i++) {
                    if (mListCompany.get(i).getId() == saved.getId()) {
                        CompanyPosition = i;
                    }
                }
                companySelected = mListCompany.get(CompanyPosition);
                // Saved again so a first run, or a saved company that has disappeared, still
                // stores the company now in use.
                SharedPrefs.getInstance().put(COMPANY_SELECTED, companySelected);
                tvCompany.setText(companySelected.getName());
                // When the screen is recreated, the expired-fee check is skipped, but the company
                // is still chosen.
                if (!mCheckExpired) {
                    return;
                }
                getExpired(companySelected.getId() + "", new ExpireCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }

            @Override
            public void onFailure(Exception mException) {
                showDialogLostConnect();
            }
        }).execute();
    }

    @Override
    public void onClick(View view, int position, String classFeature) {
        // Permission is read from the feature at this position, while the screen to start comes
        // from classFeature.
        AppFeature feature = mFeatures.get(position);
        if (!feature.isAllowUse()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.title_thongbao)
                    .setMessage(getString(R.string.feature_no_permission, feature.getNameFeature()))
                    .setPositiveButton(R.string.ok, null)
                    .show();
            return;
        }
        // Account and change-password screens open without a chosen company; every other cell
        // needs one.
        boolean needsCompany = !UserActivity.class.getName().equals(classFeature)
                && !ChangePassActivity.class.getName().equals(classFeature);
        // Covers the time before getCompanies has answered, and the case where it failed.
        if (needsCompany && companySelected == null) {
            Toast.makeText(this, R.string.feature_wait_company, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The name stored by addFeature is turned back into a class; a bad name is only
            // logged, and nothing opens.
            Intent intent = new Intent(this, Class.forName(classFeature));
            if (ExpiredListActivity.class.getName().equals(classFeature)) {
                // Only the expired-list screen is told it was opened from the grid.
                intent.putExtra("open_from_menu", true);
            }
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            Log.e("FeatureActivity", "" + e);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes before the chosen action runs.
        drawerLayout.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        if (id == R.id.nav_account) {
            startActivity(new Intent(this, UserActivity.class));
        } else if (id == R.id.nav_change_pass) {
            startActivity(new Intent(this, ChangePassActivity.class));
        } else if (id == R.id.nav_language) {
            // Switches between the first two entries of LanguageUtils.getLanguageData(): the
            // current code "en" picks index 0, and any other code picks index 1.
            Language language = LanguageUtils.getCurrentLanguage().getCode().equals("en")
                    ? LanguageUtils.getLanguageData().get(0) : LanguageUtils.getLanguageData().get(1);
            LanguageUtils.changeLanguage(language);
            // After recreate, onCreate gets a saved state, so mCheckExpired is false and the
            // expired check does not run again.
            recreate();
        } else if (id == R.id.nav_notice) {
            showNotice();
        } else if (id == R.id.nav_title_option) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.feature_title_option)
                    .setPositiveButton(R.string.feature_title_show, new ShowTitleOption2Listener(this))
                    .setNegativeButton(R.string.feature_title_hide, new ShowTitleOption0Listener(this))
                    .show();
        } else if (id == R.id.nav_about) {
            AppHelpFragment.getInstance(R.string.feature_about_text, true).show(getSupportFragmentManager(), "about");
        } else if (id == R.id.nav_logout) {
            logOut();
        }
        // Returning true tells NavigationView to mark the tapped item as selected.
        return true;
    }

    /**
     * The system notice kept in the realtime database ("GarrarenCu"), in the notice dialog.
     */
    private void showNotice() {
        Dialog dialog = new Dialog(this);
        // The notice layout's "show again" box and web view are hidden, so only the text from the
        // database is shown.
        dialog.setContentView(R.layout.layout_thong_bao);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ((CheckBox) dialog.findViewById(R.id.cbShowAgain)).setVisibility(View.GONE);
        dialog.findViewById(R.id.webView).setVisibility(View.GONE);
        dialog.findViewById(R.id.bt_close).setOnClickListener(new DialogDismissListener(this, dialog));
        final DatabaseReference ref = database.getReference("GarrarenCu");
        final DialogContentListener listener = new DialogContentListener(this, dialog);
        // The listener gets the current value and every later change while the dialog is open.
        ref.addValueEventListener(listener);
        // Removing the listener on dismiss stops database updates from reaching a closed dialog.
        dialog.setOnDismissListener(d -> ref.removeEventListener(listener));
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A feature screen may have chosen another company meanwhile.
        if (companySelected != null) {
            tvCompany.setText(companySelected.getName());
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only a second press leaves the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * "2020-04-19" -> "19/04/2020"; the same helper the device table uses.
     */
    public static String convertToNgayThangNam(String date) {
        return DanhSachDeviceActivity.convertToNgayThangNam(date);
    }

    /**
     * "2020-04-19T08:30:00" -> "08:30:00 19-04-2020"; the same helper the camera screen uses.
     */
    public static String convertUpdateTime(String input) {
        return TabStreamActivity.convertUpdateTime(input);
    }
}
