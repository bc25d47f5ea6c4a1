/*
 * Shows one shop on an AMap 2D map, centred on it at zoom 17 with its info window open. The shop
 * arrives as a serialized LocationInfo under the extra "shopInfor", and its latitude and longitude
 * strings must parse as doubles. onCreate sets up the map before initView, which needs
 * mLocationMap; initView fills metrics and application, which setMark then passes to LocationMark.
 * The lifecycle callbacks forward to the MapView so the map follows the activity's state, and the
 * back row finishes the activity.
 */
package com.example.songxianke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.example.Applacation.MineApplication;
import com.example.Biz.LocationMark;
import com.example.Entity.LocationInfo;

public class LargestShopMap extends Activity implements View.OnClickListener{
	private Intent intent;
	private LocationInfo shop;
	/**
	 * Marker for the shop, returned by LocationMark.setMarks; its info window is opened at the end
	 * of setMark.
	 */
	private Marker marker;
	
	/**
	 * Screen metrics filled in initView and passed to LocationMark when the marker is built.
	 */
	private DisplayMetrics metrics;
	
	private LinearLayout linear_back;
	private MapView mLocationView;
	private AMap mLocationMap;
	private MineApplication application;
	
	LocationManager loctionManager;
	String contextService=Context.LOCATION_SERVICE;
	Location location;
	private double latitude;
	private double longitude;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_largest_shop_map);
		intent = getIntent();
		// Precondition: the starting intent must carry this extra, since setMark reads shop
		// without a null check.
		shop = (LocationInfo)intent.getSerializableExtra("shopInfor");
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		// Order matters: the map must exist before initView moves its camera and adds the marker.
		initMapView(savedInstanceState);
		initView();
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		application.isApplicationBroughtToBackground(this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The AMap MapView needs each activity lifecycle event passed on; onCreate, onResume,
		// onPause, onDestroy and onSaveInstanceState each forward theirs.
		mLocationView.onDestroy();
		System.gc();
	}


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
	



	 private void initMapView(Bundle savedInstanceState){
	    	mLocationView = (MapView) findViewById(R.id.Location_View);
			// Receives the saved state before getMap is called, as the MapView expects.
			mLocationView.onCreate(savedInstanceState);
			mLocationMap = mLocationView.getMap();
			UiSettings mUiSettings = mLocationMap.getUiSettings();
			mUiSettings.setScrollGesturesEnabled(true);
			mUiSettings.setZoomControlsEnabled(true);
			mUiSettings.setZoomGesturesEnabled(true);
	    }
	 
	 private void initView(){
		 application = (MineApplication)getApplication();
		 linear_back = (LinearLayout)findViewById(R.id.linear_large_map_back);
		 linear_back.setOnClickListener(this);
		 
		 metrics = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(metrics);
		  loctionManager=(LocationManager) getSystemService(contextService);  
				         Criteria criteria = new Criteria();   
				      
				         // Asks for a fine, low-power provider that may incur cost, without
				         // altitude or bearing; passing true to getBestProvider limits the choice
				         // to enabled providers.
				         criteria.setAccuracy(Criteria.ACCURACY_FINE);
				         criteria.setAltitudeRequired(false);   
				         criteria.setBearingRequired(false);   
				         criteria.setCostAllowed(true);
				         criteria.setPowerRequirement(Criteria.POWER_LOW);
				      
				     
				         String provider =  loctionManager.getBestProvider(criteria, true);
				           
				         // No provider is returned when none is enabled
				         if (provider != null) {
				         location = loctionManager.getLastKnownLocation(provider);
				         }
				         // The camera first moves to these fixed coordinates at zoom 11; setMark
				         // replaces that view straight away with the shop at zoom 17.
				         latitude = 38.04228;
				         longitude = 114.5144;
				   
				         mLocationMap.getCameraPosition();
				         CameraPosition cpNew = CameraPosition.fromLatLngZoom(new LatLng(latitude,longitude), 11);
				              
				                          
				         CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cpNew);  
				                  
				         mLocationMap.moveCamera(cu);  
				    
		
		 setMark();
	 }
	
	 private void setMark(){
		 
		 mLocationMap.getCameraPosition();
		 // The coordinates are parsed as double, keeping their full precision.
		 CameraPosition cpNew = CameraPosition.fromLatLngZoom(new LatLng(Double.parseDouble(shop.getLatitude()), Double.parseDouble(shop.getLongitude())), 17);
		                  
		 CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cpNew);  
		                 
		 mLocationMap.moveCamera(cu);  
		 Log.i("123", shop.getLatitude()+"----"+shop.getLongitude()+"");
		  // LocationMark is given the shop's name and address and places the marker at the same
		  // parsed coordinates on mLocationMap.
		  marker = new LocationMark(application,metrics,LargestShopMap.this,shop.getMerchantname(),shop.getAddress(),true).setMarks(new LatLng(Double.parseDouble(shop.getLatitude()), Double.parseDouble(shop.getLongitude())),mLocationMap);
		  // Zoom 17 is applied again after the marker is added, so the final zoom is 17 whatever
		  // setMarks did to the camera.
		  mLocationMap.moveCamera(CameraUpdateFactory.zoomTo(17));
		  marker.showInfoWindow();
	  }



	@Override
	public void onClick(View v) {
		// Only the back row is registered with this listener; any other id reaches default and
		// does nothing.
		switch(v.getId()){
		case R.id.linear_large_map_back:
			finish();
			break;
		default:
			break;
		}
		
	}


	
}
