/*
 * Hosts a bottom-navigation screen whose four tabs (tabSelected 1 to 4) swap fragments into the
 * frameok container. Each tab is gated by role strings in FeatureActivity.listRolend10 and by the
 * recording flags FragmentLibVlc.dangghihinh and PlayBackFragment.isRecord. A company picker
 * changes FeatureActivity.companySelected, then reloads device status from CacheMemory or the API,
 * restarts the hub connection and refetches devices or cameras for the active tab. Fetched lists
 * live in public static fields and in CacheMemory under a key prefix plus company id, and Retrofit
 * callbacks re-place the current fragment once data arrives. Hub updates patch mDeviceStatus
 * entries in place on the UI thread, and leaving the screen clears tab state and per-company cache
 * entries.
 */
package vn.garraren.app.adsungps.feature.stream;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.garraren.app.adsungps.BaseActivity;
import vn.garraren.app.adsungps.FragmentLibVlc;
import vn.garraren.app.adsungps.FragmentOne;
import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.dialog.LoadingDialog;
import vn.garraren.app.adsungps.dialog.modaldialog.CompanySearch;
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.language.LanguageUtils;
import vn.garraren.app.adsungps.network.model.Camera;
import vn.garraren.app.adsungps.network.model.CameraResponse;
import vn.garraren.app.adsungps.network.model.Device;
import vn.garraren.app.adsungps.network.model.DeviceResponse;
import vn.garraren.app.adsungps.network.model.DeviceStatus;
import vn.garraren.app.adsungps.network.model.DeviceStatusResponse;
import vn.garraren.app.adsungps.network.model.GeocodeResponse;
import vn.garraren.app.adsungps.network.retrofit.ApiClient;
import vn.garraren.app.adsungps.network.retrofit2.API;
import vn.garraren.app.adsungps.network.retrofit2.SignalRHubConnectionCallback;
import vn.garraren.app.adsungps.util.CacheMemory;
import vn.garraren.app.adsungps.util.SharedPrefs;

/**
 * Suppresses lint's missing-permission warning for the whole class; the only runtime permission
 * this class requests is external-storage write, in havePermissionForWriteStorage.
 */
@SuppressLint("MissingPermission")
public class TabStreamActivity extends BaseActivity {
    PagerAdapter pagerAdapter;
    /**
     * Rebuilt by getCameraByGroupId on every response and holds only cameras that pass the
     * service-pack check. It is public static, so it can be read without a reference to this
     * activity.
     */
    public static List<Camera> mCamera;
    /**
     * Either a list from the device-status API, a list taken from CacheMemory for the chosen
     * company, or an empty list after a failed status response. Hub updates mutate its elements in
     * place rather than replacing the list.
     */
    public static List<DeviceStatus> mDeviceStatus;
    /**
     * Replaced only on a successful device response and holds only devices whose isCamera() is
     * true.
     */
    public static List<Device> mDevices;

    public static List<Camera> mListCamera = new ArrayList<>();

    private ViewPager pager;
    // untuk ketahui tab dipilih
    public static int tabSelected = 0;

    /**
     * Cleared to null on back press along with the tab selection.
     */
    public static Cam cameraClick = null;
    ProgressDialog progressDialog;
    public static int width = 0;
    private TabLayout tab_layout;
    public static Toolbar toolbar;
    public static int height = 0;
    /**
     * Reset to null whenever a different company is picked, so nothing from the previous company
     * carries over.
     */
    public static Camera videoStorage = null;
    private FrameLayout frameLayout;
    private TextView btnCompanytab;
    Fragment fragment = null;
    private CompanyAdapter companyAdapter;
    private ArrayList<String> companyName = new ArrayList<>();
    /**
     * Rebuilt from FeatureActivity.mListCompany each time the picker opens. The same list object
     * is handed to CompanyAdapter, whose filter clears and refills it in place.
     */
    private ArrayList<CompanySearch> companySearches = new ArrayList<>();
    /**
     * Reset to false both on company change and in onDestroy.
     */
    public static boolean checkAutoLoad = false;
    public static boolean checkAutoLoadPlayBack = false;
    private ImageView imgTabcar;
    private BottomNavigationView tabbottom;
    /**
     * There are three loaders, one per request type, so that overlapping device, camera and status
     * requests each start and dismiss their own dialog.
     */
    private LoadingDialog loadingCamera;
    private LoadingDialog loadingDevice;
    private LoadingDialog loadingDeviceStatus;
    private boolean isRecordPlayBack = true;
    AlertDialog.Builder builder;
    AlertDialog alert;

