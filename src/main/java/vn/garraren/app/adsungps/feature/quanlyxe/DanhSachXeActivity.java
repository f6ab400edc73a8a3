/*
 * Shows the device statuses of one company, narrowed to one group, as a sorted, filterable list
 * with company and group spinners and an autocomplete search box. Loading runs in a chain: the
 * company list, then that company's groups, then the statuses. Picking a company reloads its
 * groups, and picking a group fetches statuses and rebuilds the list. Company, group, their
 * spinner positions and the fetched statuses sit in static fields of FeatureActivity, so a later
 * visit reuses them instead of fetching again. MyApp.isBienSo chooses whether rows are keyed and
 * sorted by getBs() or getId(), and mThongTinXeDuocChon hands the tapped row to the detail and map
 * screens.
 */
package vn.garraren.app.adsungps.feature.quanlyxe;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.garraren.app.adsungps.BaseActivity;
import vn.garraren.app.adsungps.MyApp;
import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.adapter.CarInfoAdapter;
import vn.garraren.app.adsungps.feature.FeatureActivity;
import vn.garraren.app.adsungps.feature.bando.BanDoActivity;
import vn.garraren.app.adsungps.language.LanguageUtils;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllCompany;
import vn.garraren.app.adsungps.network.AsyncTask.GetAllCompanyCallBack;
import vn.garraren.app.adsungps.network.AsyncTask.GetGroupByCompany;
import vn.garraren.app.adsungps.network.AsyncTask.GetGroupByCompanyCallback;
import vn.garraren.app.adsungps.network.model.CarGroup;
import vn.garraren.app.adsungps.network.model.CarGroupResponse;
import vn.garraren.app.adsungps.network.model.CompanyInfo;
import vn.garraren.app.adsungps.network.model.CompanyInfoResponse;
import vn.garraren.app.adsungps.network.model.Device;
import vn.garraren.app.adsungps.network.model.DeviceStatus;
import vn.garraren.app.adsungps.network.model.DeviceStatusResponse;
import vn.garraren.app.adsungps.network.retrofit2.API;
import vn.garraren.app.adsungps.util.AutoSuggestAdapter;
import vn.garraren.app.adsungps.util.SharedPrefs;

/**
 * Danh sach xe
 */
public class DanhSachXeActivity extends BaseActivity{

	/**
	 * Set to this activity in onCreate before setGUI runs, because the adapters and network tasks
	 * created there read it at once.
	 */
	Context mContext;
	private Spinner spChonCongTy;
	private Spinner spChonDoi;
	
	private ArrayAdapter<String> spinnerArrayAdapter;
	private ArrayAdapter<String> spinnerGroupAdapter;
	private AutoCompleteTextView atTimxe;
	private ArrayAdapter<String> atTimxeAdapter;
	/**
	 * Rebuilt from mListBienSo by setUpViewTimKiem after every successful status fetch.
	 */
	private AutoSuggestAdapter atTimxeAdapter2;
	public ScrollView lloCarInfo;
    private LinearLayout lloSumCar;
	private TextView tvTongXe;
	private TextView tvMatLienLac;
	private TextView tvMatGPS;
	private ListView listDevicesView;
	private SwipeRefreshLayout swipeContainer;
	/**
	 * Only setViewListDevices assigns this, and only setViewListCars assigns carsListAdapter; the
	 * search watcher filters whichever one is non-null.
	 */
	private DeviceAdapter deviceAdapter;
	private CarInfoAdapter carsListAdapter;
	/**
	 * Row last tapped in the list. It is static so that the detail or map activity started next
	 * can read it, and each tap overwrites it.
	 */
	public  static DeviceStatus mThongTinXeDuocChon;
	/**
	 * Group spinner labels, in the same order as FeatureActivity.mListGroup, so one spinner
	 * position indexes both lists.
	 */
	final List<String> listGroup = new ArrayList<>();
	/**
	 * Company spinner labels of the form "id - name", index-aligned with
	 * FeatureActivity.mListCompany.
	 */
	List<String> listCompanyName = new ArrayList<>();

