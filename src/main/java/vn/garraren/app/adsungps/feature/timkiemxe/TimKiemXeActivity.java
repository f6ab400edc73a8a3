/*
 * Lets the user search devices by plate number or serial and lists the results. onCreate wires the
 * search button and refresh control, then bindViews creates the result list and adapter.
 * setDataIntoSearchType then fills the search-type spinner from a JSON asset chosen by language.
 * The spinner listener stores the current type, which the button handler reads to build a filter
 * expression. searchLambdaTranfer sends that expression through the Retrofit service with the
 * session token, and a successful reply replaces the contents of the list shared with the adapter.
 */
package vn.garraren.app.adsungps.feature.timkiemxe;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.garraren.app.adsungps.BaseActivity;
import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.language.LanguageUtils;
import vn.garraren.app.adsungps.model.SearchCollectionJson;
import vn.garraren.app.adsungps.model.SearchType;
import vn.garraren.app.adsungps.network.model.DeviceLambdaTranfer;
import vn.garraren.app.adsungps.network.model.DeviceLambdaTranferResponse;
import vn.garraren.app.adsungps.network.retrofit2.API;

public class TimKiemXeActivity extends BaseActivity {
    private Context mContext;
    private ViewGroup viewScreen;
    private RecyclerView rcViewListSearched;
    private List<DeviceLambdaTranfer> carSearchedList;
    public List<SearchType> listLoaiTimKiem;
    private Spinner spLoaiTimKiem;
    private AutoCompleteTextView inputSearch;
    private SwipeRefreshLayout swipeContainer;
    private CarSearchedAdapter mCarSearchedAdapter;
    /**
     * Set only by the spinner's selection listener. The search button reads its id: 1 means plate,
     * 3 means serial, and any other id sends no request.
     */
    private SearchType loaiTimKiemHienTai;
    private Button btnSearch;
    private ArrayAdapter<String> spinnerArrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtils.loadLocale();
        setContentView(R.layout.activity_tim_kiem_xe);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mContext = TimKiemXeActivity.this;
        viewScreen = (ViewGroup) findViewById(R.id.view_screen);