    /**
     * These key prefixes are concatenated with a company id to form CacheMemory keys. For example,
     * company id 12 gives "deviceStatus12", "device12" and "cameras12".
     */
    private String DEVICE_STATUS_KEY = "deviceStatus";
    private String DEVICE_KEY = "device";
    private String CAMERA_KEY = "cameras";
    private String FRAGMENT_POSITION_KEY = "FragmentPosition";

    /**
     * Set to true each time setUpSocket gets past its token check.
     */
    private boolean restartSocket = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in a fixed order. The locale is loaded before setContentView, and the
        // loaders are created before the initial getDeviceStatus call, which starts
        // loadingDeviceStatus. The views are bound in addControl before addEvent and
        // ShowMenuTabStream1 use them.
        super.onCreate(savedInstanceState);

        // Runs before the layout is inflated, so the views are built after the locale call has
        // been made.
        LanguageUtils.loadLocale();
        havePermissionForWriteStorage();
        setContentView(R.layout.activity_tab_stream);
        loadingDevice = new LoadingDialog(this);
        loadingCamera = new LoadingDialog(this);
        loadingDeviceStatus = new LoadingDialog(this);
        addControl();
        addEvent();
        ShowMenuTabStream1();
        // Only when a company list exists is companySelected shown on the button and its device
        // status fetched; this step reads companySelected without a null check.
        if (FeatureActivity.mListCompany != null) {
            btnCompanytab.setText(FeatureActivity.companySelected.getId() + "-" + FeatureActivity.companySelected.getName());
            getDeviceStatus(FeatureActivity.companySelected.getId());
        }
        // Logs each role string the account holds.
        for (int i = 0; i < FeatureActivity.listRolend10.size(); i++) {
            Log.d("Feature1", FeatureActivity.listRolend10.get(i));
        }
    }

    /**
     * Binds the company button. Each click rebuilds the picker dialog, its search filter and its
     * item handler from the current company list.
     */
    private void addEvent() {
        btnCompanytab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both lists are cleared so that repeated opens do not append duplicates.
                companyName.clear();
                companySearches.clear();
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(TabStreamActivity.this);
                View layout = getLayoutInflater().inflate(R.layout.custom_company_dialog, null);
                EditText edtSearch = (EditText) layout.findViewById(R.id.edtSearch);
                ListView lvOption = (ListView) layout.findViewById(R.id.lvOption);
                ImageView imgCloseCompany = (ImageView) layout.findViewById(R.id.imgCloseDialog);

                dialogBuilder.setView(layout);

                // Each entry keeps its index in mListCompany, a label of the form "id-name" and
                // the id. For example, the company at index 3 with id 12 and name A becomes
                // CompanySearch(3, "12-A", 12).
                if (FeatureActivity.mListCompany != null) {
                    for (int i = 0; i < FeatureActivity.mListCompany.size(); i++) {
                        companySearches.add(new CompanySearch(i, FeatureActivity.mListCompany.get(i).getId() + "-" + FeatureActivity.mListCompany.get(i).getName(), FeatureActivity.mListCompany.get(i).getId()));
                    }
                }
                // Recomputes CompanyPosition by matching ids. If several companies share the
                // selected id, the last match wins.
                if (FeatureActivity.companySelected != null) {
                    if (FeatureActivity.mListCompany != null) {
                        for (int i = 0; i < FeatureActivity.mListCompany.size(); i++) {
                            if (FeatureActivity.companySelected.getId() == FeatureActivity.mListCompany.get(i).getId()) {
                                FeatureActivity.CompanyPosition = i;
                            }
                        }
                    }
                }

                // A new adapter is built on every open, so its full-list snapshot matches the
                // freshly rebuilt companySearches.
                companyAdapter = new CompanyAdapter(TabStreamActivity.this, companySearches);
                lvOption.setAdapter(companyAdapter);

                AlertDialog alertDialog = dialogBuilder.create();
                // Makes the dialog window transparent, so only the custom layout's own background
                // is drawn.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                // While either kind of recording is active, the picker is never shown and a
                // warning appears instead. The listeners below are still attached to the unshown
                // dialog.
                if (FragmentLibVlc.dangghihinh > 0 || !vn.garraren.app.adsungps.PlayBackFragment.isRecord) {
                    warningRecord("Bạn đang thực hiện ghi hình. Vui lòng tắt trước khi chuyển công ty mới!");
                }else {
                    alertDialog.show();
                }
                edtSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Each keystroke starts an asynchronous filter pass over the adapter's
                        // full snapshot.
                        companyAdapter.getFilter().filter(charSequence);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                // The close button clears the query and focus and hides the keyboard before
                // dismissing.
                imgCloseCompany.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        edtSearch.setText("");
                        edtSearch.clearFocus();
                        hideKeybaord(edtSearch);
                        if (alertDialog.isShowing() && alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }
                });

                lvOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The clicked position indexes the filtered list, so it is mapped back to
                        // mListCompany through the stored index. For example, if the query leaves
                        // one entry whose stored index is 3, tapping row 0 selects
                        // mListCompany.get(3).
                        FeatureActivity.CompanyPosition = ((CompanySearch) companyAdapter.list.get(position)).getCompanyPosition();
                        FeatureActivity.companySelected = FeatureActivity.mListCompany.get(FeatureActivity.CompanyPosition);
                        // Persists the choice under "company_selected" before any refetch begins.
                        SharedPrefs.getInstance().put("company_selected", FeatureActivity.companySelected);
                        btnCompanytab.setText(FeatureActivity.companySelected.getId() + "-" + FeatureActivity.companySelected.getName());
                        // A cached status list for the new company is reused directly. On a miss,
                        // the API call fetches the list and also stores it in the cache on
                        // success.
                        if (CacheMemory.getInstance().getDeviceStatusHashMap(DEVICE_STATUS_KEY+FeatureActivity.companySelected.getId()) != null) {
                            mDeviceStatus = CacheMemory.getInstance().getDeviceStatusHashMap(DEVICE_STATUS_KEY+FeatureActivity.companySelected.getId());
                            Log.d("TabStreamSuper", "vào key device status");
                        } else {
                            getDeviceStatus(FeatureActivity.companySelected.getId());
                            Log.d("TabStreamSuper", "vào api device status");
                        }
                        // Rebuilds the hub connection for the newly selected company id.
                        setUpSocket(FeatureActivity.companySelected.getId());
                        // Clears per-company view state: the stored video, both auto-load flags,
                        // the storage sub-tab and the cached "car" entry.
                        videoStorage = null;
                        checkAutoLoad = false;
                        checkAutoLoadPlayBack = false;
                        VideoStorageFragment.tabVideoStorage = 0;
                        CacheMemory.getInstance().removeCacheMemoryCar("car");
                        Log.d("TabStreamSuper", "Vào Tab nào " + tabSelected);
                        // Tab 1 needs the device list, while tabs 2 to 4 need cameras for all
                        // groups (group id -1). With tab 0, nothing is fetched.
                        if (tabSelected == 1) {
                            getDeviceByCompany(FeatureActivity.companySelected.getId());
                        } else if (tabSelected == 2) {
                            getCameraByGroupId(FeatureActivity.companySelected.getId(), -1);
                        } else if (tabSelected == 3) {
                            getCameraByGroupId(FeatureActivity.companySelected.getId(), -1);
                        } else if (tabSelected == 4) {
                            getCameraByGroupId(FeatureActivity.companySelected.getId(), -1);
                        }
                        // Hides the keyboard while the search field is still attached, then closes
                        // the picker.
                        hideKeybaord(edtSearch);
                        alertDialog.dismiss();
                    }
                });
            }
        });
    }
    /**
     * Shows a non-cancelable notice whose only button closes it; the user must acknowledge it
     * before continuing.
     */
    private void warningRecord(String chuthich) {
        new AlertDialog.Builder(TabStreamActivity.this)
                .setTitle("Record/Ghi hình")
                .setMessage(chuthich)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }
    /**
     * Filterable list adapter for the company picker. The list field is the caller's list and is
     * rewritten by each filter result, while listfull is a copy taken at construction and is the
     * source for every filter pass.
     */
    public class CompanyAdapter extends BaseAdapter implements Filterable {
        private Activity activity;
        private List<CompanySearch> list;
        private List<CompanySearch> listfull;


        public CompanyAdapter(Activity activity, List<CompanySearch> list) {
            this.activity = activity;
            this.list = list;
            // Copying here keeps the unfiltered entries available after publishResults has cleared
            // list.
            this.listfull = new ArrayList<>(list);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position in the current (possibly filtered) list.
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.list_item_company, viewGroup, false);
            TextView txtcompanyname = (TextView) row.findViewById(R.id.tvcompanyname);
            txtcompanyname.setText(list.get(i).getCompanyName());

            return row;
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        /**
         * performFiltering runs on the Filter's worker thread and builds a new list from listfull
         * without touching list. publishResults then swaps the result into list on the UI thread.
         */
        Filter mFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<CompanySearch> filteredList = new ArrayList<>();
                // An empty or null query restores every entry.
                if (charSequence == null || charSequence.length() == 0) {
                    filteredList.addAll(listfull);
                } else {
                    // Only the query is trimmed; each label is lowercased and tested with
                    // contains. For example, the query " 12 " matches both "12-A" and "112-B".
                    String text = charSequence.toString().toLowerCase().trim();
                    for (CompanySearch item : listfull) {
                        if (item.getCompanyName().toLowerCase().contains(text)) {
                            filteredList.add(item);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The list is refilled in place, so the outer click handler, which reads
                // companyAdapter.list, sees the same filtered order as the ListView.
                list.clear();
                list.addAll((ArrayList) filterResults.values);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Rearranges an ISO-like "YYYY-MM-DDThh:mm:ss" string into "hh:mm:ss DD-MM-YYYY". Input
     * without a "T", or whose date part has fewer than three dash-separated pieces, throws
     * ArrayIndexOutOfBoundsException. Any text after a second "T" is dropped.
     */
    public static String convertUpdateTime(String input) {
        String ngay = input.split("T")[0];
        String gio = input.split("T")[1];
        String reverseDate = ngay.split("-")[2] + "-" + ngay.split("-")[1] + "-" + ngay.split("-")[0];
        String thoigian = gio + " " + reverseDate;
        return thoigian;
    }

    private void addControl() {
        // The toolbar is stored in a public static field and set as the action bar, with its
        // home-as-up arrow shown and its title hidden.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The up arrow follows the same exit rule as back press. It is refused while recording;
        // otherwise it resets the tab and drops cached positions, cars (including "carthree") and
        // the company's device and camera entries before finishing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("TabStreamSuper", FragmentLibVlc.dangghihinh + "");
                if (FragmentLibVlc.dangghihinh > 0 || !vn.garraren.app.adsungps.PlayBackFragment.isRecord) {
                    warningRecord("Bạn đang ghi hình. Vui lòng tắt trước khi thoát!");
                } else {
                    TabStreamActivity.tabSelected = 0;
                    CacheMemory.getInstance().removeCacheMemoryVitri(FRAGMENT_POSITION_KEY);
                    CacheMemory.getInstance().removeCacheMemoryCar("carone");
                    CacheMemory.getInstance().removeCacheMemoryCar("car");
                    CacheMemory.getInstance().removeCacheMemoryCar("carthree");
                    // These keys read companySelected, so it must be non-null when the user exits.
                    CacheMemory.getInstance().removeDeviceHashMap(DEVICE_KEY + FeatureActivity.companySelected.getId());
                    CacheMemory.getInstance().removewCacheMemoryCamera(CAMERA_KEY + FeatureActivity.companySelected.getId());
                    finish();
                }
            }
        });
        btnCompanytab = findViewById(R.id.btncompanytab);
        frameLayout = findViewById(R.id.frameok);
        imgTabcar = findViewById(R.id.imgTabcar);
        Log.d("TabStreamSuper", "" + tabSelected);
    }

    @Override
    public void onBackPressed() {
        Log.d("TabStreamSuper", "Vào onBackPressed");
        if (FragmentLibVlc.dangghihinh > 0 || !vn.garraren.app.adsungps.PlayBackFragment.isRecord) {
            warningRecord("Bạn đang ghi hình. Vui lòng tắt trước khi thoát!");
        } else {
            tabSelected = 0;
            cameraClick = null;
            CacheMemory.getInstance().removeCacheMemoryVitri(FRAGMENT_POSITION_KEY);
            CacheMemory.getInstance().removeCacheMemoryCar("carone");
            CacheMemory.getInstance().removeCacheMemoryCar("car");
            CacheMemory.getInstance().removeDeviceHashMap(DEVICE_KEY + FeatureActivity.companySelected.getId());
            CacheMemory.getInstance().removewCacheMemoryCamera(CAMERA_KEY + FeatureActivity.companySelected.getId());
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeSocket2();
        tabSelected = 0;
        checkAutoLoadPlayBack = false;
        checkAutoLoad = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpSocket(FeatureActivity.companySelected.getId());
    }

    /**
     * Installs the tab handler and then selects Home. In the handler, returning true lets the
     * navigation view mark the item selected, and returning false keeps the previous item.
     * Reselecting the current tab returns true without replacing the fragment.
     */
    public void ShowMenuTabStream1() {
        tabbottom = findViewById(R.id.tabbottom);
        tabbottom.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.home:
                        // Each tab first checks its role string; a missing role shows the
                        // permission notice and keeps the old tab.
                        if (checkRoleND10(FeatureActivity.listRolend10, "camera-stream")) {
                            if (tabSelected != 1) {
                                fragment = FragmentOne.getInstance(tabbottom, imgTabcar);
                                // Home is refused during either kind of recording. Because true is
                                // still returned, the OK button moves the selection back to tab 2
                                // or 3; that re-enters this handler, where the equal tabSelected
                                // value makes it a no-op.
                                if (FragmentLibVlc.dangghihinh > 0 || !vn.garraren.app.adsungps.PlayBackFragment.isRecord) {
                                    new AlertDialog.Builder(TabStreamActivity.this)
                                            .setTitle("Record/Ghi hình")
                                            .setMessage("Bạn đang thực hiện ghi hình. Vui lòng tắt trước khi chuyển sang tab khác")
                                            .setCancelable(false)
                                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (tabSelected == 2) {
                                                        tabbottom.setSelectedItemId(R.id.profile);
                                                    } else if (tabSelected == 3) {
                                                        tabbottom.setSelectedItemId(R.id.playback);
                                                    }
                                                }
                                            })
                                            .show();
                                } else {
                                    getSupportFragmentManager().beginTransaction().replace(R.id.frameok, fragment).commit();
                                    tabSelected = 1;
                                    Log.d("TabStreamSuper", "Click vào: " + tabSelected);
                                }
                            }
                            return true;
                        }else {
                            showDialogRole("Hình ảnh");
                            return false;
                        }
                    case R.id.profile:
                        if (checkRoleND10(FeatureActivity.listRolend10, "stream-video")) {
                            if (tabSelected != 2) {
                                fragment = FragmentLibVlc.getInstance(tabbottom,imgTabcar);
                                // The live tab is blocked only by playback recording. OK reselects
                                // playback, which is a no-op because tabSelected is still 3.
                                if (!vn.garraren.app.adsungps.PlayBackFragment.isRecord) {
                                    new AlertDialog.Builder(TabStreamActivity.this)
                                            .setTitle("Record/Ghi hình")
                                            .setMessage("Bạn đang thực hiện ghi hình. Vui lòng tắt trước khi chuyển sang tab khác")
                                            .setCancelable(false)
                                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    tabbottom.setSelectedItemId(R.id.playback);
                                                }
                                            })
                                            .show();
                                } else {
                                    getSupportFragmentManager().beginTransaction().replace(R.id.frameok, fragment).commit();
                                    tabSelected = 2;
                                    Log.d("TabStreamSuper", "Click vào: " + tabSelected);
                                }
                            }
                            return true;
                        }else {
                            showDialogRole("Trực tiếp");
                            return false;
                        }
                    case R.id.playback:
                        if (checkRoleND10(FeatureActivity.listRolend10, "playback-video")) {
                            if (tabSelected != 3) {
                                fragment = vn.garraren.app.adsungps.PlayBackFragment.getInstance(tabbottom,imgTabcar);
                                // Playback is blocked only by live recording. OK reselects the
                                // live tab, which is a no-op because tabSelected is still 2.
                                if (FragmentLibVlc.dangghihinh > 0) {
                                    new AlertDialog.Builder(TabStreamActivity.this)
                                            .setTitle("Record/Ghi hình")
                                            .setMessage("Bạn đang thực hiện ghi hình. Vui lòng tắt trước khi chuyển sang tab khác")
                                            .setCancelable(false)
                                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    tabbottom.setSelectedItemId(R.id.profile);
                                                }
                                            })
                                            .show();
                                } else {
                                    getSupportFragmentManager().beginTransaction().replace(R.id.frameok, fragment).commit();
                                    tabSelected = 3;
                                    Log.d("TabStreamSuper", "Click vào: " + tabSelected);
                                }
                            }
                            return true;
                        }else {
                            showDialogRole("Xem lại");
                            return false;
                        }
                    case R.id.videoStorage:
                        if (checkRoleND10(FeatureActivity.listRolend10, "cloud-video")) {
                            if (tabSelected != 4) {
                                // Video storage is blocked by either kind of recording, as Home is;
                                // returning false keeps the tab in use selected.
                                if (FragmentLibVlc.dangghihinh > 0 || !vn.garraren.app.adsungps.PlayBackFragment.isRecord) {
                                    warningRecord("Bạn đang thực hiện ghi hình. Vui lòng tắt trước khi chuyển sang tab khác");
                                    return false;
                                }
                                fragment = VideoStorageFragment.getInstance(tabbottom, imgTabcar);
                                getSupportFragmentManager().beginTransaction().replace(R.id.frameok, fragment).commit();
                                tabSelected = 4;
                                Log.d("TabStreamSuper", "Click vào: " + tabSelected);
                            }
                            return true;
                        }else {
                            showDialogRole("Lưu trữ video");
                            return false;
                        }
                }
                return false;
            }
        });

        // Selecting Home programmatically runs the handler above. tabSelected is then set to 1
        // whatever the handler did, including when the role check refused the tab.
        tabbottom.setSelectedItemId(R.id.home);
        tabSelected = 1;
        Log.d("TabStreamSuper", "Set là: " + tabSelected);
    }

    private boolean checkRoleND10(List<String> data, String role) {
        // Exact, case-sensitive membership test with List.contains.
        if (data.contains(role)) {
            return true;
        }
        return false;
    }

    /**
     * Builds a non-cancelable notice that names the refused feature in bold by passing the
     * formatted text through Html.fromHtml.
     */
    private void showDialogRole(String dulieu) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_thongbao));
        builder.setMessage(Html.fromHtml(String.format("Tài khoản của bản hiện không được cấp quyền cho tính năng <b>%s</b>. Nếu bạn muốn sử dụng vui lòng liên hệ tổng đài <b>0123 45 67 89</b> để được cấp quyền cho tính năng này", dulieu)));
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();

        // The dialog was just created, so this check passes and the dialog is shown.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Restores tabSelected from the cached fragment position. The check for a non-zero value
        // skips this after back press or up navigation, which set tabSelected to 0 before the
        // activity stops.
        if (CacheMemory.getInstance().getCacheMemoryVitri(FRAGMENT_POSITION_KEY) != null && tabSelected != 0) {
            tabSelected = CacheMemory.getInstance().getCacheMemoryVitri(FRAGMENT_POSITION_KEY);
        }
    }

    /**
     * Fetches cameras for a company and group, where -1 is passed for all groups. It fills mCamera
     * and caches it under "cameras"+companyId, then re-places the fragment for tab 2, 3 or 4 so
     * that the tab rebuilds from the new list. The loader is dismissed on every path.
     */
    public void getCameraByGroupId(int companyId, int groupId) {
        loadingCamera.startLoadingAlertDialog();
        ApiClient.getCameraByGroupId().getCameraByGroupId(MyApp.token, companyId, groupId).enqueue(new Callback<CameraResponse>() {
            @Override
            public void onResponse(Call<CameraResponse> call, Response<CameraResponse> response) {
                // mCamera is emptied before the status check, so a non-success response leaves it
                // empty rather than holding the old list.
                mCamera = new ArrayList<>();
                if (response.isSuccessful()) {
                    for (int i = 0; i < response.body().getData().size(); i++) {
//                      Remove camera xem stream hết hạn
                        if (response.body().getData().get(i).getServicePack() != null) {
                            if (response.body().getData().get(i).getServicePack().getData() != 0) {
                                mCamera.add(response.body().getData().get(i));
                            }
                        } else {
                            mCamera.add(response.body().getData().get(i));
                        }
                    }

                    Log.d("TabStreamPro", mCamera.size() + "");
                    CacheMemory.getInstance().addCacheMemoryCamera(CAMERA_KEY + companyId, (ArrayList<Camera>) mCamera);
                    if (tabSelected == 2) {
                        CacheMemory.getInstance().removeCacheMemoryCar("car");
                        fragment = FragmentLibVlc.getInstance(tabbottom,imgTabcar);
                        // commitAllowingStateLoss lets the replacement go through even if the
                        // response arrives after the activity state has been saved, where commit
                        // would throw.
                        getSupportFragmentManager().beginTransaction().replace(R.id.frameok, fragment).commitAllowingStateLoss();
                    } else if (tabSelected == 3) {
                        // The playback tab drops its "carthree" cache entry, and the live tab
                        // drops "car", before being rebuilt.
                        CacheMemory.getInstance().removeCacheMemoryCar("carthree");
                        fragment = vn.garraren.app.adsungps.PlayBackFragment.getInstance(tabbottom,imgTabcar);
                        getSupportFragmentManager().beginTransaction().replace(R.id.frameok, fragment).commitAllowingStateLoss();
                    } else if (tabSelected == 4) {
                        fragment = VideoStorageFragment.getInstance(tabbottom,imgTabcar);
                        getSupportFragmentManager().beginTransaction().replace(R.id.frameok, fragment).commitAllowingStateLoss();
                    }
                }else if (response.code() == 401) {
                    showDialogSessionConnect(TabStreamActivity.this);
                }

                loadingCamera.dissmissDialog();
            }

            @Override
            public void onFailure(Call<CameraResponse> call, Throwable t) {
                loadingCamera.dissmissDialog();
            }
        });
    }

    /**
     * Fetches a company's devices for tab 1 and keeps only entries whose isCamera() is true. The
     * filtered list is cached only when non-empty, and FragmentOne is re-placed only while tab 1
     * is active.
     */
    public void getDeviceByCompany(int company_id) {
        loadingDevice.startLoadingAlertDialog();
        API.getAPIMainService().getDeviceByCompanyForMenuImg(MyApp.token, company_id).enqueue(new Callback<DeviceResponse>() {
            @Override
            public void onResponse(Call<DeviceResponse> call, @NonNull Response<DeviceResponse> response) {
                if (response.isSuccessful()) {
                    mDevices = new ArrayList<>();
                    for (Device item : response.body().getDeviceList()) {
                        if (item.isCamera()) {
                            mDevices.add(item);
                        }
                    }

                    Log.d("TabStreamSuper", "Thiết bị ban đầu: " + mDevices.size());
                    // An empty result is not cached, so for that company the cache still holds
                    // whatever it held before.
                    if (mDevices.size() > 0 ){
                        CacheMemory.getInstance().addDeviceHashMap(DEVICE_KEY + company_id, mDevices);
                    }
                    if (tabSelected == 1) {
                        fragment = FragmentOne.getInstance(tabbottom, imgTabcar);
                        getSupportFragmentManager().beginTransaction().replace(R.id.frameok, fragment).commitAllowingStateLoss();
                    }
                }else if (response.code() == 401) {
                    showDialogSessionConnect(TabStreamActivity.this);
                }
                loadingDevice.dissmissDialog();
            }

            @Override
            public void onFailure(Call<DeviceResponse> call, Throwable t) {
                loadingDevice.dissmissDialog();
            }
        });
    }

    /**
     * Fetches live status for a company, stores it in mDeviceStatus and caches it under
     * "deviceStatus"+id. A failure whose message is exactly "timeout" offers reload or back; any
     * other failure goes to showDialogLostConnect.
     */
    public void getDeviceStatus(int company_id) {
        loadingDeviceStatus.startLoadingAlertDialog();
        API.getAPIMainService().getDeviceStatusByCompany(MyApp.token, company_id).enqueue(new Callback<DeviceStatusResponse>() {
            @Override
            public void onResponse(Call<DeviceStatusResponse> call, Response<DeviceStatusResponse> response) {
                // mDeviceStatus is emptied first, so a non-success response leaves an empty list
                // rather than the previous company's data.
                mDeviceStatus = new ArrayList<>();
                if (response.isSuccessful()) {
                    mDeviceStatus = response.body().getDatas();
                    CacheMemory.getInstance().addDeviceStatusHashMap(DEVICE_STATUS_KEY + company_id, mDeviceStatus);
                }else if (response.code() == 401) {
                    showDialogSessionConnect(TabStreamActivity.this);
                }
                loadingDeviceStatus.dissmissDialog();
            }

            @Override
            public void onFailure(Call<DeviceStatusResponse> call, Throwable t) {
                loadingDeviceStatus.dissmissDialog();
                if ("timeout".equals(t.getMessage())) {
                    AlertDialog.Builder builderConnectTime = new AlertDialog.Builder(TabStreamActivity.this);
                    builderConnectTime.setTitle(getString(R.string.title_thongbao));
                    builderConnectTime.setMessage(getString(R.string.thongbao_data));
                    builderConnectTime.setCancelable(false);

                    builderConnectTime.setPositiveButton(getString(R.string.reload), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reload retries the same company id through this method, which shows
                            // the loader again.
                            getDeviceStatus(company_id);
                            dialog.dismiss();
                        }
                    });

                    builderConnectTime.setNegativeButton(getString(R.string.back), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Back closes the activity after dismissing the dialog.
                            finish();
                        }
                    });

                    AlertDialog alertDialog = builderConnectTime.create();

                    // The timeout dialog is skipped once the activity is finishing, since it can
                    // no longer be shown there.
                    if (!isFinishing()) {
                        alertDialog.show();
                    }
                }else {
                    showDialogLostConnect();
                }
            }
        });
    }

    /**
     * Reverse-geocodes a coordinate into the given TextView. On success it writes the address
     * after the localized address label, and on failure it writes a placeholder text.
     */
    private void getToaDo(double lat, double lng, TextView tvDiaChi){
        API.getAPIGeoService().getAddressByCoodinate(lat, lng
        ).enqueue(new Callback<GeocodeResponse>() {
            @Override
            public void onResponse(Call<GeocodeResponse> call, Response<GeocodeResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("SocketProData", "Thay đổi tọa độ: " + response.body().getAddress());
                    tvDiaChi.setText(getString(R.string.str_fuel_report_label_address)+": "+ response.body().getAddress());
                }
            }

            @Override
            public void onFailure(Call<GeocodeResponse> call, Throwable t) {
                tvDiaChi.setText("Đang tìm địa chỉ...");
            }
        });
    }

    private void setUpSocket(int company_id) {
        // Without a token, no connection is made and restartSocket keeps its old value.
        if (MyApp.token == null) return;
        restartSocket = true;
        // The connection is opened for company_id with -1 as the third argument. Each pushed
        // status is matched against mDeviceStatus by equal getBs values, and the fields of the
        // matching entry are copied over.
        setUpSocket2(MyApp.token, company_id, -1, new SignalRHubConnectionCallback() {
            @Override
            public void onSuccess(DeviceStatus object) {
                // The update is posted to the UI thread, so mDeviceStatus is only mutated there
                // and adapters can be notified directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Updates arriving before any status list exists are dropped.
                        if (mDeviceStatus != null) {
                            for (int i = 0; i < mDeviceStatus.size(); i++) {
                                // Existing objects are updated field by field instead of being
                                // replaced, so anything already holding these entries sees the new
                                // values.
                                if (object.getBs().equals(mDeviceStatus.get(i).getBs())) {
                                    mDeviceStatus.get(i).setLastUpdate(object.getLastUpdate());

                                    mDeviceStatus.get(i).setTimeUpdate(object.getTimeUpdate());

                                    mDeviceStatus.get(i).setNameDriver(object.getNameDriver());

                                    mDeviceStatus.get(i).setBs(object.getBs());

                                    mDeviceStatus.get(i).setTrangThaiMay(object.getTrangThaiMay());

                                    mDeviceStatus.get(i).setCuaXe(object.getCuaXe());

                                    mDeviceStatus.get(i).setSpeed(object.getSpeed());

                                    mDeviceStatus.get(i).setTrangThaiMayLanh(object.getTrangThaiMayLanh());

                                    mDeviceStatus.get(i).setStatusGps(object.getStatusGps());

                                    mDeviceStatus.get(i).setLostgsm(object.getLostgsm());

                                    mDeviceStatus.get(i).setTimeUpdate(object.getTimeUpdate());

                                    mDeviceStatus.get(i).setEndTime(object.getEndTime());

                                    mDeviceStatus.get(i).setKmNgay(object.getKmNgay());

                                    mDeviceStatus.get(i).setLocation(object.getLocation());

                                    mDeviceStatus.get(i).setMucXang(object.getMucXang());

                                    mDeviceStatus.get(i).setAngle(object.getAngle());
                                    // After each matching entry is updated, only the adapter of
                                    // the active tab is refreshed, and only if that fragment
                                    // currently has one.
                                    if (tabSelected == 1) {
                                        if (FragmentOne.getInstance(tabbottom, imgTabcar).getStreamSpinnerAdapter() != null) {
                                            FragmentOne.getInstance(tabbottom, imgTabcar).getStreamSpinnerAdapter().notifyDataSetChanged();
                                        }
                                    }else if (tabSelected == 2) {
                                        if (FragmentLibVlc.getInstance(tabbottom,imgTabcar).getStreamSpinnerAdapterVlc() != null) {
                                            FragmentLibVlc.getInstance(tabbottom,imgTabcar).getStreamSpinnerAdapterVlc().notifyDataSetChanged();
                                        }
                                        // On the live tab, an update for the vehicle cached under
                                        // "car" also re-geocodes its location into the live
                                        // fragment's address view.
                                        if (CacheMemory.getInstance().getCacheMemoryCar("car") != null && object.getBs().equals(CacheMemory.getInstance().getCacheMemoryCar("car"))) {
                                            getToaDo(object.getLocation().getLat().floatValue(), object.getLocation().getLng().floatValue(), FragmentLibVlc.getInstance(tabbottom,imgTabcar).getTvdiachi());
                                        }
                                    }
                                    else if (tabSelected == 3) {
                                        if (vn.garraren.app.adsungps.PlayBackFragment.getInstance(tabbottom,imgTabcar).getStreamSpinnerAdapter() != null) {
                                            vn.garraren.app.adsungps.PlayBackFragment.getInstance(tabbottom,imgTabcar).getStreamSpinnerAdapter().notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

            }

            @Override
            public void onFailure(Exception ex) {
            }
        });
    }

    /**
     * Hides the soft keyboard using the window token of the given view's application window.
     */
    private void hideKeybaord(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    /**
     * Static variant for any activity. When nothing has focus, it falls back to a new unattached
     * View, so a View is always available for the token lookup.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns true when writing to external storage is already allowed; below API 23 this
     * permission is granted at install. Otherwise it requests the permission with code 950 and
     * returns false at once, before the user answers.
     */
    private boolean havePermissionForWriteStorage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The rationale check only writes a log line; the request below runs either way.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Log.d("Permission Allowed", "true");
                }

                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 950);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