    /**
     * Switches MyApp.isBienSo through two radio buttons. The choice is saved under
     * "remember_bienso_sotai" and the search hint is updated. Statuses are then refetched so
     * suggestions and sort order use the new key, and the dialog closes after a single pick.
     */
    public void dialogChonHienThi(){
        final Dialog dialogChonBienSoOrSoTai = new Dialog(mContext);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_chon_bienso_sotai, null);
        RadioGroup group = (RadioGroup)dialogView.findViewById(R.id.radioGroup);
        RadioButton rbBienSo = (RadioButton) dialogView.findViewById(R.id.rbBienSo);
        RadioButton rbSoTai = (RadioButton) dialogView.findViewById(R.id.rbSoTai);
        // The current value is checked before the listener is attached, so pre-checking does not
        // trigger a save or a refetch.
        if (MyApp.isBienSo){
            rbBienSo.setChecked(true);
        }else {
            rbSoTai.setChecked(true);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()){
                    case R.id.rbBienSo:
                        MyApp.isBienSo = true;
                        SharedPrefs.getInstance().put("remember_bienso_sotai", true);
                        // Null until the first status fetch has built the list.
                        if (carsListAdapter != null){
                            carsListAdapter.notifyDataSetChanged();
                        }
                        Toast.makeText(mContext, getString(R.string.hien_thi_thong_tin_theo_bien_so), Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.rbSoTai:
                        MyApp.isBienSo = false;
                        SharedPrefs.getInstance().put("remember_bienso_sotai", false);
                        if (carsListAdapter != null){
                            carsListAdapter.notifyDataSetChanged();
                        }
                        Toast.makeText(mContext, getString(R.string.hien_thi_thong_tin_theo_so_tai), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                atTimxe.setHint(MyApp.isBienSo ? getString(R.string.ds_xe_hint_nhap_bs) : getString(R.string.ds_xe_hint_nhap_so_tai));
                // Needed because mListBienSo and the row order are both derived from the key that
                // was just chosen.
                getDeviceStatus();
                dialogChonBienSoOrSoTai.dismiss();
            }
        });
        dialogChonBienSoOrSoTai.setContentView(dialogView);
        // Window size and gravity are set after setContentView and before show, so the dialog
        // opens full-width and centred.
        dialogChonBienSoOrSoTai.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogChonBienSoOrSoTai.getWindow().setGravity(Gravity.CENTER);
        dialogChonBienSoOrSoTai.show();
    }

	@Override
	@SuppressLint("RestrictedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LanguageUtils.loadLocale();
		setContentView(R.layout.activity_danh_sach_xe);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Must be set before setGUI, which can build spinner adapters straight away from cached
		// lists.
		mContext = this;

        FloatingActionButton fabChangeBS_ST = findViewById(R.id.fabChangeBS_ST);
        fabChangeBS_ST.setVisibility(View.VISIBLE);
        fabChangeBS_ST.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogChonHienThi();
                // Clears the search box so that no filter built on the old key stays applied.
                atTimxe.setText("");
            }
        });

		FloatingActionButton fab = findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(DanhSachXeActivity.this, DanhSachDeviceActivity.class);
				startActivity(intent);
			}
		});


		setGUI();

		listDevicesView = findViewById(R.id.list_car);
		// Any change of scroll state hides the soft keyboard so the list is not covered while
		// scrolling.
		listDevicesView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
				hideKeyboardFrom(mContext,listDevicesView);
			}
			
			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Fetches the groups of FeatureActivity.companySelected and puts a synthetic entry with id 0
	 * first. That entry is selected and the group spinner is rebuilt. No request is made while no
	 * company is selected.
	 */
	public void getCarGroup(){
		GetGroupByCompany getGoupByCompany = new GetGroupByCompany(mContext, new GetGroupByCompanyCallback() {
			@Override
			public void onSuccess(CarGroupResponse response) {
				if (response != null && response.getStatus() == 1 ){
					Log.e("GetCarGroup", "So luong Doi xe (Group): " + response.getGroupList());
					FeatureActivity.mListGroup = new ArrayList<>();
					FeatureActivity.mListGroup = response.getGroupList();

					CarGroup carGroup = new CarGroup();
					carGroup.setCompanyId(FeatureActivity.companySelected.getId());
					// Id 0 is what getDeviceStatus treats as "no group filter". For example,
					// groups [A(5), B(7)] become [all(0), A(5), B(7)], with index 0 selected.
					carGroup.setId(0); // Them phan tu all cho group
					carGroup.setName(getString(R.string.group_all));
					FeatureActivity.mListGroup.add(0, carGroup);
					FeatureActivity.carGroupSelected = FeatureActivity.mListGroup.get(0);

					setUpCarGroupGUI();
				}
			}

			@Override
			public void onFailure(Exception e) {
				// A "timeout" message offers a reload, which calls getCarGroup again, or a back
				// button, which closes this screen. Any other error shows the lost-connection
				// dialog.
				if ("timeout".equals(e.getMessage())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(DanhSachXeActivity.this);
					builder.setTitle(getString(R.string.title_thongbao));
					builder.setMessage(getString(R.string.thongbao_data));
					builder.setCancelable(false);
					builder.setPositiveButton(getString(R.string.reload), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which){
							getCarGroup();
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(getString(R.string.back), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
					AlertDialog alert = builder.create();
					// The dialog is skipped while the activity is finishing, because its window
					// can no longer host one.
					if (!DanhSachXeActivity.this.isFinishing()) {
						alert.show();
					}
				} else {
					showDialogLostConnect();
				}
			}
		});
		if (FeatureActivity.companySelected != null){
			getGoupByCompany.execute(FeatureActivity.companySelected.getId());
		}
	}
	
	/**
	 * Binds the views and hides lloCarInfo and the totals bar lloSumCar. It also wires
	 * pull-to-refresh, then loads companies and groups, from the static cache when present and
	 * from the network otherwise.
	 */
	private void setGUI(){
		atTimxe =  findViewById(R.id.atTimxe);
        atTimxe.setHint(MyApp.isBienSo ? getString(R.string.ds_xe_hint_nhap_bs) : getString(R.string.ds_xe_hint_nhap_so_tai));
		lloCarInfo = findViewById(R.id.lloCarInfo);
		lloCarInfo.setVisibility(View.INVISIBLE);

        lloSumCar = findViewById(R.id.lloSumCar);
        lloSumCar.setVisibility(View.GONE);
		tvTongXe = findViewById(R.id.tvTongXe);
		tvMatLienLac = findViewById(R.id.tvMatLienLac);
		tvMatGPS = findViewById(R.id.tvMatGPS);
		
		swipeContainer =  findViewById(R.id.swipeContainer);
		swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh refetches statuses and clears the search text, so the rebuilt list is
				// shown unfiltered.
				getDeviceStatus();
				atTimxe.setText("");
			}
		});
		swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

		editSearch = (EditText) findViewById(R.id.search_device);

		// A null list means no earlier screen has loaded companies yet.
		if (FeatureActivity.mListCompany == null){
			getAllCompany();
		}else {
			setUpChonCongTyGUI();
		}

		if (FeatureActivity.mListGroup == null){
			getCarGroup();
		}else {
			setUpCarGroupGUI();
		}
	}

	EditText editSearch;
	/**
	 * Rebuilds the company labels and finds the position of the selected company by id. It then
	 * selects that position. FeatureActivity.companySelected must be non-null here; getAllCompany
	 * ensures this on a fresh load.
	 */
	private void setUpChonCongTyGUI() {

		listCompanyName.clear();
		for (CompanyInfo company: FeatureActivity.mListCompany)
			listCompanyName.add(company.getId() + " - " +company.getName());

		spChonCongTy =  findViewById(R.id.spChonCongTy);
		spinnerArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, listCompanyName);
		spChonCongTy.setAdapter(spinnerArrayAdapter);

		// If no id matches, CompanyPosition keeps its previous value. If ids repeat, the last
		// match wins.
		for (int company = 0; company < FeatureActivity.mListCompany.size(); company ++){
			if (FeatureActivity.companySelected.getId() == FeatureActivity.mListCompany.get(company).getId()){
				FeatureActivity.CompanyPosition = company;
			}
		}


		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// A spinner also reports its first selection, so this runs once after setup as well as on
		// each user pick.
		spChonCongTy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				FeatureActivity.CompanyPosition = spChonCongTy.getSelectedItemPosition();
				FeatureActivity.companySelected = FeatureActivity.mListCompany.get(position);
				Log.e("CompanySelected", "SL c\u00f4ng ty: " +  FeatureActivity.mListCompany.size()+"/"+position);
				// Persisted so the chosen company can be restored on a later launch.
				SharedPrefs.getInstance().put("company_selected", FeatureActivity.companySelected);
                lloSumCar.setVisibility(View.GONE);

				// The new company's groups replace the old ones, so the position goes back to 0,
				// where getCarGroup puts the all-groups entry.
				FeatureActivity.GroupPosition = 0;
				getCarGroup();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Called after the listener is attached, so selecting the stored company also triggers its
		// group load.
		spChonCongTy.setSelection(FeatureActivity.CompanyPosition);
	}

	/**
	 * Sorts the suggestion strings in natural String order and gives the search box a fresh
	 * adapter over them. In that order "B10" comes before "B9", and a "null" placeholder sorts as
	 * ordinary text. A touch opens the dropdown; if that throws, statuses are refetched.
	 */
	private void setUpViewTimKiem(){
		atTimxeAdapter2 = null;
		Collections.sort(mListBienSo, new Comparator<String>() {
			@Override
			public int compare(String s, String s2) {
				return s.compareTo(s2);
			}
		});
		atTimxeAdapter2 = new AutoSuggestAdapter<String>(mContext, android.R.layout.simple_dropdown_item_1line, mListBienSo);

		atTimxeAdapter2.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		atTimxe.setAdapter(atTimxeAdapter2);

		atTimxe.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				try{
					atTimxe.showDropDown();
				}catch (Exception e){
					Log.e("Exception", " " + e.toString());
					getDeviceStatus();
				}
				// Returning false lets the text view still handle the touch for focus and cursor
				// placement.
				return false;
			}
		});

		atTimxe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				hideKeyboardFrom(mContext,listDevicesView);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	/**
	 * The action_about item opens DanhSachDeviceActivity, the same screen as the fab, and home
	 * closes this activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_about:
				Intent it = new Intent(getApplicationContext(),DanhSachDeviceActivity.class);
				startActivity(it);
				return true;

			case android.R.id.home:
				finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Rebuilds the group labels from FeatureActivity.mListGroup and restores
	 * FeatureActivity.GroupPosition. On selection, carGroupSelected is taken from the same index
	 * and statuses are fetched, with the refresh indicator shown until setViewListCars clears it.
	 */
	public void setUpCarGroupGUI(){
		listGroup.clear();
		for (CarGroup group: FeatureActivity.mListGroup)
			listGroup.add(group.getName());
		spChonDoi =  findViewById(R.id.spChonDoi);
		spinnerGroupAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, listGroup);
		spinnerGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spChonDoi.setAdapter(spinnerGroupAdapter);
		// The listener attached next still receives this selection once the spinner lays out, and
		// that is what starts the first status fetch.
		spChonDoi.setSelection(FeatureActivity.GroupPosition);

		spChonDoi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				FeatureActivity.GroupPosition = spChonDoi.getSelectedItemPosition();

				FeatureActivity.carGroupSelected = FeatureActivity.mListGroup.get(FeatureActivity.GroupPosition);

				getDeviceStatus();
				swipeContainer.setRefreshing(true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

    /**
     * One suggestion per row that the current group keeps, rebuilt on every fetch and kept in the
     * same filtering pass as the rows.
     */
    List<String> mListBienSo = new ArrayList<>();
	/**
	 * Requests every status of the selected company with MyApp.token. It keeps the rows of the
	 * selected group, or all rows when the group id is 0, and collects one search key per kept
	 * row. A 401 opens the session dialog; other unsuccessful codes leave the current list
	 * unchanged.
	 */
	public void getDeviceStatus(){
		Call<DeviceStatusResponse> call = API.getAPIMainService().getDeviceStatusByCompany(MyApp.token, FeatureActivity.companySelected.getId());
		call.enqueue(new Callback<DeviceStatusResponse>() {
			@Override
			public void onResponse(Call<DeviceStatusResponse> call, Response<DeviceStatusResponse> response) {
				List<DeviceStatus> mList = new ArrayList<>();
				if (response.isSuccessful()){
					// The full company-wide result is cached, not only the rows of the chosen
					// group.
					FeatureActivity.mListDeviceStatus = response.body().getDatas();
					mList.clear();
					mListBienSo.clear();
					for (int i = 0; i< FeatureActivity.mListDeviceStatus.size(); i++){
					    // Lay tat ca xe
						if (FeatureActivity.carGroupSelected != null && FeatureActivity.carGroupSelected.getId() == 0){
							// The key is getBs() or getId(), matching the sort in setViewListCars.
							String bienso = MyApp.isBienSo ? FeatureActivity.mListDeviceStatus.get(i).getBs()
                                    : FeatureActivity.mListDeviceStatus.get(i).getId();
							// Null or empty keys become the literal text "null", so a row with
							// getBs() "" still gets a suggestion entry.
							if (bienso == null || bienso.length() < 1){
								bienso = "null";
							}
							mListBienSo.add(bienso);
							mList.add(FeatureActivity.mListDeviceStatus.get(i));
					    } else if (FeatureActivity.mListDeviceStatus.get(i).getGroupId() == FeatureActivity.carGroupSelected.getId()){
                            String bienso = MyApp.isBienSo ? FeatureActivity.mListDeviceStatus.get(i).getBs()
                                    : FeatureActivity.mListDeviceStatus.get(i).getId();
							if (bienso == null || bienso.length() < 1){
								bienso = "null";
							}
							mListBienSo.add(bienso);
							mList.add(FeatureActivity.mListDeviceStatus.get(i));
							Log.e("DeviceStatus", "Bien so xe ("  + i + "): " + bienso + " -- Tên đội xe: " + FeatureActivity.carGroupSelected.getName());
						}
					}

					// Suggestions are rebuilt before the list, so the search box and the list come
					// from the same fetch.
					setUpViewTimKiem();
					setViewListCars(mList);
				}else {
					if (response.code() == 401){
						showDialogSessionConnect(DanhSachXeActivity.this);
					}
				}
			}

			@Override
			public void onFailure(Call<DeviceStatusResponse> call, Throwable t) {
				// Same timeout handling as getCarGroup, except that reload retries the status
				// request.
				if ("timeout".equals(t.getMessage())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(DanhSachXeActivity.this);
					builder.setTitle(getString(R.string.title_thongbao));
					builder.setMessage(getString(R.string.thongbao_data));
					builder.setCancelable(false);
					builder.setPositiveButton(getString(R.string.reload), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which){
							getDeviceStatus();
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(getString(R.string.back), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
					AlertDialog alert = builder.create();
					if (!DanhSachXeActivity.this.isFinishing()) {
						alert.show();
					}
				} else {
					showDialogLostConnect();
				}
			}
		});
	}

    /**
     * Hides the soft keyboard using the given view's window token. It does nothing when the input
     * method is not active.
     */
    public void hideKeyboardFrom(Context context, View view) {
        InputMethodManager mInputManager = (InputMethodManager)context.getSystemService(
                INPUT_METHOD_SERVICE);
        if (mInputManager.isActive()) {
            mInputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
	
	/**
	 * Sorts the rows in place by the same key used for suggestions, with nulls first, and shows
	 * them through a new CarInfoAdapter. It ends the refresh indicator. The detail callback passes
	 * getBs() as an extra; the map callback passes only a flag and relies on mThongTinXeDuocChon.
	 */
	public void setViewListCars( List<DeviceStatus> mList){
		if(MyApp.isBienSo) {
            Collections.sort(mList, new Comparator<DeviceStatus>() {
                @Override
                public int compare(DeviceStatus deviceStatus, DeviceStatus t1) {
                    return compareNullable(deviceStatus.getBs(), t1.getBs());
                }
            });
        } else {
            Collections.sort(mList, new Comparator<DeviceStatus>() {
                @Override
                public int compare(DeviceStatus deviceStatus, DeviceStatus t1) {
                    return compareNullable(deviceStatus.getId(), t1.getId());
                }
            });
        }

		carsListAdapter = new CarInfoAdapter(mContext, mList, new OnClickDetailInfoListenner() {
			@Override
			public void onDetailClick(DeviceStatus object) {
				// Stored before starting the next activity, which reads this static field.
				mThongTinXeDuocChon = object;
				Log.e("ChonXemChiTiet", "btnMenu #Bs: " + object.getBs());
				Intent intent = new Intent(DanhSachXeActivity.this, DeviceDetailActivity.class);
                intent.putExtra("bs_from_car_list", mThongTinXeDuocChon.getBs());
				startActivity(intent);
			}

			@Override
			public void onToMapClick(DeviceStatus object) {
				mThongTinXeDuocChon = object;
				Log.e("ChonXemChiTiet", "toMap #Bs: " + object.getBs());
				Intent intent = new Intent(getBaseContext(), BanDoActivity.class);
				intent.putExtra("from_car_list", true);
				startActivity(intent);
			}
		});

		listDevicesView.setAdapter(carsListAdapter);
		// Runs after every fetch but adds its watcher only on the first call.
		setUpViewSearch();
		swipeContainer.setRefreshing(false);
	}
	
	/**
	 * Null sorts before any string and two nulls are equal. For example, [null, "B", "A"] sorts to
	 * [null, "A", "B"].
	 */
	private static int compareNullable(String a, String b){
		if (a == null) return b == null ? 0 : -1;
		if (b == null) return 1;
		return a.compareTo(b);
	}

	/**
	 * Shows a list of Device objects through DeviceAdapter instead of status rows, with the same
	 * search hookup and refresh end.
	 */
	public void setViewListDevices( List<Device> mList){
		deviceAdapter = new DeviceAdapter(mContext, mList);

		listDevicesView.setAdapter(deviceAdapter);
		setUpViewSearch();
		swipeContainer.setRefreshing(false);
	}

	/**
	 * Keeps the text watcher to one instance. Otherwise each fetch would add another, and every
	 * keystroke would run the filter once per watcher.
	 */
	private boolean mSearchWatcherAdded;

	public void setUpViewSearch(){
		if (mSearchWatcherAdded) return;
		mSearchWatcherAdded = true;
		atTimxe.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (carsListAdapter != null)
					carsListAdapter.getFilter().filter(s);
				if (deviceAdapter != null){
					deviceAdapter.getFilter().filter(s);
				}

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Fetches all companies and caches them. If none is selected yet, it selects the first one at
	 * position 0, then builds the company spinner. Any failure shows the lost-connection dialog,
	 * and a status other than 1 does nothing.
	 */
	public void getAllCompany(){
		new GetAllCompany(mContext, new GetAllCompanyCallBack() {
			@Override
			public void onSuccess(CompanyInfoResponse response) {
				if ( response != null && response.getStatus()== 1){
					Log.e("GetRole", "So luong Cong ty: " +  response.getCompanyList().size());
					FeatureActivity.mListCompany = new ArrayList<>();
					FeatureActivity.mListCompany = response.getCompanyList();
					// A company selected earlier is kept, and setUpChonCongTyGUI then finds its
					// position by id.
					if (FeatureActivity.companySelected == null){
						FeatureActivity.companySelected = FeatureActivity.mListCompany.get(0);
						FeatureActivity.CompanyPosition = 0;
					}
					setUpChonCongTyGUI();
				}

			}

			@Override
			public void onFailure(Exception e) {
				showDialogLostConnect();
			}
		}).execute();
	}
}
