/*
 * Shows one point on a Baidu MapView and offers route planning to it. The coordinates come from
 * the static strings mLocXString and mLocYString, which the caller sets before launch. onCreate
 * checks that they are present, and parsing and placing the marker wait until the map reports it
 * has loaded. The title-bar button lists whichever of the apps com.baidu.BaiduMap or
 * com.autonavi.minimap is installed and launches its navigation intent; with neither installed, it
 * opens a web route planner in the browser. The activity's resume, pause and destroy calls are
 * forwarded to the MapView.
 */
package net.sylaria.nxtax.map;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.net.URISyntaxException;
import java.util.HashMap;

import net.sylaria.center.CenterCommon;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

public class MapViewActivity extends BaseActivity {
    /**
     * X is used as latitude and Y as longitude throughout. Both are read again when navigation
     * links are built, so they must stay set while this screen is open.
     */
    public static String mLocXString = null;
    public static String mLocYString = null;

    private MapView mMapView;
    /**
     * Maps each display label to its app package. The picker lists labels in HashMap iteration
     * order, not in the order they were added.
     */
    private HashMap<String, String> mapList=new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mMapView = (MapView) findViewById(R.id.bmapView);
        showTitle("查看地图");
        showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (CenterCommon.isAvilible(this,"com.baidu.BaiduMap")) {
            mapList.put("百度地图", "com.baidu.BaiduMap");
        }
        if (CenterCommon.isAvilible(this,"com.autonavi.minimap")) {
            mapList.put("高德地图", "com.autonavi.minimap");
        }
        if (mapList.size()>0){
            showSaveButton("路径规划", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The labels are copied into an array for selectFromList, with the first entry
                    // preselected.
                    String[] listData=new String[mapList.size()];
                    int i=0;
                    for (String item: mapList.keySet()) {
                        listData[i]=item;
                        i++;
                    }
                    selectFromList(listData, 0, "请选择地图", new BaseActivity.ISelectList(){
                        @Override
                        public void onSelected(boolean bOk, String strSelectData, int iSelectIndex) {
                            if (bOk) {
                                // Dispatch is by label, so these strings must match the keys put
                                // into mapList above.
                                if (strSelectData.equals("百度地图")){
                                    callBaiduMap();
                                }else if (strSelectData.equals("高德地图")){
                                    callGaodeMap();
                                }
                            }
                        }
                    });
                }
            });
        }else {
            showSaveButton("路径规划", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callQQMap();
                }
            });
        }


        // finish() does not end onCreate, so the map setup below still runs before the activity
        // closes.
        if (mLocXString==null||mLocXString.length()==0||mLocYString==null||mLocYString.length()==0) {
            Toast.showToast(this,"缺少坐标数据，无法显示");
            this.finish();
        }

        BaiduMap.OnMapLoadedCallback mapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Parsing waits until the map has loaded so the marker and the camera move apply
                // to a ready map. On a malformed number only a toast appears and the map keeps its
                // default view.
                try {
                    double locX=Double.parseDouble(mLocXString);
                    double locY=Double.parseDouble(mLocYString);

                    displayMarker(locX,locY);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.showToast(MapViewActivity.this,"坐标有误，无法显示位置");
                }
            }
        };
        BaiduMap mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapLoadedCallback(mapLoadedCallback);
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// The map is destroyed after the activity, releasing its resources together with the
		// screen.
		mMapView.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	private void displayMarker(double x,double y){
        // LatLng takes latitude first, which is why x carries the latitude.
        LatLng point = new LatLng(x,y);

        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.marker);

        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);

        mMapView.getMap().addOverlay(option);

        // setMapStatus recentres at once, and animateMapStatus then zooms to level 14 around that
        // new centre.
        MapStatusUpdate up = MapStatusUpdateFactory.newLatLng(point);
        mMapView.getMap().setMapStatus(up);

        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(14);
        mMapView.getMap().animateMapStatus(u);
    }

    private void callBaiduMap(){
        try {
            // The intent pins the Baidu package, asks for a driving route to the coordinates
            // labelled 我的目的地, and passes the app name as src. The coordinates are inserted without
            // encoding.
            Intent intent = Intent.getIntent("intent://map/direction?destination=latlng:" + mLocXString + ","+mLocYString+"|name:我的目的地&"+
                    "mode=driving&&src="+ CenterCommon.getApplicationName(this)+"#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent); //启动调用
        } catch (URISyntaxException e) {
            // If the URI fails to parse, the error is only logged and nothing opens.
            Log.e("intent", e.getMessage());
        }
    }

    private void callGaodeMap(){
        try {
            // The coordinates go into lat and lon in the same X-then-Y order as the marker.
            Intent intent = Intent.getIntent("androidamap://navi?sourceApplication="+CenterCommon.getApplicationName(this)+
                    "&poiname=我的目的地&lat="+mLocXString + "&lon="+mLocYString+"&dev=0");
            startActivity(intent); //启动调用
        } catch (URISyntaxException e) {
            Log.e("intent", e.getMessage());
        }
    }

    private void callGoogleMap(){
        Uri gmmIntentUri = Uri.parse("google.navigation:q="+mLocXString + ","+mLocYString+ ", + Sydney +Australia");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    private void callQQMap() {
        // Fallback for devices with neither app: a public web route planner for a bus route,
        // opened through CenterCommon.showDefaultBrowse, so no map app is needed.
        String strUrl="http://apis.map.qq.com/uri/v1/routeplan?type=bus&to=我的目的地&tocoord="+mLocXString + ","+mLocYString + "&policy=1&referer="+ CenterCommon.getApplicationName(this);
        CenterCommon.showDefaultBrowse(this,strUrl);
    }
}
