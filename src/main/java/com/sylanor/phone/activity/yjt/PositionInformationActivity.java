/*
 * Returns an address to the caller as the "address" extra with RESULT_OK, either typed by the user
 * or found by a one-shot location fix. initView creates the location client with this activity as
 * listener and requests the area list; over builds the spinner, and each selection stores its area
 * name. Save puts that area name in front of the typed text. Tapping the location field starts a
 * single fix, and a successful fix returns its address at once, without the area prefix. Location
 * is stopped on back and on destroy.
 */
package com.sylanor.phone.activity.yjt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hyphenate.easeui.utils.MobileUtil;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.CreateGrounpBo;
import com.sylanor.phone.model.AreaInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.annotation.InjectView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 选择地理位置
 */
public class PositionInformationActivity extends BaseActivity implements View.OnClickListener,AMapLocationListener,CreateGrounpBo.CSSAreaInfo{
	@InjectView(click = "onClick", id = R.id.imgvi_back)
	private ImageView back;
	// 标题上的控件
	@InjectView(id = R.id.txtvi_header)
	private TextView header;
	@InjectView(click = "onClick", id = R.id.edi_dingwei)
	private TextView dingwei;
	@InjectView(click = "onClick", id = R.id.but_save)
	private Button save;
	@InjectView(id = R.id.edi_address)
	private EditText address;
	@InjectView(id = R.id.spinner)
	private Spinner spinner;
	/**
	 * Filled in over. Spinner positions index it directly, because setView gets the names in the
	 * same order.
	 */
	List<AreaInfo> areaList;
	/**
	 * Name of the area currently selected in the spinner; null until a selection is reported.
	 */
	String areaname;

	CreateGrounpBo createGrounpBo;
	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.positioninformationactivity);
		initView();
	}
	
	 
	public void initView() {
		mLocationClient = new AMapLocationClient(this.getApplicationContext());
		mLocationClient.setLocationListener(this);
		header.setText(ActivityUtils.getString(this, R.string.yjt_addresslist_geographicalposition));
		createGrounpBo=new CreateGrounpBo(this, "YJYDB.db");
		createGrounpBo.getAreaInfo(this,this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgvi_back:
			onBackPressed();
			break;
			case R.id.but_save:
				// Trimmed, so whitespace-only input counts as empty, gets a toast for 1000 and
				// keeps the screen open.
				String str=address.getText().toString().trim();
				if("".equals(str)){
					ToastManager.instance().show(this,ActivityUtils.getString(this,
						R.string.yjt_addresslist_addressnotnull) , 1000);
				} else {
					Intent intent=new Intent();
					// No separator is added: area "East" and text "No. 5" return "EastNo. 5".
					intent.putExtra("address",areaname+str);
					setResult(RESULT_OK,intent);
					finish();

				}
		  break; 
			case R.id.edi_dingwei:
				CommUtil.showToast(this, "正在定位，请稍后...");
				openLocation();
			break;
		default:
			break;
		}

	}
	 /**
	  * On API 19 and up this reads LOCATION_MODE and reports false when the setting is missing or
	  * off. Older versions count location as on when the allowed-providers string is non-empty.
	  */
	 public boolean isLocationEnabled(){
	        int locationMode = 0;
	        String locationProviders;
	        if (Build.VERSION.SDK_INT >= 19){
	            try {
	                locationMode = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE);
	            } catch (Settings.SettingNotFoundException e) {
	                e.printStackTrace();
	                return false;
	            }
	            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
	        }else{
	            locationProviders = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
	            return !TextUtils.isEmpty(locationProviders);
	        }
	    }
	 @Override
		public void onBackPressed() {
		 super.onBackPressed();
		 // Stopping here prevents a later fix from setting a result after the user has left.
		 mLocationClient.stopLocation();
		 MobileUtil.hideWindow(this, back);
		 finish();
		}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocationClient.stopLocation();
	}

	//开启定位
	public void openLocation(){
		// A fresh option is built on each tap. Once-location mode asks for a single high-accuracy
		// fix with an address, and mock locations are refused.
		mLocationOption=new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setNeedAddress(true);
		mLocationOption.setOnceLocation(true);
		if (mLocationOption.isOnceLocationLatest()) {
			mLocationOption.setOnceLocationLatest(true);
		}
		mLocationOption.setWifiActiveScan(true);
		mLocationOption.setMockEnable(false);
		mLocationOption.setInterval(2000);
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.startLocation();

	}

	//定位成功后的操作
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A null result is ignored, and error code 0 means success. The getters below discard
		// their values; only getAddress reaches the caller.
		if (amapLocation != null) {
			if (amapLocation.getErrorCode() == 0) {
				//可在其中解析amapLocation获取相应内容。
				amapLocation.getLocationType();//获取定位类型
				amapLocation.getLatitude();//获取纬度
				amapLocation.getLongitude();//获取经度
				amapLocation.getAccuracy();//获取精度信息
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = new Date(amapLocation.getTime());
				df.format(date);//定位时间
				amapLocation.getAddress();//地址
				amapLocation.getCountry();//国家信息
				amapLocation.getProvince();//省信息
				amapLocation.getCity();//城市信息
				amapLocation.getDistrict();//城区信息
				amapLocation.getStreet();//街道信息
				amapLocation.getStreetNum();//街道门牌号信息
				amapLocation.getCityCode();//城市编码
				amapLocation.getAdCode();//地区编码
				amapLocation.getAoiName();//获取当前定位点的AOI信息
				Intent intent=new Intent();
				intent.putExtra("address",amapLocation.getAddress());
				// The located address replaces any typed text and the screen closes right away.
				setResult(RESULT_OK,intent);
			    finish();
			} else {
				// On failure the screen stays open, so the user can retry or type an address.
				CommUtil.showToast(this, "定位失败，请检查是否开启位置权限...");
				//定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
				Log.e("AmapError","location Error, ErrCode:"
						+ amapLocation.getErrorCode() + ", errInfo:"
						+ amapLocation.getErrorInfo());
			}
		}
	}

	//区域信息
	@Override
	public void over(boolean flag, List<AreaInfo> areaList) {
		// On failure the spinner gets no adapter and stays empty.
		List<String> areaname=new ArrayList<>();
		if(flag){
			this.areaList=areaList;
			for(int i=0;i<areaList.size();i++){
		 		areaname.add(areaList.get(i).getAreaName());
		 	}
			setView(areaname);
		}
	}
	public void setView(List<String> areaname){
	 	ArrayAdapter adapter = new ArrayAdapter(this,R.layout.text,areaname);
		spinner.setAdapter(adapter);
	    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	        	// Looks up areaList by position rather than the names list; both share indices.
	        	PositionInformationActivity.this.areaname=areaList.get(position).getAreaName();
	        }
	        @Override
	        public void onNothingSelected(AdapterView<?> parent) {

	        }
	    });
	}

}
