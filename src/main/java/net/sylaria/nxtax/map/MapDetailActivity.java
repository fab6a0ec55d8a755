/*
 * Shows the GetBsdtListItem a caller placed in the static mMapInfo and adds a button that copies
 * its strBsdtX and strBsdtY into MapViewActivity's static fields before starting it; with mMapInfo
 * null only the title and back button appear.
 */
package net.sylaria.nxtax.map;

import android.os.Bundle;
import android.view.View;

import net.sylaria.center.struct.GetBsdtListItem;
import net.sylaria.nxtax.CommonDetailActivity;

public class MapDetailActivity extends CommonDetailActivity
{
	protected static GetBsdtListItem mMapInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("办税地图");
		if(mMapInfo!=null){
			super.setText(mMapInfo.strBsdtBt, mMapInfo.strFbrq, mMapInfo.strBsdtxx);
			super.showSaveButton("查看地图", new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					gotoMap(mMapInfo.strBsdtX,mMapInfo.strBsdtY);
				}
			});
		}
		super.showBackButton(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MapDetailActivity.this.finish();				
			}});
	}
	protected void gotoMap(String strBsdtX,String strBsdtY){
		MapViewActivity.mLocXString=strBsdtX;
		MapViewActivity.mLocYString=strBsdtY;
		this.gotoActivity(MapViewActivity.class);
	}	
}
