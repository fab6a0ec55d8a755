/*
 * Signs a user in by phone number and password and keeps a dropdown of saved accounts. Saved
 * TBLNewUser rows loaded from center's database fill a list inside a PopupWindow. Row taps post
 * messages to a Handler, which fills the phone field or deletes the account. A login click sends
 * request 6603. On success the user becomes center.currentUser and follow-up requests 6607 and
 * 5503 are sent together; the screen closes only after both replies arrive, which the bRequestWait
 * flag tracks.
 */
package net.sylaria.nxtax.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.sylaria.center.DataManagerListener;
import net.sylaria.center.struct.GetSwryUserInfoResObj;
import net.sylaria.center.struct.GetUserGroupListResObj;
import net.sylaria.center.struct.TBLNewUser;
import net.sylaria.center.struct.UserLoginResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.ConnectionDetector;
import net.sylaria.utility.Toast;

/**
 * 登录
 *
 */
public class LoginActivity extends BaseActivity implements DataManagerListener, View.OnClickListener{
	private static final String TAG="LoginActivity";
	private EditText ettel,etpasswd;
	private RelativeLayout rltel;
	private Button btnlogin;
	private TextView tvregister;
	private ImageView imMore;
	/**
	 * The same list instance the OptionsAdapter shows, so removals in the handler reach the
	 * adapter once notifyDataSetChanged is called.
	 */
	private ArrayList<TBLNewUser> datas=null;
	private PopupWindow popupwindow;
	private ListView listview;
	private OptionsAdapter adapter;
	private Handler handler;
	
	/**
	 * Set to true when the two follow-up requests go out; the first reply clears it, and the
	 * second sees false and closes the screen.
	 */
	private boolean bRequestWait;
	
	public static final boolean isTestMode = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        ettel=(EditText)this.findViewById(R.id.ettel);
        etpasswd=(EditText)this.findViewById(R.id.etpasswd);
        btnlogin=(Button)this.findViewById(R.id.btnlogin);
        tvregister=(TextView)this.findViewById(R.id.tvregister);
		btnlogin.setOnClickListener(this);
		tvregister.setOnClickListener(this);
		setChineseFilter(etpasswd);
		
		rltel=(RelativeLayout)this.findViewById(R.id.rltel);
		imMore = (ImageView) findViewById(R.id.immore);
		imMore.setOnClickListener(this);
		
