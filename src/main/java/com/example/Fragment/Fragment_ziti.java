/*
 * Shows a map with pickup stores and lets the user choose one. The device is located once through
 * the AMap client; the fix recenters the map and reports the city to the host activity. HttpManger
 * fetches the store list, which the handler parses into list and turns into distinct regions for
 * the area list. Picking a region computes distances, filters and sorts that region's stores into
 * list2, and draws markers. Picking a store zooms to it and opens a confirm dialog that records
 * the choice on the server, in MineApplication and in SaveClickMerchantId.
 */
package com.example.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.Util.HttpManger;
import com.example.Util.SaveUserId;
import com.example.Util.SharedPreferencesUtils;
import com.example.songxianke.Login_Activity;
import com.example.songxianke.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自提页面
 */

public class Fragment_ziti extends Fragment {

    /**
     * Root view inflated in onCreateView; initView looks up the two list views inside it.
     */
    private View view;

    //地图相关需要的对象
    private AMap mLocationMap;
    @ViewInject(R.id.Location_View)
    MapView mLocationView;
    // 声明定位回调监听器
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };
    //加载数据后显示数据的地方
    ListView shopListView;
    ListView areaListView;
    LocationManager loctionManager;
    String contextService = "location";
    //地图的移动
    private CameraUpdate cu;
    //地图缩放级别
    private CameraPosition cpNew;
    //地图上面的marker点
    private Marker marker;
    //定位管理
    private Location location;
    //获取网络数据
    private HttpManger manger;
    //上次点击的
    private SaveClickMerchantId saveClickMerchantId;
    //存储的数据
    private SaveUserId saveUserId;
    //当前区域内的门店
    private List<LocationInfo> list2;
    //屏幕的参数
    private DisplayMetrics metrics;
    /**
     * Host activity cast in onAttach; stays null when the activity does not implement
     * GetStringListener.
     */
    private GetStringListener listener;
    //获取当前地图的位置;
    private double latitude;
    /**
     * Last fix from the AMap callback. Both stay 0.0 until the first successful fix, and
     * jisuanDentence measures from them.
     */
    private double longitude;
    /**
     * Created in initView and configured in init, so initView must run first.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    //保存地址正在定位的门店信息；
    private List<LocationInfo> list;
    /**
     * Receives the chosen store in setDialogForSelectShop, and is passed to each LocationMark.
     */
    private MineApplication appApplication;
    //加载数据
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message what 3 carries the store list as a JSON string under the key "data". What 4
            // finishes the host activity.
            super.handleMessage(msg);
            switch (msg.what) {
                case 3://门店数据
                    String datat = msg.getData().getString("data");
                    // Set to an empty list before parsing, so setMark and jisuanDentence never see
                    // a list left over from an earlier message.
                    list = new ArrayList<>();
                    if (datat != null && !datat.equals("")) {
                        // parseArray can return null, so the next check keeps the adapter and
                        // listener from being built on a null list.
                        list = JSONArray.parseArray(datat, LocationInfo.class);
                        if (list != null) {
                            final List<String> list11;
                            list11 = getNewList(list);
                            final AreaAdapter areaAdapter = new AreaAdapter(list11, getActivity(), metrics);
                            areaListView.setAdapter(areaAdapter);
                            areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Stores the tapped row in the adapter's selectIndex, then
                                    // redraws it.
                                    areaAdapter.selectIndex = position;
                                    areaAdapter.notifyDataSetChanged();
                                    String shopArea = (String) areaAdapter.getItem(position);
                                    // Distances are written onto the shared LocationInfo objects
                                    // in list, so the entries copied into list2 below already
                                    // carry them when sorted.
                                    jisuanDentence();
                                    list2 = new ArrayList<>();
                                    for (int i = 0; i < list.size(); i++) {
                                        // Null-safe match: a null region chosen in the area list
                                        // selects the stores whose region is also null.
                                        if (shopArea == null ? list.get(i).getRegion() == null : shopArea.equals(list.get(i).getRegion())) {
                                            list2.add(list.get(i));
                                        }
                                    }
                                    //对数据进行排序
                                    Collections.sort(list2);
                                    // The adapter is rebuilt for each region pick, so it only ever
                                    // holds the current list2.
                                    ShopLocationAdapter adapter = new ShopLocationAdapter(getActivity(), metrics, mLocationMap, mLocationView, list2, 2);
                                    shopListView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    // Markers are drawn for every store in list, not just the
                                    // chosen region, and the store click listener is attached only
                                    // after list2 exists.
                                    setMark();
                                    setListener();
                                }
                            });
                        }
                    }
                    break;
                case 4:
                    getActivity().finish();
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ViewUtils.inject fills the @ViewInject field mLocationView from this view, so it must
        // run before initMapView uses the map view.
        view =inflater. inflate(R.layout.fragment_ziti, null);
        ViewUtils.inject(this,view);
        appApplication = (MineApplication) getActivity().getApplication();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        saveUserId = new SaveUserId(getActivity());
        // HttpManger receives the handler; handleMessage is where the store JSON sent with what 3
        // is read.
        manger = new HttpManger(handler, getActivity());
        // The map is set up before init, because the location callback moves mLocationMap's
        // camera.
        initMapView(savedInstanceState);
        initView();
        init();
        // Requests the store list last, after the adapters' views, the map and the location client
        // are ready.
        manger.getMerchat();
        return view;

    }
    /**
     * MapView.onCreate must get the saved state before getMap is called; the same view gets the
     * other lifecycle calls below.
     */
    private void initMapView(Bundle savedInstanceState) {
        mLocationView.onCreate(savedInstanceState);
        mLocationMap = mLocationView.getMap();
        UiSettings mUiSettings = mLocationMap.getUiSettings();
        mUiSettings.setScrollGesturesEnabled(true);
        mUiSettings.setZoomControlsEnabled(true);
        mUiSettings.setZoomGesturesEnabled(true);
    }

    private void initView() {
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        shopListView = (ListView) view.findViewById (R.id.shop_name);
        areaListView = (ListView) view.findViewById(R.id.shop_area);
        // contextService holds "location", the value of Context.LOCATION_SERVICE.
        loctionManager = (LocationManager) getActivity().getSystemService(contextService);
        // 查找到服务信息
        Criteria criteria = new Criteria();
        // 高精度
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        //  是否需要海拔信息
        criteria.setAltitudeRequired(false);
        //  是否需要方位信息
        criteria.setBearingRequired(false);
        //  是否允许付费
        criteria.setCostAllowed(true);
        // 低功耗
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // With enabledOnly true only an enabled provider is returned; with none, location is left
        // null.
        String provider = loctionManager.getBestProvider(criteria, true);
        location = provider != null ? loctionManager.getLastKnownLocation(provider) : null;
        saveClickMerchantId = new SaveClickMerchantId(getActivity());
        mlocationClient = new AMapLocationClient(getActivity());
        mLocationOption = new AMapLocationClientOption();
    }

    private void init() {
        //初始化定位参数
        //设置定位监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // AMap reports success with error code 0; failed fixes leave latitude, longitude
                // and the camera unchanged.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                        latitude = aMapLocation.getLatitude();
                        longitude = aMapLocation.getLongitude();
                        String city = aMapLocation.getCity();
                        // Sends the city to the host activity and also stores it in shared
                        // preferences under "city".
                        listener.getAdress(city);
                        SharedPreferencesUtils.setParam(getActivity(),"city",city);
                        //获取城市
                        aMapLocation.getAccuracy();//获取精度信息
                        // Centers the camera on the fix at zoom level 11.
                        cpNew = CameraPosition.fromLatLngZoom(new LatLng(latitude, longitude), 11);
                        cu = CameraUpdateFactory.newCameraPosition(cpNew);
                        mLocationMap.moveCamera(cu);
                    }
                }
            }
        });

