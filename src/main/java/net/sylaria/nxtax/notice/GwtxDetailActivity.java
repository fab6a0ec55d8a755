/*
 * Shows one document reminder: title with urgency label, deadline and received date, an HTML body
 * in a WebView with adjustable text size, and a list of attachment names. onCreate reads the
 * fields from intent extras; when no content came along it offers a favourite button and requests
 * the detail from center, whose reply in getDataFromServerFinished fills mContent and fjList
 * before setText renders them. Otherwise it renders at once and splits the attachment string.
 * Before loading, convertImageHtml puts the web service base URL in front of each image source.
 * saveToDb writes the current fields as a TBLMyGongwen row, the table GwtxActivity reads for
 * favourites.
 */
package net.sylaria.nxtax.notice;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import net.sylaria.center.struct.GetGwxxDetailResObj;
import net.sylaria.center.struct.TBLMyGongwen;
import net.sylaria.net.http.WJWebservice_Holytax;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.SetTextSizePopup;
import net.sylaria.utility.Toast;
import net.sylaria.utility.Utils;

public class GwtxDetailActivity extends BaseActivity {
	protected TextView common_detail_title;
	protected TextView common_detail_date;
	protected WebView common_detail_content;
	private ImageView iv_text_size;
	private WebSettings settings;
	private SetTextSizePopup setSizeMenu;

	private		MyAdapter		adapter;
	private		ListView		listview;
	/**
	 * Attachment names; while null the attachment list shows no rows.
	 */
	private		String	[]		fjList	= null;