		View v = LayoutInflater.from(this).inflate(R.layout.login_listview, null);
		listview=(ListView)v.findViewById(R.id.listview);
		// A focusable popup with a background drawable, so a touch outside dismisses it; dismissal
		// resets the arrow icon.
		popupwindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupwindow.setOutsideTouchable(true);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				imMore.setImageDrawable(getResources().getDrawable(R.drawable.more));
			}
		});
		
		datas = TBLNewUser.getAllDBData(center.getdb());
		// With no saved accounts the arrow image is removed; taps on it do nothing then, because
		// the immore case also checks the size.
		if(datas.size() == 0){
			imMore.setImageDrawable(null);
		}
		// Message 1 carries selIndex and copies that account's dhhm into the phone field; message
		// 2 carries delIndex and removes that account.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				Bundle data;
    			switch(message.what){
		    		case 1:
		    			data = message.getData();
		    			int selIndex = data.getInt("selIndex");
		    			ettel.setText(datas.get(selIndex).dhhm);
		    			imMore.setImageDrawable(getResources().getDrawable(R.drawable.more));
		    			popupwindow.dismiss();
		    	        break;
		    		case 2:
		    			data = message.getData();
		    			int delIndex = data.getInt("delIndex");

		    			// The database row is kept when its yhmc matches the signed-in user, so
		    			// for the current account only the dropdown entry disappears.
		    			if(center.currentUser==null || !center.currentUser.yhmc.equals(datas.get(delIndex).yhmc)){
		    				datas.get(delIndex).bDeleteDB(center.getdb());
		    			}		    			
		    			
		    			// If the removed account is the one in the phone field, the field moves to
		    			// the new first entry or is emptied; e.g. deleting index 0 of three shows
		    			// the old index 1.
		    			if(datas.get(delIndex).dhhm.equals(ettel.getText().toString())){
		    				datas.remove(delIndex);
		    				if(datas.size() > 0){
		    					ettel.setText(datas.get(0).dhhm);
		    				}else{
		    					ettel.setText("");
		    				}		    				
		    			}else{
		    				datas.remove(delIndex);
		    			}
		    			
		    			adapter.notifyDataSetChanged();
		    			
		    			// Once the last entry is gone the popup closes, since there is nothing
		    			// left to pick.
		    			if(datas.size() == 0){
		    				popupwindow.dismiss();
		    			}
		    	        break;
    			}
				return false;
			}
		});
		adapter = new OptionsAdapter(this, handler, datas);
		listview.setAdapter(adapter);
    }
	
	// 禁止EditText输入编码大于256的字符（如中文）
	private void setChineseFilter(EditText editText) {
		// After each change, any char above 256 triggers a deletion and the text is set back;
		// setText re-enters this watcher, which checks the shortened text again.
		editText.addTextChangedListener(new TextWatcher() {
			String password;
			private int selectionStart;
			private int selectionEnd;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				password = s.toString();
				boolean tag = false;
				for(int i=0;i<password.length(); i++){
					char temp = password.charAt(i);
					if(temp>256){
						tag = true;
					}
				}
				selectionStart = editText.getSelectionStart();
				selectionEnd = editText.getSelectionEnd();
				// The range runs from one before the selection start to the selection end; e.g.
				// typing one such char at position 3 leaves the cursor at 4, so 3..4, the new
				// char, is removed.
				if (tag) {
					s.delete(selectionStart-1, selectionEnd);
					int tempSelection = selectionStart-1;
					editText.setText(s);
					editText.setSelection(tempSelection);//光标停在被删除字符处
				}

			}
		});
	}
	 
	@Override
	public void onClick(View v) {
		switch(v.getId()){
        case R.id.btnlogin:
        	// The checks run in order and each failure returns with a toast: empty phone, empty
        	// password, then no network; 6603 is sent only after all three pass.
        	String strTel=ettel.getText().toString();
        	
            if(TextUtils.isEmpty(strTel)){
            	Toast.showToast(this, "请您输入登录手机号");
            	return;
            }
            String strPasswd=etpasswd.getText().toString();
            if(TextUtils.isEmpty(strPasswd)){
            	Toast.showToast(this, "请您填写密码");
            	return;
            }
            if(!ConnectionDetector.isConnectingToInternet(this)){
				Toast.showToast(this,"网络不通,请检查您的网络");
				return;
			}
            center.bUserLogin(strTel, strPasswd);
            beginWaitting();
            break;
        case R.id.immore:
        	// Opens the saved-account list 12 pixels below the phone field and flips the arrow up;
        	// the popup's dismiss listener flips it back.
        	if(datas.size() > 0){
        		popupwindow.showAsDropDown(ettel, 0, 12);
        		imMore.setImageDrawable(getResources().getDrawable(R.drawable.up));
        	}
        	break;
        case R.id.tvregister:
        	Intent intent=new Intent();
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
        	finish();
            break;
        }
	}
	
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode, String strRetMsg, Object objRet) {
		// 6603 is the login reply. It succeeds only when iRetCode is 0 and rescode is the string
		// "0", and the user row is then inserted into the local database before it becomes
		// current.
		if(iTransCode==6603){
			UserLoginResObj loginRes=(UserLoginResObj)objRet;
			if(iRetCode==0 && loginRes!=null && loginRes.rescode!=null && loginRes.rescode.equals("0")){
				TBLNewUser newUser=new TBLNewUser(loginRes);
				newUser.bInsertDB(center.getdb());
				center.currentUser = newUser;
				
				//设置UMPush标签
				ArrayList<String> arrayTags = new ArrayList<String>();
				// The user's yhid is the only push tag added.
				arrayTags.add(newUser.yhid);
				center.addUMPushTags(arrayTags);

				// The flag must be set before both requests are sent, so whichever reply comes
				// first only clears it.
				bRequestWait = true;
				center.bGetUserGroupList(newUser.yhid);
				center.bGetSwryUserInfo(newUser.yhid);
			}else{
	            Toast.showToast(this,"身份验证失败 请检查您的登录手机号和密码");
	            stopWaitting();
			}
		}else if(iTransCode == 6607){
			GetUserGroupListResObj listRes=(GetUserGroupListResObj)objRet;
			// A failed reply still resets the bindings, to an empty list, so the binding array is
			// replaced either way.
			if(iRetCode == 0 && listRes != null){
				center.refreshMyBindingArray(listRes.arrayData);
			}else{
				center.refreshMyBindingArray(new ArrayList<>());
			}
			// The first follow-up reply only clears the flag, and the second hides the wait and
			// finishes; 5503 below follows the same pattern.
			if(bRequestWait){
				bRequestWait = false;
			}else{
				stopWaitting();
				finish();
			}
		}else if(iTransCode == 5503){
			GetSwryUserInfoResObj listRes = (GetSwryUserInfoResObj)objRet;
			if(iRetCode==0 && listRes != null){
				center.refreshMySwryArray(listRes.arrayData);
			}else{
				center.refreshMySwryArray(new ArrayList<>());
			}
			if(bRequestWait){
				bRequestWait = false;
			}else{
				stopWaitting();
				finish();
			}
		}
		Log.v(TAG, strRetMsg);
	}

	private class OptionsAdapter extends BaseAdapter {
		private ArrayList<TBLNewUser> list = null;
		private Activity activity = null;
		private Handler handler;
			
		public OptionsAdapter(Activity activity, Handler handler,ArrayList<TBLNewUser> datas) {
			this.activity = activity;
			this.handler = handler;
			list = datas;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.login_listitem, null);
				holder.textView = (TextView) convertView.findViewById(R.id.tv_user);
				holder.imageView = (ImageView) convertView.findViewById(R.id.im_del);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.textView.setText(list.get(position).yhmc);
			
			// Listeners are rebound on each getView so the captured position matches the row now
			// shown; taps are posted to the handler rather than handled here.
			holder.textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();  
					Bundle data = new Bundle();  
					data.putInt("selIndex", position);
					msg.setData(data);  
					msg.what = 1;  
					handler.sendMessage(msg);
				}
			});
			
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();  
					Bundle data = new Bundle();  
					data.putInt("delIndex", position);
					msg.setData(data);  
					msg.what = 2;  
					handler.sendMessage(msg);
				}
			});
			
			return convertView;
		}
	}
	
	class ViewHolder {
		TextView textView;
		ImageView imageView;
	}
}