//设置定位参数
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//设置定位间隔,单位毫秒
        mLocationOption.setInterval(50000);
//设置是否只定位一次
        mLocationOption.setOnceLocation(true);
//给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
//启动定位
        mlocationClient.startLocation();
    }

    //在地图上面设置Mark点
    private void setMark() {
        // Every store with both coordinate strings non-empty gets a marker; marker ends up holding
        // the last one created.
        for (int i = 0; i < list.size(); i++) {
            LocationInfo mShop = list.get(i);
            if (mShop.getLongitude() != null && !mShop.getLongitude().equals("")) {
                if (mShop.getLatitude() != null && !mShop.getLatitude().equals("")) {

                    marker = new LocationMark(appApplication,metrics, getActivity(), mShop.getMerchantname(), mShop.getAddress(), false).setMarks(new com.amap.api.maps2d.model.LatLng(Float.parseFloat(mShop.getLatitude()), Float.parseFloat(mShop.getLongitude())), mLocationMap);
                    // zoomTo changes only the zoom, so after the loop the map is at level 12 with
                    // its center unchanged.
                    mLocationMap.moveCamera(CameraUpdateFactory.zoomTo(12));
                }
            }
        }
    }

    //根据选择的门店给地图设置Mark点
    private void setMarkerToShop(LocationInfo chosen) {
        // Redraws every store's marker with the flag set to true, as the later markers stack over
        // those from setMark.
        for (int i = 0; i < list.size(); i++) {
            LocationInfo mShop = list.get(i);
            if (mShop.getLongitude() != null && !mShop.getLongitude().equals("")) {
                if (mShop.getLatitude() != null && !mShop.getLatitude().equals("")) {

                    // Same as setMark, but the true flag and zoom 16 are used. marker keeps the
                    // chosen store's marker.
                    Marker m = new LocationMark(appApplication,metrics, getActivity(), mShop.getMerchantname(), mShop.getAddress(), true).setMarks(new com.amap.api.maps2d.model.LatLng(Float.parseFloat(mShop.getLatitude()), Float.parseFloat(mShop.getLongitude())), mLocationMap);
                    // Identity comparison works because list2 holds the same LocationInfo objects
                    // as list. The click handler only passes stores with both coordinates, so
                    // marker is always assigned here.
                    if (mShop == chosen) marker = m;
                    mLocationMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                }
            }
        }
    }

    //设置门店上面的点击事件
    private void setListener() {

        // Slot 6 of the array from getUserId must be non-empty; it is also sent with the chosen
        // store id in saveAdress. Otherwise the login screen opens and store taps are not handled.
        if (saveUserId.getUserId()[6] != null && !saveUserId.getUserId()[6].equals("")) {
            shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //跳转到对应的位置
                    if (list2.get(position).getLatitude() != null && !list2.get(position).getLatitude().equals("")) {
                        if (list2.get(position).getLongitude() != null && !list2.get(position).getLongitude().equals("")) {

                            // The next move sets this same target with zoom 16.
                            mLocationMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(
                                    Float.parseFloat(list2.get(position).getLatitude()), Float.parseFloat(list2.get(position).getLongitude()))));
                            cpNew = CameraPosition.fromLatLngZoom(new LatLng(Float.parseFloat(list2.get(position).getLatitude()), Float.parseFloat(list2.get(position).getLongitude())), 16);
                            cu = CameraUpdateFactory.newCameraPosition(cpNew);
                            mLocationMap.moveCamera(cu);
                            // Must run before showInfoWindow, since it sets marker to the chosen
                            // store's marker.
                            setMarkerToShop(list2.get(position));

                            // Shows the chosen store's window.
                            marker.showInfoWindow();
                            // position indexes list2, which the confirm handler reads again when
                            // tapped.
                            setDialogForSelectShop(list2.get(position).getMerchantname(), position,list2.get(position).getId());


                        }
                    }
                }
            });
        } else {
            Intent intent = new Intent(getActivity(), Login_Activity.class);
            startActivity(intent);

        }


    }

    //点击门店以后弹出的选择
    private void setDialogForSelectShop(String shop, final int position, final String id) {
        View view;
        // The gender dialog layout is reused; its two option views become the confirm and cancel
        // buttons.
        view = getActivity().getLayoutInflater().inflate(R.layout.dialog_information_sex, null);
        TextView title = (TextView) view.findViewById(R.id.gender_title);
        title.setText("已选定自提点为:\n\n" + shop);
        TextView text_ok = (TextView) view.findViewById(R.id.gender_gril);
        text_ok.setText("确定");
        TextView text_cancel = (TextView) view.findViewById(R.id.gender_boy);
        text_cancel.setText("取消");
        final DialogAll dialog;
        dialog = new DialogAll(getActivity(), 0, 0, view, R.style.DialogTheme);
        dialog.show();
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends user slot 6 and the store id through HttpManger before the choice is kept
                // locally.
                manger.saveAdress(saveUserId.getUserId()[6],id);

                // The chosen store and its list2 position become shared state on MineApplication
                // for other screens.
                appApplication.shopName = list2.get(position).getMerchantname();
                appApplication.streetName = list2.get(position).getAddress();
                appApplication.shop=list2.get(position);
                appApplication.shopPosition = position;
                // The address is passed both as streetName and directly, followed by the literal
                // "自提".
                saveClickMerchantId.saveMerchantInformation(list2.get(position).getId(), appApplication.shopName, appApplication.streetName, list2.get(position).getAddress(), "自提");
                dialog.dismiss();

            }
        });
        // Cancel only closes the dialog; nothing is saved.
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });


    }

    //获取区域信息
    public static List<String> getNewList(List<LocationInfo> li) {
        // Keeps each region once, in the order first seen; contains also matches null. Example:
        // regions A, B, A, null give A, B, null.
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < li.size(); i++) {
            String str = li.get(i).getRegion();
            if (!list.contains(str)) {
                list.add(str);
            }
        }
        return list;
    }

    /**
     * Distance from the last fix to each store. Before any fix, latitude and longitude are both
     * 0.0. A parse failure skips that store, which keeps its old distance.
     */
    private void jisuanDentence() {
        Calculate mCalculate;
        float distence = 0;
        // Covers every store in list, not only the chosen region.
        for (int i = 0; i < list.size(); i++) {
            try {
                mCalculate = new Calculate();
                distence = mCalculate.Calculate(new LatLng(latitude, longitude),
                        new LatLng(Float.parseFloat(list.get(i).getLatitude()), Float.parseFloat(list.get(i).getLongitude())));
                // A store whose coordinates fail to parse hits the catch before this line.
                list.get(i).setDistence(distence);
            } catch (Exception e) {
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the fragment's resume and pause forwarded to it.
        mLocationView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mLocationView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the map view and the AMap location client together with the fragment's view.
        mLocationView.onDestroy();
        mlocationClient.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets MapView store its own state, which initMapView passes back to onCreate.
        mLocationView.onSaveInstanceState(outState);
    }

    //给titlebar设置值
    public interface GetStringListener {
        /**
         * Called with the city string from each successful fix.
         */
        void getAdress(String data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement GetStringListener only produces a stack trace here,
            // and listener remains null.
            listener = (Fragment_ziti.GetStringListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
