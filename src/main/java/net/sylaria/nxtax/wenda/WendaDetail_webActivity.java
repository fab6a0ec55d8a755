/*
 * Runs a quiz one question at a time: onCreate asks for the exam list of the id passed in the
 * intent, and the callback fills arrayAllData and one empty answer per question before rendering
 * the first one. initCurrentQuestion shows the question HTML in the web view and builds radio
 * buttons or check boxes from its options. The previous, next and submit buttons all call
 * saveCurrentSlct first, so the choices on the page shown are stored in arrayAnswer before the
 * index moves or the answers are sent. Submitting pairs each exam_id with its answer string, and
 * the reply's score or message is shown before the screen closes.
 */
package net.sylaria.nxtax.wenda;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.sylaria.center.struct.ZxdtGetExamListItem;
import net.sylaria.center.struct.ZxdtGetExamListResObj;
import net.sylaria.center.struct.ZxdtSubmitExamInfoResObj;
import net.sylaria.net.http.WJWebservice_Holytax;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.MyWebView;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

public class WendaDetail_webActivity extends BaseActivity {
	private MyWebView webview;
	private TextView tvques;
	private LinearLayout ll_checkbox;
	private RadioGroup rg1;
	private RadioButton[] singleOption;
	private CheckBox[] multiOption;
	private Button btnPrev, btnNext;
	private String ztkid;
	private String ztkbt;
	/**
	 * Question count taken from the reply's total field; it bounds navigation and sizes
	 * arrayAnswer.
	 */
	private int iTotal = 0;
	/**
	 * One entry per question: "" when unanswered, one option id for single choice, or comma-joined
	 * option ids for multiple choice.
	 */
	private String[] arrayAnswer;
	private ArrayList<ZxdtGetExamListItem> arrayAllData = new ArrayList<ZxdtGetExamListItem>();
	/**
	 * Index of the question shown, used for both arrayAllData and arrayAnswer.
	 */
	private int iCurrent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wendadetail_bak);
		webview = (MyWebView) findViewById(R.id.webview);
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// webview滚动条样式
		tvques = (TextView) findViewById(R.id.tvques);
		rg1 = (RadioGroup) findViewById(R.id.rg1);
		ll_checkbox = (LinearLayout) findViewById(R.id.ll_checkbox);
		btnPrev = (Button) findViewById(R.id.btnPrev);
		btnNext = (Button) findViewById(R.id.btnNext);
		ztkid = getIntent().getStringExtra("ztkid");
		ztkbt = getIntent().getStringExtra("ztkbt");
		showTitle(ztkbt);
		showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showSaveButton("交卷", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 先保存本页选项
				saveCurrentSlct();
				// Counts empty answers for the confirmation text; e.g. 10 questions with 3 empty
				// entries reports 7 answered and 3 unanswered.
				int iWeiDa = 0;
				for (int i = 0; i < arrayAnswer.length; i++) {
					if (arrayAnswer[i].length() == 0) {
						iWeiDa++;
					}
				}
				AlertDialog.Builder b = new AlertDialog.Builder(WendaDetail_webActivity.this);
				b.setTitle("提示")
						.setMessage(
								"共有" + iTotal + "道题，已答题数：" + (iTotal - iWeiDa)
										+ "，未答题数：" + iWeiDa + "，"+"是否确认交卷？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// 组织要提交的数据
										ArrayList<HashMap<String, String>> arraySubmit = new ArrayList<HashMap<String, String>>();
										// Builds one exam_id/option_id map per answer, in question
										// order, with "" sent for unanswered questions.
										for (int i = 0; i < arrayAnswer.length; i++) {
											HashMap<String, String> map = new HashMap<String, String>();
											map.put("exam_id",
													arrayAllData.get(i).exam_id);
											map.put("option_id", arrayAnswer[i]);
											arraySubmit.add(map);
										}
										// 请求提交
										center.bZxdtSubmitExamInfo(ztkid,
												arraySubmit);
										beginWaitting();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								});
				b.show();
			}
		});
		btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iCurrent - 1 >= 0) {
					// 保存本页选项
					saveCurrentSlct();
					// The index changes only after saving, because saveCurrentSlct reads the
					// widgets of the question still on screen.
					iCurrent--;
					initCurrentQuestion();
				} else {
					net.sylaria.utility.Toast.showToast(WendaDetail_webActivity.this, "已是第一道题");
				}
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at iTotal - 1; reaching the end only shows a hint, and submitting stays
				// with the separate button.
				if (iCurrent + 1 < iTotal) {
					// 保存本页选项
					saveCurrentSlct();
					iCurrent++;
					initCurrentQuestion();
				} else {
					net.sylaria.utility.Toast.showToast(WendaDetail_webActivity.this, "已是最后一道题，可点［交卷］提交");
				}
			}
		});
		// 请求考试内容
		center.bZxdtGetExamList(ztkid);
		beginWaitting();
	}

	// 初始化当前题
	private void initCurrentQuestion() {
		// Rebuilds the page for iCurrent and restores any answer saved earlier in arrayAnswer.
		ZxdtGetExamListItem info = arrayAllData.get(iCurrent);
		String strHtml = info.exam_content;
		strHtml = convertImageHtml(strHtml);
		// The base URL is null, so image addresses must already be complete, which
		// convertImageHtml arranges.
		webview.loadDataWithBaseURL(null, strHtml, "text/html", "utf-8", null);
		// Both containers are cleared because the previous question may have been of the other
		// type.
		ll_checkbox.removeAllViews();
		rg1.removeAllViews();
		// Any type other than "single" is shown as multiple choice.
		if (info.exam_type.equals("single")) {
			tvques.setText("第" + (iCurrent + 1) + "/" + iTotal + "题    单选("
					+ info.exam_score + "分)");
			ll_checkbox.setVisibility(View.GONE);
			rg1.setVisibility(View.VISIBLE);
			// A new array each time; saveCurrentSlct reads these exact buttons, so they must match
			// what is displayed.
			this.singleOption = new RadioButton[info.exam_option.size()];
			for (int i = 0; i < info.exam_option.size(); i++) {
				HashMap<String, String> map = info.exam_option.get(i);
				RadioButton radio = new RadioButton(this);
				radio.setText(map.get("option_id") + "、"
						+ map.get("option_content"));
				radio.setTag(map.get("option_id"));
				radio.setPadding(80, 0, 0, 0);
				// Checks the button whose option id equals the stored answer for this question.
				if (map.get("option_id").equals(arrayAnswer[iCurrent])) {
					radio.setChecked(true);
				} else {
					radio.setChecked(false);
				}
				this.singleOption[i] = radio;
				rg1.addView(radio, RadioGroup.LayoutParams.MATCH_PARENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
			}
		} else {
			tvques.setText("第" + (iCurrent + 1) + "/" + iTotal + "题    多选("
					+ info.exam_score + "分)");
			ll_checkbox.setVisibility(View.VISIBLE);
			rg1.setVisibility(View.GONE);
			this.multiOption = new CheckBox[info.exam_option.size()];
			for (int i = 0; i < info.exam_option.size(); i++) {
				HashMap<String, String> map = info.exam_option.get(i);
				CheckBox checkBox = new CheckBox(this);
				checkBox.setText(map.get("option_id") + "、"
						+ map.get("option_content"));
				// The tag holds the option id that saveCurrentSlct joins; e.g. the answer "A,C"
				// becomes ",A,C," and option C is found as ",C,", while the surrounding commas
				// stop "A" from matching inside "AB".
				checkBox.setTag(map.get("option_id"));
				checkBox.setPadding(80, 0, 0, 0);
				// A box is checked when its id is one of the comma-separated ids in the answer string.
				if (("," + arrayAnswer[iCurrent] + ",").indexOf("," + map.get("option_id") + ",") != -1) {
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
				}
				this.multiOption[i] = checkBox;
				ll_checkbox.addView(checkBox, RadioGroup.LayoutParams.MATCH_PARENT,
						RadioGroup.LayoutParams.WRAP_CONTENT);
			}
		}
	}

	// 保存当前选中的选项
	private void saveCurrentSlct() {
		// The answer is reset to "" first, so a page left with nothing checked is recorded as
		// unanswered.
		ZxdtGetExamListItem info = arrayAllData.get(iCurrent);
		arrayAnswer[iCurrent] = "";
		if (info.exam_type.equals("single")) {
			for (int i = 0; i < singleOption.length; i++) {
				if (singleOption[i].isChecked()) {
					// The first checked radio button's id is stored, and the loop stops there.
					arrayAnswer[iCurrent] = (String) singleOption[i].getTag();
					break;
				}
			}
		} else {
			for (int i = 0; i < multiOption.length; i++) {
				if (multiOption[i].isChecked()) {
					// Multiple choices are joined in display order; e.g. B and D checked gives
					// "B,D".
					if (arrayAnswer[iCurrent].length() == 0) {
						arrayAnswer[iCurrent] = (String) multiOption[i]
								.getTag();
					} else {
						arrayAnswer[iCurrent] += ","
								+ ((String) multiOption[i].getTag());
					}
				}
			}
		}
	}

	// 异步请求后的回调函数，程序主线程里调用
	@Override
	public void getDataFromServerFinished(int iTransCode, // 网络请求的交易码
			int iRetCode, // 网络请求的返回结果码，0表示成功
			String strRetMsg, // iRetCode不为0时的错误提示
			Object objRet) // 网络请求正常时的返回结果。根据每个交易的不同，它的具体类型不同。一般是某个封包的结果对象
	{
		// Handles the exam-list reply, whose result is cast to ZxdtGetExamListResObj.
		if (iTransCode == 5516) {
			stopWaitting();
			if (iRetCode == 0) {
				ZxdtGetExamListResObj netRes = (ZxdtGetExamListResObj) objRet;
				try {
					// A total that does not parse, or any other exception here, sets iTotal to 0,
					// and that leads to the failure dialog below.
					this.iTotal = Integer.parseInt(netRes.total);
					this.arrayAllData.addAll(netRes.arrayData);
				} catch (Exception e) {
					this.iTotal = 0;
				}
				if (this.iTotal > 0) {
					this.iCurrent = 0;
					// Answers are sized by iTotal, and every entry starts as "" so length checks
					// never meet null.
					this.arrayAnswer = new String[this.iTotal];
					for (int i = 0; i < this.iTotal; i++) {
						this.arrayAnswer[i] = "";
					}
					this.initCurrentQuestion();
				} else {
					AlertDialog.Builder b = new AlertDialog.Builder(this);
					b.setTitle("提示")
							.setMessage("请求数据失败，请稍后重试")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											WendaDetail_webActivity.this.finish();
										}
									});
					b.show();
				}
			} else {
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("提示")
						.setMessage("请求数据失败，请稍后重试")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										WendaDetail_webActivity.this.finish();
									}
								});
				b.show();
			}
		} else if (iTransCode == 5517) {
			stopWaitting();
			if (iRetCode == 0) {
				ZxdtSubmitExamInfoResObj netRes = (ZxdtSubmitExamInfoResObj) objRet;
				String strTishi;
				if (netRes.rescode.equals("0")) {
					strTishi = "提交成功！您的总得分是" + netRes.score + "分。";
					if (netRes.content.length() > 0) {
						strTishi += "\n友情提示：" + netRes.content;
					}
				} else {
					strTishi = "提交失败！";
					if (netRes.content.length() > 0) {
						strTishi += "\n" + netRes.content;
					}
				}
				// Closing this dialog finishes the activity whether the rescode reported success
				// or failure.
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("提示")
						.setMessage(strTishi)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										WendaDetail_webActivity.this.finish();
									}
								});
				b.show();
			} else {
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("提示")
						.setMessage("提交失败，请稍后重试")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
									}
								});
				// On a network failure the dialog only closes, so the user stays on the quiz and
				// can submit again.
				b.show();
			}
		}
	}

	// 在图片的src地址前加上服务器地址
	public String convertImageHtml(String content) {
		// Null or empty content yields "".
		if (content == null || content.length() == 0) {
			return "";
		}
		int idxbg = content.indexOf("<img", 0);
		if (idxbg < 0) {
			return content;
		}
		// idx marks how far content has been copied into sb.
		int idx = 0;
		int length = content.length();
		StringBuffer sb = new StringBuffer(length + 200);
		// For each "<img", copies text up to the src value, inserts BASE_URL, then copies the
		// value; e.g. <img src="1.jpg"> becomes <img src=" + BASE_URL + 1.jpg">.
		while (idxbg >= 0) {
			List<Integer> list = this.findImgSrc(content, idxbg);
			if (list != null) {
				sb.append(content.substring(idx, list.get(0)));
				sb.append(WJWebservice_Holytax.BASE_URL);
				sb.append(content.substring(list.get(0), list.get(1)));
				idx = list.get(1);
			} else {
				// When no quoted src is found, rewriting stops and the rest is copied unchanged
				// below.
				break;
			}
			idxbg = content.indexOf("<img", idx);
		}
		if (idx < length) {
			sb.append(content.substring(idx));
		}
		return sb.toString();
	}

	// <img src="1.jpg" align="middle" width="30" height="30" border="0">
	private List<Integer> findImgSrc(String content, int idxbg) {
		// Returns [first index after the opening quote, index of the closing quote], or null when
		// "src", "=" or a double quote is missing; e.g. for <img src="1.jpg" it returns [10, 15].
		List<Integer> list = null;
		int idx = content.indexOf("src", idxbg);
		if (idx >= 0) {
			idx = content.indexOf("=", idx);
			if (idx >= 0) {
				int idx1 = content.indexOf("\"", idx);
				if (idx1 >= 0) {
					list = new LinkedList<Integer>();
					list.add(idx1 + 1);
					int idx2 = this.skipToNext(content, idx1 + 1, '"');
					list.add(idx2);
				}
			}
		}
		return list;
	}

	// <img src="1.jpg" align="middle" width="30" height="30" border="0">
	private List<Integer> findImgSrc0(String content, int idxbg) {
		List<Integer> list = new LinkedList<Integer>();
		int len = content.length();
		int idx = idxbg + 1;
		while (idx < len) {
			if (content.charAt(idx) == '"') {
				idx = this.skipToNext(content, idx + 1, '"');
			} else if (content.charAt(idx) == '\'') {
				idx = this.skipToNext(content, idx + 1, '\'');
			} else if (content.charAt(idx) == 's') {
				if (!this.matchString(content, idx, "src")) {
					continue;
				}
				idx = this.skipBlankChars(content, idx);
				if (content.charAt(idx) != '=') {
					continue;
				}
				idx = this.skipBlankChars(content, idx + 1);
				if (content.charAt(idx) == '"') {
					return null;
				}
			}
			idx++;
		}
		return null;
	}

	private int skipBlankChars(String content, int idx) {
		return 0;
	}

	private boolean matchString(String content, int idx, String string) {
		return false;
	}

	/**
	 * Returns the index of the first c at or after istart, or the content length when there is
	 * none, so substring calls using it stay in range.
	 */
	private int skipToNext(String content, int istart, char c) {
		int len = content.length();
		for (int i = istart; i < len; i++) {
			if (content.charAt(i) == c)
				return i;
		}
		return len;
	}
}
