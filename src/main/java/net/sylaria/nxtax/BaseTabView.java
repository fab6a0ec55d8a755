/*
 * Base for tab pages hosted by HomeActivity. A subclass supplies a layout id; init inflates that
 * layout, hands the root to initPri for wiring and returns it. The gotoActivity helpers start
 * screens from the host activity.
 */
package net.sylaria.nxtax;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import net.sylaria.nxtax.home.HomeActivity;

public abstract class BaseTabView {
	protected HomeActivity activity; 
	protected	int	resId;

	public BaseTabView(HomeActivity activity, int resid){
		this.activity = activity;
		resId = resid;
	}
	
	public void gotoActivity(Class<?> targetClass){
		Intent intent = new Intent();
	    intent.setClass(activity, targetClass);
	    activity.startActivity(intent);
	}
	
	/**
	 * The value is always stored under the fixed extra key "param".
	 */
	public void gotoActivity(Class<?> targetClass, String param){
		Intent intent = new Intent();
		intent.putExtra("param", param);
	    intent.setClass(activity, targetClass);
	    activity.startActivity(intent);
	}
	
	
	public void gotoActivity(Class<?> targetClass, String paramName, String paramValue){
		Intent intent = new Intent();
	    intent.setClass(activity, targetClass);
	    intent.putExtra(paramName, paramValue);
	    activity.startActivity(intent);
	}
	
	public View init() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Passing a null parent means the root's layout params are ignored until the caller
		// attaches the view.
		View view = inflater.inflate(resId, null);

		initPri(view);
		return view;
	}

	protected abstract void  initPri(View view);
}
