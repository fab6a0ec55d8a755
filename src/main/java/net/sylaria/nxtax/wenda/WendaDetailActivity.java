/*
 * Runs a quiz: it loads the questions for the id passed in the intent, shows them one at a time as
 * single- or multi-choice options, and submits the chosen option ids. onCreate sends
 * bZxdtGetExamList, and its reply (code 5516) sets iTotal, fills arrayAllData, gives arrayAnswer
 * one empty string per question and shows question 0. Prev and Next first copy the current check
 * states into arrayAnswer through saveCurrentSlct, then move iCurrent and rebuild the option views
 * with initCurrentQuestion, which re-checks the options from the saved answer. The submit button
 * saves, counts unanswered questions, asks for confirmation and sends one exam_id/option_id map
 * per question; the reply (code 5517) shows the score or the failure text.
 */
package net.sylaria.nxtax.wenda;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.sylaria.center.struct.ZxdtGetExamListItem;
import net.sylaria.center.struct.ZxdtGetExamListResObj;
import net.sylaria.center.struct.ZxdtSubmitExamInfoResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

public class WendaDetailActivity extends BaseActivity {

	private TextView tvques, tvcontent;
	private RadioGroup rg1;
	private RadioButton[] singleOption;
	private CheckBox[] multiOption;
	private Button btnPrev, btnNext;
	private LinearLayout ll_checkbox;
	
