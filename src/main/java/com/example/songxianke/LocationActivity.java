/*
 * Lets the user pick a self-pickup shop from a map and two lists: regions on one side and the
 * shops of the chosen region on the other. onCreate sets up the map, starts a one-shot AMap
 * location fix that recentres the camera, and asks manger for shop data, whose JSON reaches
 * handler h as message 3 and fills the region list. Choosing a region filters the shared list into
 * list2, computes distances, fills the shop list, adds markers and installs the shop click
 * handler. Choosing a shop moves the camera, opens its info window and, after a confirm dialog,
 * saves the choice to the server, the application object and shared preferences.
 */
package com.example.songxianke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.example.Adapter.AreaAdapter;
import com.example.Adapter.ShopLocationAdapter;
import com.example.Applacation.MineApplication;
import com.example.Biz.Calculate;
import com.example.Biz.DialogAll;
import com.example.Biz.LocationMark;
import com.example.Biz.SaveClickMerchantId;
import com.example.Entity.LocationInfo;
import com.example.Entity.ShopArea;
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.Util.SharedPreferencesUtils;
import com.example.Util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择自提点界面
 * */
public class LocationActivity extends Activity {
	/**
	 * Own position from the AMap callback. These stay 0.0 until a fix succeeds, and jisuanDentence
	 * uses them as the origin for every distance.
	 */
	private double latitude,longitude;
	private MineApplication appApplication;
	private ListView shopListView;
	private ListView areaListView;
	private AMap mLocationMap;
	private CameraPosition cp;
	private CameraPosition cpNew;
	private CameraUpdate cu;
	/**
	 * Marker whose info window is opened after a shop tap; setMarkerToShop sets it to the chosen
	 * shop's marker.
	 */
	private Marker marker;
	private DisplayMetrics metrics;
	/**
	 * All shops parsed from the server reply. list2 holds the subset whose region matches the last
	 * region tapped, and shop-list positions index into list2.
	 */
	private List<LocationInfo> list;
	private HttpManger manger;
	private SaveUserId saveUserId;
	private MapView mLocationView;
	private SaveClickMerchantId saveClickMerchantId;
	private List<ShopArea> shopAreaList;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	private List<LocationInfo> list2;
	/**
	 * Last known system location found in initView; null when no enabled provider matches the
	 * criteria.
	 */
	private Location location;
	LocationManager loctionManager;
	String contextService = Context.LOCATION_SERVICE;
	// 通过此对象监听provider的status以及位置的改变
	private final LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
	 /**
	  * Order matters here. initMapView must run before init because the location callback moves
	  * mLocationMap's camera, and initView must run before init because it creates mlocationClient
	  * and mLocationOption. The shop request goes out last.
	  */
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		manger = new HttpManger(h,this);
		appApplication = (MineApplication) this.getApplication();  // 相当于获取的Application
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); // 获取屏幕分辨率
		saveUserId= new SaveUserId(this);
		initMapView(savedInstanceState);
		initView();
		init();
		manger.getMerchat();  // 请求自提点信息数据
		
	}
	 
	/**
	 * Registers the location callback, then configures high-accuracy, single-shot locating and
	 * starts it. On a fix with error code 0 the camera is centred on the user at zoom 11; a null
	 * result or a nonzero error code leaves latitude and longitude unchanged.
	 */
	private void init() {
		mlocationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				if (amapLocation != null) {
					if (amapLocation.getErrorCode() == 0) {
						//定位成功回调信息，设置相关消息
						amapLocation.getLocationType();//获取当前定位结果来源
						latitude = amapLocation.getLatitude();//获取纬度
						longitude = amapLocation.getLongitude();//获取经度	
						amapLocation.getAccuracy();//获取精度信息
						cpNew = CameraPosition.fromLatLngZoom(
								new LatLng(latitude, longitude), 11);
		    		   	cu = CameraUpdateFactory.newCameraPosition(cpNew);
		    		   	mLocationMap.moveCamera(cu);	
					}
				}
			}
		});
		//设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);	 
		//设置定位间隔,单位毫秒
		mLocationOption.setInterval(50000);
		//设置只定位一次
		mLocationOption.setOnceLocation(true);
	   //给定位客户端对象设置定位参数
	   mlocationClient.setLocationOption(mLocationOption);
	   //启动定位
	   mlocationClient.startLocation();
		
	}
	/**
	 * Messages reaching h are dispatched by what: 3 carries the shop JSON under the key "data",
	 * and 4 closes the activity. manger is constructed with h in onCreate.
	 */
	private Handler h = new Handler(){

		@Override
		public void handleMessage(Message m) {
			super.handleMessage(m);
			switch(m.what){
					case 3:// 加载门店
							Bundle bundle=m.getData();
							String datat=bundle.getString("data");
							list=new ArrayList<LocationInfo>();
							// A missing or empty payload leaves list as an empty list and installs
							// no adapter, so the region list stays blank.
							if(datat!=null&&!datat.equals("")){
								list=JSONArray.parseArray(datat, LocationInfo.class);
								if(list!=null){		
									List<String> list1 = getNewList(list);  // 筛选出所有自提点的地址信息
									final AreaAdapter areaAdapter = new AreaAdapter(list1, LocationActivity.this, metrics);
									areaListView.setAdapter(areaAdapter); 
									// A region tap rebuilds everything downstream: it highlights
									// the row, filters list into list2 by exact region string,
									// refreshes distances, replaces the shop adapter, redraws
									// markers and re-installs the shop listener. For example, with
									// regions A, B, A and a tap on A, list2 gets the first and
									// third shops in their original order.
									areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											areaAdapter.selectIndex = position;
											areaAdapter.notifyDataSetChanged();// /////////刷新列表数据/////////
											String area = (String) areaAdapter.getItem(position);
											list2 = new ArrayList<LocationInfo>();
											for(int i=0;i<list.size();i++){
												if(area.equals(list.get(i).getRegion())){
													list2.add(list.get(i));
												}
											}
											jisuanDentence();  // 计算位置之间的距离
											ShopLocationAdapter locationAdapter = new ShopLocationAdapter(LocationActivity.this,
													metrics, mLocationMap,mLocationView,list2,1);  // 设置自提点列表
											shopListView.setAdapter(locationAdapter);
											locationAdapter.notifyDataSetChanged();
											// setMark walks the full list, not list2, so every
											// shop with coordinates gets a marker whichever region
											// was chosen.
											setMark(); // 注册所有自提点的位置
											setListener();  // 设置点击自提点列表 事件
										}
									});
								}
							}	
							break;
					case 4:	
							finish();
							break;
			}
		}
	};
	/**
	 * Shared by the back key and doClick: opens MainActivity with a slide animation and finishes
	 * this screen so it is not left on the back stack.
	 */
	private void setIntent(){
		Intent location_intent=new Intent(LocationActivity.this, MainActivity.class);
		startActivity(location_intent);
		this.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
		finish();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		appApplication.isApplicationBroughtToBackground(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocationView.onDestroy(); 
		mlocationClient.onDestroy();
		// Removing queued messages keeps a late message 3 or 4 from reaching h after the activity
		// is destroyed.
		h.removeCallbacksAndMessages(null);
		System.gc();
	}
	/**
	 * The MapView is forwarded each lifecycle event so the map SDK pauses and resumes with the
	 * activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mLocationView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mLocationView.onPause();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mLocationView.onSaveInstanceState(outState);
	}
	/**
	 * Adds a marker for each shop whose latitude and longitude strings are both non-null and
	 * non-empty, skipping the rest; the coordinates are parsed as floats. The zoom is set to 12
	 * for each marker added without changing the centre, and marker ends up holding the last one
	 * added.
	 */
	private void setMark(){
		for(int i=0;i<list.size();i++){
			LocationInfo mShop=list.get(i);
			if(mShop.getLongitude()!=null&&!mShop.getLongitude().equals("")
					&&mShop.getLatitude()!=null&&!mShop.getLatitude().equals("")){
				marker=new LocationMark(appApplication, metrics, LocationActivity.this
						,mShop.getMerchantname(),mShop.getAddress(),false).setMarks(new LatLng(Float.parseFloat(mShop.getLatitude()), Float.parseFloat(mShop.getLongitude())), mLocationMap);
				mLocationMap.moveCamera(CameraUpdateFactory.zoomTo(12f));
			}
		}
	}
/**
 * Adds markers again for every shop with coordinates, passing true rather than false to
 * LocationMark, and keeps in marker the one built for chosen. The match is by reference, which
 * works because list2 holds the same objects as list. Zoom is set to 16.
 */
private void setMarkerToShop(LocationInfo chosen){	
		for(int i=0;i<list.size();i++){
			LocationInfo mShop=list.get(i);
			if(mShop.getLongitude()!=null&&!mShop.getLongitude().equals("")
					&&mShop.getLatitude()!=null&&!mShop.getLatitude().equals("")){
				Marker m=new LocationMark(appApplication, metrics, LocationActivity.this
						,mShop.getMerchantname(),mShop.getAddress(),true).setMarks(new LatLng(Float.parseFloat(mShop.getLatitude()), Float.parseFloat(mShop.getLongitude())), mLocationMap);
				if(mShop==chosen) marker=m;
				mLocationMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
			}
		}
	}
	private void setListener(){
		// Index 6 of the stored user data must be non-empty before shop taps are handled;
		// otherwise the login screen opens and no shop listener is installed.
		if(saveUserId.getUserId()[6]!=null && !saveUserId.getUserId()[6].equals("")){
			shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					// A tap on a shop lacking either coordinate does nothing.
					if(list2.get(position).getLatitude()!=null&&!list2.get(position).getLatitude().equals("")
							&&list2.get(position).getLongitude()!=null&&!list2.get(position).getLongitude().equals("")){
						mLocationMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng
								(Float.parseFloat(list2.get(position).getLatitude()),
										Float.parseFloat(list2.get(position).getLongitude()))));
						// The second move sets centre and zoom 16 in one update.
						cpNew = CameraPosition.fromLatLngZoom(
								new LatLng(Float.parseFloat(list2.get(position).getLatitude()), Float.parseFloat(list2.get(position).getLongitude())), 16);
		    		   	cu = CameraUpdateFactory.newCameraPosition(cpNew);
		    		   	mLocationMap.moveCamera(cu);
		    		   	// setMarkerToShop must run before showInfoWindow so that marker refers to
		    		   	// the tapped shop's marker.
		    		   	setMarkerToShop(list2.get(position));
		    		   	marker.showInfoWindow();
		    		   	// A distance of "0" means no delivery service and only shows a toast; a
		    		   	// null or empty distance shows nothing; any other value opens the confirm
		    		   	// dialog.
		    		   	if(list2.get(position).getDistance()!=null&&!list2.get(position).getDistance().equals("")){
		    		   		if(list2.get(position).getDistance().equals("0")){
		    		   			ToastUtil.toast(LocationActivity.this, "此自提点暂不提供配送服务");
		    		   		}else{
		    		   			setDialogForSelectShop(list2.get(position).getMerchantname(),position,list2.get(position).getId(),list2.get(position).getDistance());
		    		   		}	    		   		
		    		   	}
					}
				}
			});
		}else{
			Intent intent = new Intent(LocationActivity.this,Login_Activity.class);
			startActivity(intent);
		}
		
	}
	/**
	 * Builds a two-button dialog from a reused layout, relabelling its views as confirm and
	 * cancel; the title shows the shop name and the distance followed by km.
	 */
	private void setDialogForSelectShop(String shop,final int position,
			final String id,String distance){  // 设置选中的商店名字
		
		View view= LocationActivity.this.getLayoutInflater().inflate(R.layout.dialog_information_sex, null);
		TextView title=(TextView) view.findViewById(R.id.gender_title);
		title.setText("已选定自提点为:\n\n"+shop+"\n\n"+"配送范围："
				+distance+"km");
		
		TextView text_ok=(TextView) view.findViewById(R.id.gender_gril);
		text_ok.setText("确定");
		TextView text_cancel=(TextView) view.findViewById(R.id.gender_boy);
		text_cancel.setText("取消");
		final DialogAll dialog=new DialogAll(LocationActivity.this, 0, 0, view, R.style.DialogTheme);
		dialog.show();
		text_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {		//发送给服务器
				manger.saveAdress(saveUserId.getUserId()[6],id);// 保存所选择的自提点id
				appApplication.shopName=list2.get(position).getMerchantname();
				appApplication.streetName=list2.get(position).getAddress();
				appApplication.shop=list2.get(position);
				appApplication.shopPosition = position;
				SharedPreferencesUtils.setParam(LocationActivity.this, "name1", appApplication.shopName);
				SharedPreferencesUtils.setParam(LocationActivity.this, "id1", list2.get(position).getId());  //保存当前商店的id
				saveClickMerchantId.saveMerchantInformation(list2.get(position).getId(), 
						appApplication.shopName,appApplication.streetName,list2.get(position).getAddress(),"自提");
				dialog.dismiss();
			}
		});
		text_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Caches the screen metrics passed to both adapters, finds the two lists, and asks
	 * LocationManager for the best enabled provider with fine accuracy and low power. It also
	 * creates the AMap client and option objects that init later configures.
	 */
	private void initView(){
		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		shopListView=(ListView) findViewById(R.id.shop_name);
		areaListView =(ListView) findViewById(R.id.shop_area);
		loctionManager=(LocationManager)getSystemService(contextService);
	    Criteria criteria = new Criteria();
	    criteria.setAccuracy(Criteria.ACCURACY_FINE);
	    criteria.setAltitudeRequired(false);
	    criteria.setBearingRequired(false);
	    criteria.setCostAllowed(true);
	    criteria.setPowerRequirement(Criteria.POWER_LOW);
	    String provider = loctionManager.getBestProvider(criteria, true);
	    location = provider != null ? loctionManager.getLastKnownLocation(provider) : null;
	    saveClickMerchantId=new SaveClickMerchantId(this);
	    //初始化定位
	    mlocationClient = new AMapLocationClient(this);
    	//初始化定位参数
	    mLocationOption = new AMapLocationClientOption();
		
	}
	/**
	 * Passes the saved state to the MapView before getMap, then enables scroll gestures, zoom
	 * gestures and zoom buttons.
	 */
	private void initMapView(Bundle savedInstanceState){
		mLocationView=(MapView) findViewById(R.id.Location_View);  // 设置MapView展示区域
		mLocationView.onCreate(savedInstanceState);
		mLocationMap=mLocationView.getMap(); // 获取地图对象
		UiSettings mUiSettings = mLocationMap.getUiSettings();// 实例化UiSettings类对象
		mUiSettings.setScrollGesturesEnabled(true); // 设置地图是否可以手动滑动
		mUiSettings.setZoomControlsEnabled(true); // 设置缩放按钮是否显示
		mUiSettings.setZoomGesturesEnabled(true); // 设置能否通过手势缩放地图
	}
	public void doClick(View view){
		this.setIntent();
	}
	@Override
	public void onBackPressed() {
		this.setIntent();
	}
	/**
	 * Returns the distinct regions in first-seen order, e.g. A, B, A, C gives A, B, C. It uses
	 * List.contains, so a null region is added once like any other value.
	 */
	public static List<String> getNewList(List<LocationInfo> li) {
        List<String> list = new ArrayList<String>();           
            for(int i = 0; i < li.size(); i++) {           
                String str = li.get(i).getRegion();
                if(!list.contains(str)){           
                    list.add(str);           
                }
            }
        return list;
    }
	/**
	 * Sets on each shop in list its distance from the own position. The whole loop sits in one
	 * try, so the first exception, such as a blank coordinate failing Float.parseFloat, stops it
	 * and later shops keep whatever distance they had; the exception is discarded.
	 */
	private void jisuanDentence (){
				try {
					for(int i=0; i<list.size(); i++){
						Calculate mCalculate = new Calculate();
						float disence = mCalculate.Calculate((new LatLng(latitude, longitude)), new LatLng(Float.parseFloat(list.get(i).getLatitude())
								, Float.parseFloat(list.get(i).getLongitude())));
						list.get(i).setDistence(disence); 
					}
				} catch (Exception e) {
				}
			}
}
