/*
 * Lets the user pick a tax office code from a code list, filters it live by substring through a
 * SearchView, and returns the choice to the caller. The caller's "dm" extra names the current
 * code, and the presence of "sj" switches between the DM_SJ_SWJG and DM_SWJG lists and their name
 * lookups. Results go back with result code 200 and a "dm" extra: either the picked strCodeValue
 * or an empty string from the clear button. The adapter's resultList points at either allList or
 * searchList, and item clicks index into whichever is current.
 */
package net.sylaria.nxtax.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import net.sylaria.center.CenterCommon;
import net.sylaria.center.struct.CodeInfo;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.SyTaxUtils;
import net.sylaria.utility.Toast;

public class SelectCityActivity extends BaseActivity {

	/**
	 * Null when CenterCommon has no list yet; onCreate then closes the screen.
	 */
	private List<CodeInfo> allList;
	/**
	 * Reused for every search: it is cleared and refilled rather than replaced.
	 */
	private List<CodeInfo> searchList = new LinkedList<CodeInfo>();
	private SearchView svSearch;
	private ListView lvCities;
    private SearchListViewAdapter adapter;
    private String currentSearchTip;
    private String mDm;
    private String mName;
    
	/**
	 * Gives the list focus at start so the SearchView does not hold it, and hides the soft
	 * keyboard whenever the list gains focus.
	 */
	private void initHideSoftKeyboard()
	{
		lvCities.setFocusable(true);
		lvCities.setFocusableInTouchMode(true);
		lvCities.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus == true)
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
				}
			}
		});
		
		lvCities.requestFocus();
	}
	
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city);
		
		svSearch = (SearchView)findViewById(R.id.svSearch);		
		lvCities = (ListView)findViewById(R.id.lvCities);
		
		mDm = getIntent().getStringExtra("dm");
		// Only the presence of "sj" matters, not its value.
		if(getIntent().getStringExtra("sj") != null)
		{
			mName = CenterCommon.getSjSwjgName(mDm);
			allList = CenterCommon.getTypeList("DM_SJ_SWJG");
		}
		else
		{
			mName = CenterCommon.getSwjgName(mDm);
			allList = CenterCommon.getTypeList("DM_SWJG");
		}
		
		// When a current name is known, it is appended to the title after passing through
		// standardizationString with 5.
		if(mName == null || mName.length() == 0)
			showTitle("切换城市");
		else
			showTitle("切换城市-"+SyTaxUtils.standardizationString(mName,5));

		showBackButton(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		 
		// An empty "dm" tells the caller the choice was cleared; NoticeActivity then shows its
		// default button label.
		showSaveButton("清除选择", new View.OnClickListener() {
			public void onClick(View v) {
				Intent retIntent = new Intent();
				retIntent.putExtra("dm", "");
				setResult(200, retIntent);
				finish();
			}
		});

		// Without data the adapter is never created, which is why clearSearch and beginSearch
		// check allList before touching it. The screen closes 2000 ms after the toast.
		if(allList == null)
		{
			Toast.showToast(this, "数据尚未加载完毕，请稍后再试");
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					finish();
				}
			}, 2000);
			
		}
		else
		{
			lvCities.setCacheColorHint(0);
			// Returns false so the touch still reaches the list for scrolling and clicks.
			lvCities.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideKeyboard();
					return false;
				}
			});
			
			adapter = new SearchListViewAdapter(this);
			lvCities.setAdapter(adapter);
			lvCities.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					// position indexes the list currently shown, so a click on a filtered list
					// returns that filtered entry.
					if(adapter.resultList!=null && position >= 0 && position < adapter.resultList.size())
					{
						CodeInfo info = adapter.resultList.get(position);
						Intent retIntent = new Intent();
						retIntent.putExtra("dm", info.strCodeValue);
						setResult(200, retIntent);
						finish();
					}
				}
			});
			
		    
		    svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
		    	
				@Override
				public boolean onQueryTextSubmit(String arg0) {
					return true;
				}
				
				@Override
				public boolean onQueryTextChange(String arg0) {
					
					currentSearchTip = arg0;
					// An empty query restores the full list.
					if(currentSearchTip == null || currentSearchTip.length() == 0)
					{
						clearSearch();
					}
					else
					{
						beginSearch();
					}
					return true;
				}
			});
		    
		    clearSearch();
		    
		    initHideSoftKeyboard();
		}
	    
	    
	}

	/**
	 * Shows the whole list. resultList then refers to allList itself, not a copy.
	 */
	protected void clearSearch() {
		if(allList != null)
		{
			adapter.resultList = allList;
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Keeps the entries whose strCodeName contains the query anywhere, case-sensitively: "ab"
	 * matches "cab" and "abc" but not "AB".
	 */
	protected void beginSearch() {
		searchList.clear();
		if(allList != null)
		{
			for (CodeInfo info : allList) {
				final int idx = info.strCodeName.indexOf(currentSearchTip, 0);
				if(idx >= 0)
					searchList.add(info);
			}
			
			adapter.resultList = searchList;
			adapter.notifyDataSetChanged();
		}
	}

	private void hideKeyboard()
	{
		// "input_method" is the value of Context.INPUT_METHOD_SERVICE, and flag 2 is
		// InputMethodManager.HIDE_NOT_ALWAYS.
		InputMethodManager localInputMethodManager = (InputMethodManager)getSystemService("input_method");
		  
		if (localInputMethodManager != null)
		{
			View localView = getCurrentFocus();
			// Nothing is hidden when no view currently has focus.
			if (localView != null)
			{
				localInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 2);
				svSearch.clearFocus();
			}
		}
	}
	
	
	public class SearchListViewAdapter extends BaseAdapter { 

		Context context = null;
		LayoutInflater lf = null;
		public List<CodeInfo> resultList = null;
		public SearchListViewAdapter(Context context){ 
	         this.context=context; 
	         this.lf = LayoutInflater.from(context);
	    }   
		
		@Override
		public int getCount() { 
			return resultList==null ? 0 : resultList.size(); 
		} 
		@Override
	    public Object getItem(int position) { 
	    	// Returns the display name rather than the CodeInfo. A position past the end gives
	    	// null, which getView skips.
	    	return position < resultList.size() ? resultList.get(position).strCodeName : null; 
	    } 
	      
		@Override
	    public long getItemId(int position) { 
	         return position; 
	    } 
	      
		@Override
	    public View getView(int position,View convertView,ViewGroup parent){ 
	    	
	    	ViewHolder holder;
	    	if (convertView == null) {
	            convertView = lf.inflate(R.layout.select_city_list_item, null);

	            holder = new ViewHolder();
	            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	    	
	    	final String name = (String)getItem(position);
	    	if(name != null)
	    		holder.tvName.setText(name);
	       
	    	return convertView;
	    } 
	}
	
	public class ViewHolder {
        public TextView tvName;
    }
}