	/**
	 * One entry per question, indexed like arrayAllData: empty when unanswered, the option id for
	 * a single choice, or ids joined by commas in option order for a multi choice, such as "A,C".
	 */
	private String[] arrayAnswer;
	private String ztkbt, ztkid;
	/**
	 * iCurrent is the index of the question shown; it stays within 0..iTotal-1 because Prev and
	 * Next check the bounds before moving.
	 */
	private int iTotal = 0, iCurrent;
	private ArrayList<ZxdtGetExamListItem> arrayAllData = new ArrayList<ZxdtGetExamListItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wendadetail);

		tvcontent = (TextView) findViewById(R.id.tvcontent);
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
				// The displayed question is saved first, so a choice made on it is counted and
				// sent.
				saveCurrentSlct();

				int iWeiDa = 0;
				// Counts empty entries; with 10 questions and 3 empty, the message shows 7
				// answered and 3 unanswered.
				for (int i = 0; i < arrayAnswer.length; i++) {
					if (arrayAnswer[i].length() == 0)
						iWeiDa++;
				}
				AlertDialog.Builder b = new AlertDialog.Builder(WendaDetailActivity.this);
				b.setTitle("提示").setMessage("共有" + iTotal + "道题，已答题数："
						+ (iTotal - iWeiDa) + "，未答题数：" + iWeiDa + "，是否确认交卷？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

								ArrayList<HashMap<String, String>> arraySubmit = new ArrayList<HashMap<String, String>>();
								// Unanswered questions are still sent, with an empty option_id;
								// exam_id comes from arrayAllData at the same index, so the list
								// must hold at least iTotal items.
								for (int i = 0; i < arrayAnswer.length; i++) {
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("exam_id", arrayAllData.get(i).exam_id);
									map.put("option_id", arrayAnswer[i]);
									arraySubmit.add(map);
								}

								center.bZxdtSubmitExamInfo(ztkid, arraySubmit);
								beginWaitting();
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						});
				b.show();
			}
		});

		btnPrev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (iCurrent - 1 >= 0) {
					// Saving must come before iCurrent changes, because saveCurrentSlct writes the
					// views now on screen into arrayAnswer[iCurrent].
					saveCurrentSlct();
					iCurrent--;
					initCurrentQuestion();
				} else {
					Toast.showToast(WendaDetailActivity.this, "已是第一道题");
				}
			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (iCurrent + 1 < iTotal) {
					saveCurrentSlct();
					iCurrent++;
					initCurrentQuestion();
				} else {
					Toast.showToast(WendaDetailActivity.this, "已是最后一道题，可点［交卷］提交");
				}
			}
		});

		// The request is sent once on creation; the questions and answer slots exist only after
		// the 5516 reply arrives.
		center.bZxdtGetExamList(ztkid);
		beginWaitting();
	}

	// 初始化问题
	private void initCurrentQuestion() {
		ZxdtGetExamListItem info = arrayAllData.get(iCurrent);
		tvcontent.setText(Html.fromHtml(info.exam_content));

		// Both containers are emptied because option views are rebuilt for each question, and only
		// one of the two is made visible below.
		ll_checkbox.removeAllViews();
		rg1.removeAllViews();
		if (info.exam_type.equals("single")) {
			tvques.setText("第" + (iCurrent + 1) + "/" + iTotal + "题" + "    单选("
					+ info.exam_score + "分)");
			ll_checkbox.setVisibility(View.GONE);
			rg1.setVisibility(View.VISIBLE);
			// saveCurrentSlct reads singleOption and multiOption, so they must always belong to
			// the question at iCurrent.
			singleOption = new RadioButton[info.exam_option.size()];
			for (int i = 0; i < info.exam_option.size(); i++) {
				HashMap<String, String> map = info.exam_option.get(i);
				RadioButton radio = new RadioButton(this);
				radio.setText(map.get("option_id") + "、" + map.get("option_content"));
				radio.setTag(map.get("option_id"));
				radio.setPadding(80, 0, 0, 0);
				// Restores the saved choice by comparing option ids; an empty answer leaves every
				// radio unchecked.
				if (map.get("option_id").equals(arrayAnswer[iCurrent]))
					radio.setChecked(true);
				else
					radio.setChecked(false);
				singleOption[i] = radio;
				// Checking one radio unchecks every other radio of this question, so at most one
				// stays checked.
				radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							for (int i = 0; i < singleOption.length; i++) {
								if (singleOption[i] != buttonView)
									singleOption[i].setChecked(false);
							}
						}
					}
				});
				rg1.addView(radio, LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
			}

		} else {
			tvques.setText("第" + (iCurrent + 1) + "/" + iTotal + "题" + "    多选("
					+ info.exam_score + "分)");
			ll_checkbox.setVisibility(View.VISIBLE);
			rg1.setVisibility(View.GONE);
			multiOption = new CheckBox[info.exam_option.size()];
			for (int i = 0; i < info.exam_option.size(); i++) {
				HashMap<String, String> map = info.exam_option.get(i);
				CheckBox checkBox = new CheckBox(this);
				checkBox.setText(map.get("option_id") + "、" + map.get("option_content"));
				checkBox.setTag(map.get("option_id"));
				// The commas added on both sides stop partial matches: with the answer "A,C" the
				// test looks for ",C," in ",A,C," and finds it, while an id "AB" would not match.
				checkBox.setPadding(80, 0, 0, 0);
				// A multi-choice option counts as selected when its id is one of the
				// comma-separated ids in the answer string.
				if (("," + arrayAnswer[iCurrent] + ",").indexOf("," + map.get("option_id") + ",") != -1)
					checkBox.setChecked(true);
				else
					checkBox.setChecked(false);
				multiOption[i] = checkBox;

				ll_checkbox.addView(checkBox, LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
			}
		}
	}

	private void saveCurrentSlct() {
		ZxdtGetExamListItem info = arrayAllData.get(iCurrent);

		// The entry is cleared first, so unchecking everything stores an empty answer instead of
		// keeping the old one.
		arrayAnswer[iCurrent] = "";

		if (info.exam_type.equals("single")) {
			for (int i = 0; i < singleOption.length; i++) {
				if (singleOption[i].isChecked()) {
					arrayAnswer[iCurrent] = (String) singleOption[i].getTag();
					break;
				}
			}
		} else {
			// Checked ids are appended in option order, joined by commas without spaces, which is
			// the form initCurrentQuestion parses back.
			for (int i = 0; i < multiOption.length; i++) {
				if (multiOption[i].isChecked()) {
					if (arrayAnswer[iCurrent].length() == 0) {
						arrayAnswer[iCurrent] = (String) multiOption[i].getTag();
					} else {
						arrayAnswer[iCurrent] += ("," + (String) multiOption[i]
								.getTag());
					}
				}
			}
		}
	}

	// 接收网络消息
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {

		if (iTransCode == 5516) {
			stopWaitting();
			if (iRetCode == 0) {
				ZxdtGetExamListResObj netRes = (ZxdtGetExamListResObj) objRet;
				try {
					// If total is not a number, the exception skips addAll and sets iTotal to 0,
					// which leads to the error dialog below.
					iTotal = Integer.parseInt(netRes.total);
					arrayAllData.addAll(netRes.arrayData);
				} catch (Exception e) {
					iTotal = 0;
				}

				// A zero or negative count ends the screen through the dialog's button, since
				// there is nothing to show.
				if (iTotal <= 0) {
					AlertDialog.Builder b = new AlertDialog.Builder(this);
					b.setTitle("提示").setMessage("请求数据失败，请稍后重试")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									WendaDetailActivity.this.finish();
								}
							});
					b.show();

				} else {
					iCurrent = 0;

					// arrayAnswer is created here with one empty string per question, the
					// unanswered state that the counter and the comma match rely on.
					arrayAnswer = new String[iTotal];
					for (int i = 0; i < iTotal; i++) {
						arrayAnswer[i] = "";
					}
					
					initCurrentQuestion();
				}
			} else {
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("提示").setMessage("请求数据失败，请稍后重试")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								WendaDetailActivity.this.finish();
							}
						});
				b.show();
				return;
			}

		} else if (iTransCode == 5517) {
			stopWaitting();

			if (iRetCode == 0) {
				ZxdtSubmitExamInfoResObj netRes = (ZxdtSubmitExamInfoResObj) objRet;
				String strTishi;
				if (netRes.rescode.equals("0")) {
					strTishi = "提交成功！您的总得分是" + netRes.score + "分。";
					// The server's content text is added on its own line only when it is
					// non-empty, in both outcomes.
					if (netRes.content.length() > 0) {
						strTishi += ("\n友情提示：" + netRes.content);
					}
				} else {
					strTishi = "提交失败！";
					if (netRes.content.length() > 0) {
						strTishi += ("\n" + netRes.content);
					}
				}
				// Whether the submission succeeded or not, confirming this dialog ends the screen.
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("提示").setMessage(strTishi)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								WendaDetailActivity.this.finish();
							}
						});
				b.show();
			} else {
				// A failed request only shows a dialog and keeps the screen open, so the answers
				// remain and submission can be tried again.
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("提示")
						.setMessage("提交失败，请稍后重试")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						});
				b.show();
			}
		}
	}
}
