/*
 * Shows one article as a title plus an HTML body in a WebView, with the text size picked from a
 * popup. onCreate binds the views, applies the stored size setting, and renders the intent's
 * "title" and "content" extras through setTitleAndText when both are present. Callers may instead
 * use setText to fill the title, date and body. Both paths pass the HTML through convertImageHtml,
 * which puts WJWebservice_Holytax.BASE_URL in front of each img src value, using findImgSrc and
 * skipToNext to find the quoted value. The popup listener and the startup setting both go through
 * setSize.
 */
package net.sylaria.nxtax;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import net.sylaria.net.http.WJWebservice_Holytax;
import net.sylaria.utility.SetTextSizePopup;
import net.sylaria.utility.Utils;

public class CommonDetailActivity extends BaseActivity {

	protected TextView common_detail_title;
	protected TextView common_detail_date;
	protected WebView common_detail_content;
	protected View common_detail_line;
	private ImageView iv_text_size;
	private SetTextSizePopup setSizeMenu;
	private String data;
	/**
	 * Kept so setSize can change the WebView text size later; it is assigned in onCreate before
	 * the first setSize call.
	 */
	private WebSettings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_detail);
		
		iv_text_size = (ImageView) findViewById(R.id.iv_text_size);
		common_detail_content = (WebView) findViewById(R.id.common_detail_content);
		common_detail_title = (TextView) findViewById(R.id.common_detail_title);
		common_detail_date = (TextView) findViewById(R.id.common_detail_date);
		common_detail_line = findViewById(R.id.common_detail_line);
		setSizeMenu = new SetTextSizePopup(this);
		// 设置返回按钮
		showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Must run before setSize below, which dereferences settings.
		settings = common_detail_content.getSettings();
		settings.setSupportZoom(true);//支持缩放
		setSize(Utils.getTextSizeSetting());
		setSizeMenu.setSizeLinstener(new SetTextSizePopup.AfterSelectSizeLinstener() {
			
			
			@Override
			public void afterSelectSize(int size) {
				setSize(size);
				
			}
		});
		
		iv_text_size.setOnClickListener(clickListener);
		
		String strInitTitle = getIntent().getStringExtra("title");
		String strInitContent = getIntent().getStringExtra("content");
		// Both extras are needed; if either is missing the page stays empty until a caller uses
		// setText or setTitleAndText.
		if (strInitTitle != null && strInitContent != null)
		{
			setTitleAndText(strInitTitle, strInitContent);
		}
	}

	/**
	 * Toggles the size popup: a tap while it is showing closes it instead of opening it again.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (setSizeMenu != null && setSizeMenu.isShowing()) {
				setSizeMenu.dismiss();
			} else {
				setSizeMenu.showAsUp(v);
			}

		}
	};
	
	/**
	 * Fills the in-page title and date rows and loads the body as UTF-8 HTML with a null base URL,
	 * so image paths get their server prefix from convertImageHtml rather than from a base URL.
	 */
	public void setText(String strTitle, String strTm, String strHtml)
	{
		common_detail_title.setText(strTitle);
		common_detail_date.setText("发布时间：" + strTm);
		common_detail_content.loadDataWithBaseURL(null, convertImageHtml(strHtml),
				"text/html", "utf-8", null);
	}
	
	/**
	 * Moves the title to the activity title bar and hides the in-page title, date and divider,
	 * leaving only the HTML body.
	 */
	public void setTitleAndText(String strTitle, String strHtml)
	{
		showTitle(strTitle);
		common_detail_title.setVisibility(View.GONE);
		common_detail_date.setVisibility(View.GONE);
		common_detail_line.setVisibility(View.GONE);
		common_detail_content.loadDataWithBaseURL(null, convertImageHtml(strHtml),
				"text/html", "utf-8", null);		
	}

	// 给<img>的src值前加上服务器地址
	public String convertImageHtml(String strHtml) {
		// Null or empty input gives "", and HTML without "<img" is returned unchanged.
		if (strHtml == null) {
			return "";
		}
		String s = strHtml;
		if (s.length() == 0) {
			return "";
		}
		int idx = 0;
		if (s.indexOf("<img", idx) < 0) {
			return s;
		}
		int idxbg = 0;
		int idxlast = 0;
		int len = s.length();
		// The extra 200 is only a starting capacity; the buffer grows if many prefixes are added.
		StringBuffer sb = new StringBuffer(len + 200);
		// Each pass copies text up to the src value, the prefix, then the value itself. For <img
		// src="a.png"> the value spans 10 to 15, so "<img src=\"" is copied, then BASE_URL, then
		// "a.png", and the closing "\">" is appended after the loop.
		while (true) {
			idxbg = s.indexOf("<img", idxbg);
			if (idxbg < 0) {
				break;
			}
			List<Integer> li = findImgSrc(s, idxbg);
			// With no further src followed by "=" and a double quote, the loop stops; the rest of
			// the text from idxlast is still appended below.
			if (li == null) {
				break;
			}
			sb.append(s.substring(idxlast, li.get(0)));
			sb.append(WJWebservice_Holytax.BASE_URL);
			sb.append(s.substring(li.get(0), li.get(1)));
			idxlast = li.get(1);
			// The search resumes at the closing quote, so a tag's src value is prefixed once.
			idxbg = idxlast;
		}
		// Appends the text after the last rewritten value, such as the rest of the final tag.
		if (idxlast < len) {
			sb.append(s.substring(idxlast));
		}
		return sb.toString();
	}

	/**
	 * 从idxbg起找src="..."，并返回src的值部分开始位置和结束的下一位置
	 * 若没有找到src则返回null
	 */
	private List<Integer> findImgSrc(String s, int idxbg) {
		// Looks for "src" anywhere from idxbg, then the next "=" and the next double quote,
		// without stopping at the end of the current tag. The end index comes from skipToNext and
		// equals s.length() when no closing quote follows.
		List<Integer> liret = null;

		int idx = s.indexOf("src", idxbg);
		if (idx >= 0) {
			idx = s.indexOf("=", idx);
			if (idx >= 0) {
				int idx1 = s.indexOf("\"", idx);
				if (idx1 >= 0) {
					liret = new LinkedList<Integer>();
					liret.add(idx1 + 1);
					idx1 = skipToNext(s, idx1 + 1, '"');
					liret.add(idx1);
				}
			}
		}
		return liret;
	}

	private List<Integer> findImgSrc0(String s, int idxbg) {
		List<Integer> liret = new LinkedList<Integer>();

		int idx = idxbg + 1;
		int len = s.length();
		while (idx < len) {
			if (s.charAt(idx) == '"') {
				idx = skipToNext(s, idx + 1, '"');
			} else if (s.charAt(idx) == '\'') {
				idx = skipToNext(s, idx + 1, '\'');
			} else if (s.charAt(idx) == 's') {
				if (!matchString(s, idx, "src")) {
					continue;
				}
				idx = skipBlankChars(s, idx);
				if (s.charAt(idx) != '=') {
					continue;
				}
				idx = skipBlankChars(s, idx + 1);
				if (s.charAt(idx) == '"') {
					return null;
				}
			}
			idx += 1;
		}
		return null;
	}

	private int skipBlankChars(String s, int idx) {
		return 0;
	}

	private boolean matchString(String s, int idx, String m) {
		return false;
	}

	/**
	 * Returns the index of the first ch at or after istart, or s.length() if there is none, so
	 * callers can use it directly as a substring end.
	 */
	private int skipToNext(String s, int istart, char ch) {
		int idx = istart;
		int len = s.length();
		while (idx < len) {
			if (s.charAt(idx) == ch) {
				break;
			}
			idx += 1;
		}
		return idx;
	}
	
	/**
	 * Maps the stored size constant to a WebView text size; any value other than the three listed
	 * falls back to NORMAL.
	 */
	private void setSize(int size) {
		switch (size) {
		case Utils.TEXT_SIZE_SMALL:
			settings.setTextSize(WebSettings.TextSize.SMALLER);
			break;
		case Utils.TEXT_SIZE_LARGE:
			settings.setTextSize(WebSettings.TextSize.LARGER);
			break;
		case Utils.TEXT_SIZE_HUGE:
			settings.setTextSize(WebSettings.TextSize.LARGEST);
			break;
		default:// normal
			settings.setTextSize(WebSettings.TextSize.NORMAL);
			break;
		}
	}
}
