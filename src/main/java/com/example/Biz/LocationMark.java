/*
 * Places a shop marker on an AMap map and supplies the custom info window shown for it. setMarks
 * adds the marker with a fixed drawable icon, stores the title, snippet and isCreating flag on the
 * marker itself, and registers this object as the map's info window adapter. When AMap asks for a
 * window, getInfoWindow inflates the location_markwindow layout and render fills it from the
 * marker, not from this object's fields, so the text shown is whatever that marker carries.
 */
package com.example.Biz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.example.Applacation.MineApplication;
import com.example.songxianke.R;

public class LocationMark implements  AMap.InfoWindowAdapter {
     private DisplayMetrics  displayMetrics;
     private Context context;
     private boolean isCreating;
     private String title;
     private String snippet;
     private boolean isOpen ;
     /**
      * Its wm field supplies the default display whose width caps the snippet view in render.
      */
     private MineApplication application;
    /**
     * Only stores its arguments; nothing touches the map until setMarks is called.
     */
    public LocationMark( MineApplication application,
            DisplayMetrics displays,
            Context context,
            String title ,
            String snippet,
            boolean  isCreating
                       ){
        this.displayMetrics = displays;
        this.context  = context;
        this.title = title;
        this.snippet = snippet;
        this.isCreating = isCreating;
            this.application = application;
        Log.i("isCreating11111","LocationMark "+isCreating);
    }

    /**
     * Returns the added marker so the caller can keep or remove it. setInfoWindowAdapter is
     * map-wide, so the last LocationMark to call this supplies the window for every marker on that
     * map.
     */
    public Marker setMarks(LatLng latLng, AMap aMap){
        MarkerOptions markerOptions  =  new MarkerOptions();
        // 横向 纵向

        Bitmap b1 = BitmapDescriptorFactory.fromResource(R.drawable.shop_location_iscreating).getBitmap();
        Matrix matrix = new Matrix();

        matrix.postScale(1080 / displayMetrics.widthPixels,
                1920 / displayMetrics.heightPixels);
        matrix.reset();
        Bitmap bitmap = Bitmap.createBitmap(b1, 0, 0, b1
                .getWidth(), b1.getHeight(), matrix, true);
        markerOptions.icon(BitmapDescriptorFactory
                .fromBitmap(bitmap));
        markerOptions.position(latLng);
        Marker marker = aMap.addMarker(markerOptions);
        aMap.setInfoWindowAdapter(this);
        marker.setTitle(title);
        marker.setSnippet(snippet);
        // The flag rides on the marker as its object; the icon above is the same drawable whether
        // the flag is true or false.
        marker.setObject(isCreating);
        return marker;

    }

    /**
     * Inflates a fresh view on every call, so nothing from an earlier window carries over.
     */
    @Override
    public View getInfoWindow(Marker marker) {
              GetNavigationBarHeight height =  new GetNavigationBarHeight();
               height.getNavigationBarHeight(context);
                View view = View.inflate(context,
                R.layout.location_markwindow, null);
       render(marker, view);

        return view;

    }

    private void render(Marker marker, View view) {
        GetNavigationBarHeight height =  new GetNavigationBarHeight();
        height.getNavigationBarHeight(context);
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view
                .findViewById(R.id.mark_title));
        // A null title gives an empty line; otherwise a span colors the whole title.
        if (title != null) {
            SpannableString titleText = new SpannableString(
                    title);
            titleText
                    .setSpan(
                            new ForegroundColorSpan(Color
                                    .parseColor("#696270")), 0,
                            titleText.length(), 0);
            titleUi.setText(titleText);

        } else {
            titleUi.setText("");
        }
        String snippet = marker.getSnippet();
        TextView  textSnipper  =  (TextView)view.findViewById(R.id.mark_snippet)
        ;
        // Caps the snippet at three quarters of the screen width, e.g. a 1080 px wide display
        // gives a max width of 810; a reported width of 0 leaves the TextView's own limit in
        // place.
        int screenWidth = application.wm.getDefaultDisplay().getWidth();
        if (screenWidth != 0) {
            int dialogWidth = (int) ((double) screenWidth * 1.000 / 4 * 3);
            textSnipper.setMaxWidth(dialogWidth);
           Log.i("sdjfsdjkfjksdahfjk","screenWidth="+screenWidth+"---------dialogWidth="+dialogWidth);
        }
        if (snippet != null) {
            SpannableString snippetText = new SpannableString(snippet);
            snippetText
                    .setSpan(
                            new ForegroundColorSpan(Color
                                    .parseColor("#696270")), 0,
                            snippetText.length(), 0);
            // show only the part after the first semicolon (ASCII or full-width)
            String adress  =  snippetText.toString();
            // An ASCII ';' takes precedence over the full-width one: "Shop;Road 5" shows "Road 5",
            // a snippet with only the full-width mark is cut there, and one with neither is shown
            // whole. A separator at the very end leaves an empty line.
            int  indexAdress  = snippetText.toString().indexOf(";");
            if(indexAdress==-1){
                int halfIndexAdress =  snippetText.toString().indexOf("；");
                if(halfIndexAdress!=-1){
                    adress =  snippetText.toString().substring(halfIndexAdress+1,snippetText.toString().length());

                }
            }else {
                adress =  snippetText.toString().substring(indexAdress+1,snippetText.toString().length());
            }
            textSnipper.setText(adress);

        } else {
            textSnipper
                    .setText("");
        }
    }

    /**
     * Always returns null; the window shown comes from getInfoWindow, which always returns an
     * inflated view.
     */
    @Override
    public View getInfoContents(Marker marker) {
        View infoContent = View.inflate(context,
                R.layout.location_markwindow, null);
        return null;
    }
}