	private		String	mId;
	private		String	mBt;
	private		String	mBjsx;
	private		String	mSwrq;
	private		String	mLevel;
	private		String	mSwryDm;
	private		String	mContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gwtx_detail);
		iv_text_size = (ImageView) findViewById(R.id.iv_text_size);
		common_detail_content = (WebView) findViewById(R.id.common_detail_content);
		common_detail_title = (TextView) findViewById(R.id.common_detail_title);
		common_detail_date = (TextView) findViewById(R.id.common_detail_date);

		setSizeMenu = new SetTextSizePopup(this);
		showBackButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Kept so setSize can change the WebView text size later.
		settings = common_detail_content.getSettings();
		settings.setSupportZoom(true);
		// Applies the saved text size before any content loads; later picks from the popup go
		// through the same setSize.
		setSize(Utils.getTextSizeSetting());
		setSizeMenu.setSizeLinstener(new SetTextSizePopup.AfterSelectSizeLinstener() {

			@Override
			public void afterSelectSize(int size) {
				setSize(size);
			}
		});
		iv_text_size.setOnClickListener(clickListener);

		showTitle("公文提醒");
		
		listview = (ListView) findViewById(R.id.listattach);
		adapter = new MyAdapter(this);
		listview.setAdapter(adapter);
		
		mId = getIntent().getStringExtra("mId");
		mBt = getIntent().getStringExtra("mBt");
		mBjsx = getIntent().getStringExtra("mBjsx");
		mSwrq = getIntent().getStringExtra("mSwrq");
		mLevel = getIntent().getStringExtra("mLevel");
		mSwryDm = getIntent().getStringExtra("mSwryDm");
		mContent = getIntent().getStringExtra("mContent");
		// Empty content means the body must be fetched; rows saved by saveToDb carry content and
		// so skip both the save button and the request.
		if(mContent == null || mContent.length() == 0){
			
			showSaveButton("收藏",  new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Saving is refused until the detail has arrived, and also when mContent holds
					// the failure text set in getDataFromServerFinished.
					if(mContent != null && !mContent.startsWith("获取内容失败"))
						saveToDb();
				}
			});
			// The reply arrives in getDataFromServerFinished; beginWaitting is paired with
			// stopWaitting there.
			center.bGetGwxxDetail(		mId);
			beginWaitting();
		}else{
			setText();
			// Attachment names travel as one string joined by start010101end, the same separator
			// saveToDb uses when storing them.
			fjList	= getIntent().getStringExtra("mFjs").split("start010101end");
			adapter.notifyDataSetChanged();
		}
		
	}

	

	public void setText(){
		String			strTitle	= mBt;		//*< 标题
		// mLevel comes from the intent extra; a null value would throw on equals here.
		if(mLevel.equals("0"))
			strTitle	+= "[特急]";
		else if(mLevel.equals("1"))
			strTitle	+= "[急]";
		else if(mLevel.equals("2"))
			strTitle	+= "[缓急]";
		common_detail_title.setText(strTitle);
		common_detail_date.setText("办结时限："+mBjsx+"  收文日期："+mSwrq);
		// A null base URL is enough because convertImageHtml has already put BASE_URL in front of
		// each image source.
		common_detail_content.loadDataWithBaseURL(null, convertImageHtml(mContent), "text/html", "utf-8", null);
	}
	
	/**
	 * Copies the HTML, inserting BASE_URL before the quoted value of the first src after each
	 * <img. Trace: for <p><img src="a.png"></p>, findImgSrc returns the position of a and of the
	 * closing quote, so the output is <p><img src="BASE_URLa.png"></p>. Without any <img the input
	 * comes back unchanged, and null becomes empty text.
	 */
	public String	convertImageHtml(String strSrc){
		if(strSrc == null || strSrc.length() == 0)
			strSrc	= "";
		int					idx, idxbg;
		idx	= 0;
		idxbg	= strSrc.indexOf("<img", idx);
		if(idxbg < 0)
			return strSrc;
		int							strlen	= strSrc.length();
		StringBuffer				sb	= new StringBuffer(strlen + 200);
		// Each pass resumes at the end of the previous value, so a handled src is not prefixed
		// twice; when no quoted src is found the loop stops and the rest is copied as is.
		while(idxbg >= 0){
			List<Integer>				list	= findImgSrc(strSrc, idxbg);
			if(list != null){
				sb.append(strSrc.substring(idx, list.get(0)));
				sb.append(WJWebservice_Holytax.BASE_URL);
				sb.append(strSrc.substring(list.get(0), list.get(1)));
				
				idx	= list.get(1);
			}else
				break;
			idxbg	= strSrc.indexOf("<img", idx);
		}
		if(idx < strlen)
			sb.append(strSrc.substring(idx));
		
		return sb.toString();
	}
	
	/**
	 * Returns two positions: the first character after the double quote that follows src and =,
	 * and the index of the closing quote, or the string length if none. The search is plain text
	 * and only double quotes are recognised.
	 */
	private List<Integer>		findImgSrc(String strSrc, int idxbg){
		int							idx	= strSrc.indexOf("src", idxbg);
		if(idx < 0)
			return null;
		idx	= strSrc.indexOf("=", idx);
		if(idx < 0)
			return null;
		int							idx1, idx2;
		idx1	= strSrc.indexOf("\"", idx);
		if(idx1 < 0)
			return null;
		List<Integer>				list	= new LinkedList<Integer>();
		list.add(idx1+1);
		idx2	= skipToNext(strSrc, idx1+1, '\"');
		list.add(idx2);
		return list;
	}
	private List<Integer>		findImgSrc0(String strSrc, int idxbg){
		List<Integer>				list	= new LinkedList<Integer>();
		int							strlen	= strSrc.length();
		int							idx	= idxbg + 1;
		while(idx < strlen){
			if(strSrc.charAt(idx) == '\"'){
				idx	= skipToNext(strSrc, idx+1, '\"');
			}else if(strSrc.charAt(idx) == '\''){
				idx	= skipToNext(strSrc, idx+1, '\'');
			}else if(strSrc.charAt(idx) == 's'){
				if(!matchString(strSrc, idx, "src"))
					continue;
				idx	= skipBlankChars(strSrc, idx);
				if(strSrc.charAt(idx) != '=')
					continue;
				
				idx	= skipBlankChars(strSrc, idx+1);
				if(strSrc.charAt(idx) == '\"')
					return null;
			}
			idx++;
		}
		return null;
	}
	
	private int			skipBlankChars(String strSrc, int idx){
		return 0;
	}
	private boolean			matchString(String strSrc, int idx, String strMatch){
		return false;
	}
	/**
	 * Returns the index of the next ch from istart, or the string length when none follows; e.g.
	 * in ab"c from 0 with '"' it returns 2.
	 */
	private int				skipToNext(String strSrc, int istart, char ch){
		int							strlen	= strSrc.length();
		while(istart < strlen && strSrc.charAt(istart) != ch)
			istart++;
		return istart;
	}
	
	/**
	 * Maps the app's size setting to WebView text sizes; any unlisted value falls back to NORMAL.
	 */
	private void setSize(int size) {
		switch (size) {
		case Utils.TEXT_SIZE_HUGE:
			settings.setTextSize(WebSettings.TextSize.LARGEST);
			break;
		case Utils.TEXT_SIZE_LARGE:
			settings.setTextSize(WebSettings.TextSize.LARGER);
			break;
		case Utils.TEXT_SIZE_SMALL:
			settings.setTextSize(WebSettings.TextSize.SMALLER);
			break;
		default:
			settings.setTextSize(WebSettings.TextSize.NORMAL);
			break;
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Toggles the text size popup anchored at the tapped icon.
			if (setSizeMenu != null && setSizeMenu.isShowing()) {
				setSizeMenu.dismiss();
			} else {
				setSizeMenu.showAsUp(v);
			}
		}
	};
	

	

	
	/**
	 * Copies the fields into a new favourites row; new String on a null field throws
	 * NullPointerException. Attachment names are appended to info.fjs with start010101end between
	 * consecutive names, matching the split in onCreate.
	 */
	private		void			saveToDb(){
		TBLMyGongwen				info	= new TBLMyGongwen();
		info.ywid		= new String(mId);
		info.gwbt		= new String(mBt);
		info.gwbjsx		= new String(mBjsx);
		info.gwswrq		= new String(mSwrq);
		info.gwlevel	= new String(mLevel);
		info.swry_dm		= new String(mSwryDm);
		info.content	= new String(mContent);
		if(fjList != null){
			for(int ix = 0; ix < fjList.length; ix++){
				if(ix > 0)
					info.fjs	+= "start010101end";
				info.fjs	+= fjList[ix];
			}
		}
		info.bInsertDB(center.getdb());
		Toast.showToast(this, "已加入收藏");
	}
	
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode, String strRetMsg, Object objRet) {
		// Only the detail reply with transaction code 5510 is handled; this override does not call
		// the base class.
		if(iTransCode == 5510){
			
			stopWaitting();
			if(iRetCode == 0){

				GetGwxxDetailResObj			netRes	= (GetGwxxDetailResObj)objRet;
				// A successful transport can still carry a failing result code; the message then
				// becomes the shown content, which also blocks saving.
				if(netRes.strResCode.equals("0")){
					mContent		= new String(netRes.strContent);
					fjList	= new String[netRes.arrayFj.size()];
					for(int ix = 0; ix < fjList.length; ix++){
						fjList[ix]	= netRes.arrayFj.get(ix);
					}
				}else{
					mContent		= "获取内容失败："+netRes.strResMess;
				}
				setText();
				// Refreshes the attachment rows built from arrayFj.
				adapter.notifyDataSetChanged();
			}else{
				Toast.showToast(this, "请求数据失败," + strRetMsg);
			}
		}
	}
	
	public class ViewHolder {
		public TextView tvName;
	}

	/**
	 * Reads the activity's fjList live on every call, so notifyDataSetChanged after replacing
	 * fjList is enough to show new attachments.
	 */
	public class MyAdapter extends BaseAdapter {
		Context			context		= null;
		LayoutInflater lf=null;
		
		public MyAdapter(Context context) {
			super();
			this.context	= context;
			lf = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			
			return fjList == null ? 0 : fjList.length;
		}

		@Override
		public Object getItem(int position) {
			if(position < fjList.length)
				return fjList[position];
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			if (convertView == null) {
				convertView = lf.inflate(R.layout.select_city_list_item, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String		name = (String) getItem(position);
			// The first item also gets a dashed line separating attachments from the body; e.g.
			// position 0 named x.doc shows the line, then 附件1:x.doc.
			if(name != null)
				if(position == 0)
					holder.tvName.setText("----------------------\n附件" + (position + 1) +":"+ name);
				else
					holder.tvName.setText("附件" + (position + 1) +":"+ name);

			return convertView;
		}
	}
}