        inputSearch = (AutoCompleteTextView) findViewById(R.id.auto_search);

        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container_search);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only hides the indicator again; it does not repeat the last
                // search.
                swipeContainer.setRefreshing(false);
            }
        });

        btnSearch = (Button) findViewById(R.id.bt_search);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the input is checked, so it closes even when the
                // box is empty and no search runs.
                InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(inputSearch.getWindowToken(), 0);
                }
                if (inputSearch.getText().toString().length() > 0) {
                    if (loaiTimKiemHienTai.getId() == 1) {
                        // Input is upper-cased first, so typing 51f searches for 51F.
                        searchLambdaTranfer(getLambdaFunctionFromBS(inputSearch.getText().toString().toUpperCase()));
                    } else {
                        if (loaiTimKiemHienTai.getId() == 3) {
                            searchLambdaTranfer(getLambdaFunctionFromSerial(inputSearch.getText().toString().toUpperCase()));
                        }
                    }
                }
            }
        });

        // bindViews runs before any search can start, so carSearchedList and the adapter exist
        // when a reply arrives.
        bindViews();
        setDataIntoSearchType();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setDataIntoSearchType() {
        // Spinner labels follow the order of listLoaiTimKiem, so a spinner position is also an
        // index into that list in the selection listener.
        listLoaiTimKiem = loadJSONFromAsset().getSourceSearchCollectionJson();
        List<String> listTemp = new ArrayList<>();
        listTemp.clear();
        for (SearchType searchType :
                listLoaiTimKiem) {
            listTemp.add(searchType.getText());
        }
        spLoaiTimKiem = (Spinner) findViewById(R.id.sp_search_type);
        spinnerArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, listTemp);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spLoaiTimKiem.setAdapter(spinnerArrayAdapter);
        // The spinner reports its initial selection to the listener after layout, which gives
        // loaiTimKiemHienTai its first value.
        spLoaiTimKiem.setSelection(0);
        spLoaiTimKiem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                loaiTimKiemHienTai = listLoaiTimKiem.get(spLoaiTimKiem.getSelectedItemPosition());
                // Only ids 1 and 3 change the hint; any other id keeps the previous hint.
                if (loaiTimKiemHienTai.getId() == 1) {
                    inputSearch.setHint(R.string.find_xe_bs);
                } else {
                    if (loaiTimKiemHienTai.getId() == 3) {
                        inputSearch.setHint(R.string.find_car_serial);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    public SearchCollectionJson loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is;
            // Language id 0 reads the default asset and any other id reads the English one, so
            // both files must parse into the same SearchCollectionJson shape.
            if (LanguageUtils.getCurrentLanguage().getId() == 0) {
                is = getAssets().open("search_collection_data.json");
            } else {
                is = getAssets().open("search_collection_data_en.json");
            }
            // The buffer is sized from available() and filled by one read call, then decoded as
            // UTF-8 for Gson.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        SearchCollectionJson searchCollectionJson = new SearchCollectionJson();
        searchCollectionJson = new Gson().fromJson(json, SearchCollectionJson.class);
        return searchCollectionJson;
    }

    public String getLambdaFunctionFromBS(String BS) {
        // Builds the filter text for the server. For example, 51F gives m.Bs<> null AND
        // m.Bs.Contains("51F")=true, a substring match that skips devices without a plate. The
        // value is inserted verbatim between the quotes.
        return String.format(Locale.ENGLISH, "m.Bs<> null AND m.Bs.Contains(\"%s\")=true", BS);
    }

    public String getLambdaFunctionFromSerial(String serial) {
        // Exact match on serial; for example, ABC123 gives m.Serial="ABC123".
        return String.format(Locale.ENGLISH, "m.Serial=\"%s\"", serial);
    }

    public String getLambdaFunctionFromSDT(String sdt) {
        // Substring match on the SIM phone number, checking both the SIM info and the number
        // against null before Contains.
        return String.format(Locale.ENGLISH, "m.DeviceSimInfo <> null AND m.DeviceSimInfo.PhoneNumber<>null AND m.DeviceSimInfo.PhoneNumber.Contains(\"%s\")=true", sdt);
    }

    public void searchLambdaTranfer(String LambdaFuntions) {
        // The screen is disabled and the refresh indicator shown for the whole request. The
        // response and failure callbacks each undo both, so every finished call re-enables the
        // screen.
        MyApp.disableView(true,viewScreen);
        swipeContainer.setRefreshing(true);
        API.getAPIMainService().searchDeviceLambda(MyApp.token, LambdaFuntions).enqueue(new Callback<DeviceLambdaTranferResponse>() {
            @Override
            public void onResponse(Call<DeviceLambdaTranferResponse> call, Response<DeviceLambdaTranferResponse> response) {
                if (response.isSuccessful()) {
                    // Only status 1 in a non-null body counts as data. Anything else shows a
                    // message and leaves the previous results on screen.
                    if (response.body() != null && response.body().getStatus() == 1) {
                        addItemsToRecyclerView(response.body().getDeviceLambdaTranfers());
                    } else {
                        Toast.makeText(mContext, "Không nhận được dữ liệu", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "No data test", Toast.LENGTH_SHORT).show();
                }
                swipeContainer.setRefreshing(false);
                MyApp.disableView(false, viewScreen);
            }

            @Override
            public void onFailure(Call<DeviceLambdaTranferResponse> call, Throwable t) {
                // Retrofit routes both network errors and unexpected failures, such as a body that
                // cannot be converted, to this callback.
                Toast.makeText(mContext, "Lỗi kết nối!", Toast.LENGTH_SHORT).show();
                swipeContainer.setRefreshing(false);
                MyApp.disableView(false, viewScreen);
            }
        });
    }

    /*Init recyclerview cac phuong tien (xe,container...) de hien thi khi ket qua tim kiem tra ve*/
    private void bindViews() {
        rcViewListSearched = (RecyclerView) findViewById(R.id.recycler_view_car_list_searched);
        carSearchedList = new ArrayList<>();
        // The adapter keeps this exact list, so later results are written into it rather than
        // replacing the reference.
        mCarSearchedAdapter = new CarSearchedAdapter(TimKiemXeActivity.this, carSearchedList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(TimKiemXeActivity.this);
        rcViewListSearched.setLayoutManager(mLayoutManager);
        rcViewListSearched.setItemAnimator(new DefaultItemAnimator());
        rcViewListSearched.setAdapter(mCarSearchedAdapter);
    }

    private void addItemsToRecyclerView(List<DeviceLambdaTranfer> beans) {
        // Clearing and then calling addAll keeps the shared list instance, and
        // notifyDataSetChanged redraws every row. A reply with zero devices empties the list.
        carSearchedList.clear();
        carSearchedList.addAll(beans);
        mCarSearchedAdapter.notifyDataSetChanged();
    }

}
