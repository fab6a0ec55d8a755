// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapView): a plain view of its BaiduMap
// drawing the centre as text and each marker as a circle around the centre, with no map tiles.
// The map-loaded callback is called once the view is attached.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(14 * getResources().getDisplayMetrics().density);
	}

	public BaiduMap getMap() {
		return map;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			@Override
			public void run() {
				if (map.loadedCallback != null)
					map.loadedCallback.onMapLoaded();
			}
		});
	}

	/**
	 * Empty, unlike the SDK, whose lifecycle calls drive the map.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFE8E4D8);
		LatLng c = map.getCenter();
		if (c == null && !map.markers.isEmpty())
			c = map.markers.get(0).getPosition();
		if (c == null)
			return;
		paint.setColor(0xFF333333);
		canvas.drawText(String.format("%.5f, %.5f (%.0f)", c.latitude, c.longitude, map.getZoom()), 8,
				8 - paint.ascent(), paint);
		double scale = 256 * Math.pow(2, map.getZoom()) / 360; // pixels per degree
		paint.setColor(0xFFD03030);
		for (MarkerOptions m : map.markers) {
			LatLng p = m.getPosition();
			canvas.drawCircle((float) (getWidth() / 2 + (p.longitude - c.longitude) * scale),
					(float) (getHeight() / 2 - (p.latitude - c.latitude) * scale), 10 * getResources().getDisplayMetrics().density, paint);
		}
	}
}
