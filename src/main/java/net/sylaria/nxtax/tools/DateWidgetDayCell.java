/*
 * Draws one day of a month grid as a focusable view and reports taps and center/enter key presses
 * through an OnItemClick callback. setData must run before drawing: it stores the date, two lists
 * of day numbers and a 1-based month, which getColorBkg turns into the background color. onDraw
 * then paints the background, the centered day number, a larger red dot near the top when setDot
 * received a non-null list, and a smaller red dot near the bottom when TBLMemo returns data for
 * the current user and this cell's date string.
 */
package net.sylaria.nxtax.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.sylaria.center.TaxApplication;
import net.sylaria.center.struct.GetZqrlMonthItem;
import net.sylaria.center.struct.TBLMemo;
import net.sylaria.utility.AntiAliasPaint;

@SuppressLint("ViewConstructor")
public class DateWidgetDayCell extends View {

	// 按下时的透明度渐入动画时长
	public static int ANIM_ALPHA_DURATION = 100;
	/**
	 * Shared by every cell: when false, getColorBkg matches only the last day of each list; when
	 * true, it matches any day in the lists.
	 */
	public static boolean bISDuration = false;
	/**
	 * A pixel size passed straight to Paint.setTextSize, so it is not scaled by screen density.
	 */
	private static final int fTextSize = 28;

	// 点击接口
	public interface OnItemClick {
		void OnClick(DateWidgetDayCell daycell);
	}

	/**
	 * Stays null until setItemClick is called; doItemClick then does nothing.
	 */
	private OnItemClick itemClick = null;

	// 画笔
	private Paint pt = new Paint();
	// 绘制区域
	private RectF rect = new RectF();
	// 日期文字
	private String sDate = "";
	// 日期年月日
	private int iDateYear = 0;
	private int iDateMonth = 0;
	private int iDateDay = 0;

	/**
	 * Drawing checks only whether this is null; the items themselves are not read here.
	 */
	private ArrayList<GetZqrlMonthItem> dotItem = null;
	// 单元格是否选中
	private boolean bSelected = false;
	// 是否属于当前显示的月份
	private boolean bIsActiveMonth = false;
	// 是否触摸按下
	private boolean bTouchedDown = false;
	// 标记周六周日
	private boolean isWeekend = false;

	/**
	 * Day numbers; setData may replace these with other lists or with null, which getColorBkg
	 * tolerates.
	 */
	List<Integer> listG = new ArrayList<Integer>();
	List<Integer> listD = new ArrayList<Integer>();
	/**
	 * A 1-based month that getColorBkg compares with iDateMonth + 1; the initial -1 matches no
	 * month.
	 */
	private int month = -1;
	/**
	 * Field initializers run after super(context), so getContext() is already available here.
	 */
	private final float density = getContext().getResources().getDisplayMetrics().density;
	// 2dp、4dp 对应的像素值
	private final float dp2 = 2 * density;
	private final float dp4 = 4 * density;
	
	private RectF countRectF = new RectF();
	private Paint mPaint = new AntiAliasPaint();
	
	/**
	 * Fill color of the top dot; the bottom dot uses COUNT_BG_COLORS, which is the same red.
	 */
	private static final int COUNT_BG_COLOR = Color.rgb(255, 0, 0);
	private static final int COUNT_BG_COLORS = Color.rgb(255, 0, 0);

	public DateWidgetDayCell(Context context, int iWidth, int iHeight) {
		super(context);
		setFocusable(true);
		setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
	}

	public void setDot(ArrayList<GetZqrlMonthItem> item) {
		dotItem = item;
	}
	
	public ArrayList<GetZqrlMonthItem> getDot() {
		return dotItem;
	}
	

	// 格式化日期Calendar
	public Calendar getDate() {
		// clear() zeroes every field, time included, so the result is midnight of the stored day;
		// iDateMonth is 0-based like Calendar.MONTH.
		Calendar calDate = Calendar.getInstance();
		calDate.clear();
		calDate.set(Calendar.YEAR, iDateYear);
		calDate.set(Calendar.MONTH, iDateMonth);
		calDate.set(Calendar.DATE, iDateDay);
		return calDate;
	}

	// 格式化日期YYYY-MM-DD
	public String getDateString() {
		// Adds 1 to the 0-based month and zero-pads, so month 0 and day 5 end in -01-05.
		return String.format("%04d-%02d-%02d", iDateYear, iDateMonth + 1,
				iDateDay);
	}

	public void setData(int iYear, int iMonth, int iDay, int iActiveMonth,
			List<Integer> listG, List<Integer> listD, int month,
			boolean isWeekend) {
		iDateYear = iYear;
		iDateMonth = iMonth;
		iDateDay = iDay;

		// bIsActiveMonth needs iActiveMonth in the same 0-based numbering as iMonth; the lists are
		// kept by reference.
		sDate = Integer.toString(iDateDay);
		bIsActiveMonth = (iDateMonth == iActiveMonth);
		this.listG = listG;
		this.listD = listD;
		this.month = month;
		this.isWeekend = isWeekend;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 格式化绘制区域
		rect.set(0, 0, getWidth(), getHeight());
		// Shrinks the fill by 1 px on each side, so a thin seam shows between neighbouring cells.
		rect.inset(1, 1);

		boolean bFocused = IsViewFocused();
		// Order matters: background first, then the number, then the dots, so each later layer
		// stays visible.
		drawDayView(canvas, bFocused);
		drawDayNumber(canvas);
		if(dotItem != null){
			drawDot(canvas);
		}
		TaxApplication center = TaxApplication.getCenter();
		// Runs a memo lookup on every redraw, and skips it when currentUser is null.
		if (center.currentUser != null&&TBLMemo.getData(center.getdb(),center.currentUser.yhid,DateWidgetDayCell.this.getDateString())!=null) {
			drawDotS(canvas);
		}
	}
	
	protected void drawDot(Canvas canvas) {
		final float radiusRate = dp4;
		final float cx = getWidth() / 2;
		// getTop() is the view's offset inside its parent, so this y is that offset plus 15 px.
		final float cy = getTop()+15;
		mPaint.reset();
		mPaint.setColor(COUNT_BG_COLOR);
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(cx, cy, radiusRate, mPaint);
	}
	protected void drawDotS(Canvas canvas) {
		final float radiusRate = dp2;
		final float cx = getWidth() / 2;
		final float cy = getTop()+getHeight()-20;
		mPaint.reset();
		mPaint.setColor(COUNT_BG_COLORS);
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(cx, cy, radiusRate, mPaint);
	}

	public boolean IsViewFocused() {
		// A touch press counts as focus, from ACTION_DOWN until UP or CANCEL.
		return (isFocused() || bTouchedDown);
	}

	private void drawDayView( Canvas canvas,
			boolean bFocused) {
		// pt keeps the text settings from the previous drawDayNumber call; only the color is
		// changed here.
		pt.setColor(getColorBkg(iDateYear, iDateMonth, iDateDay, listG, listD,
				this.month));
		// 绘制背景
		canvas.drawRect(rect, pt);
	}
	
	public void drawDayNumber(Canvas canvas) {
		pt.setTypeface(null);
		pt.setAntiAlias(true);
		pt.setShader(null);
		pt.setFakeBoldText(true);

		pt.setTextSize(fTextSize);
		// Color precedence: weekend red beats the out-of-month color, which beats the
		// current-month color.
		pt.setColor(CalendarActivity.isPresentMonth_FontColor);
		pt.setUnderlineText(false);
		if (!bIsActiveMonth) {
			pt.setColor(CalendarActivity.unPresentMonth_FontColor);
		}
		
		if(isWeekend){
			pt.setColor(CalendarActivity.Calendar_Red);
		}
		int iPosX;

		// Centers horizontally: a 100 px wide view gives a rect 98 wide starting at x=1, and a 30
		// px wide text gives 1 + 49 - 15 = 35.
		iPosX = (int) rect.left + ((int) (rect.width()) >> 1)
				- ((int) (pt.measureText(sDate)) >> 1);

		// Centers the text box vertically: with height 100 and text height 33 this is 100 - 33
		// (67/2 in int math) = 67, then raised by the font's bottom metric.
		int iPosY = (int) (getHeight() - (getHeight() - getTextHeight()) / 2 - pt
				.getFontMetrics().bottom);

		// 绘制日期文字
		canvas.drawText(sDate, iPosX, iPosY, pt);

		pt.setUnderlineText(false);

	}

	private int getTextHeight() {
		// ascent() is negative, so negating it adds the full height above the baseline to the
		// descent below.
		return (int) (-pt.ascent() + pt.descent());
	}

	public static int getColorBkg(int y, int m, int d, List<Integer> dListG,
			List<Integer> dListD, int month) {
		int CORLOR = 0;
		// 仅当日期属于指定月份时按列表标记背景色
		if (month - 1 == m) {
			if (!bISDuration) {
				// Only the last element of each list counts: with listG [3, 10], listD [10] and d
				// 10 the result is isToday_BgColor_H, while d 3 gets the plain color.
				if (dListG != null && dListG.size() > 0
						&& dListG.get(dListG.size() - 1) == d) {
					if (dListD != null && dListD.size() > 0
							&& dListD.get(dListD.size() - 1) == d) {
						CORLOR = CalendarActivity.isToday_BgColor_H;
					} else {
						CORLOR = CalendarActivity.isToday_BgColor_G;
					}
				} else if (dListD != null && dListD.size() > 0
						&& dListD.get(dListD.size() - 1) == d) {
					CORLOR = CalendarActivity.isToday_BgColor_D;
				} else {
					CORLOR = CalendarActivity.Calendar_DayBgColor;
				}
			} else {
				// Flag sum: 1 if d is anywhere in dListG, 2 if it is in dListD, 3 if in both,
				// which picks G, D or H.
				int iFlag = 0;
				if (dListG != null) {
					for (int m2 = 0; m2 < dListG.size(); m2++) {
						// The Integer is unboxed to int for ==, so the values compare by number.
						if (dListG.get(m2) == d) {
							iFlag = iFlag + 1;
							break;
						}
					}
				}

				if (dListD != null) {
					for (int n = 0; n < dListD.size(); n++) {
						if (dListD.get(n) == d) {
							iFlag = iFlag + 2;
							break;
						}
					}
				}

				if (iFlag == 1) {
					CORLOR = CalendarActivity.isToday_BgColor_G;
				} else if (iFlag == 2) {
					CORLOR = CalendarActivity.isToday_BgColor_D;
				} else if (iFlag == 3) {
					CORLOR = CalendarActivity.isToday_BgColor_H;
				} else {
					CORLOR = CalendarActivity.Calendar_DayBgColor;
				}
			}
		} else {
			CORLOR = CalendarActivity.Calendar_DayBgColor;
		}

		return CORLOR;
	}

	// 设置让单元格处于选中状态
	@Override
	public void setSelected(boolean bEnable) {
		// Invalidates only when the state really changes.
		if (bSelected != bEnable) {
			bSelected = bEnable;
			invalidate();
		}
	}
	
	// 绑定点击事件回调函数
	public void setItemClick(OnItemClick itemClick) {
		this.itemClick = itemClick;
	}

	// 点击事件
	public void doItemClick() {
		if (itemClick != null) {
			itemClick.OnClick(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean bHandled = false;
		// ACTION_DOWN must return true so the view keeps receiving UP and CANCEL for the same
		// gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			bHandled = true;
			bTouchedDown = true;
			invalidate();
			startAlphaAnimIn(this);
		}

		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			bHandled = true;
			bTouchedDown = false;
			invalidate();
		}
		// UP clears the pressed look before firing the callback; any other action, such as MOVE,
		// returns false.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			{
				bHandled = true;
				bTouchedDown = false;
				invalidate();
			}
			doItemClick();
		}
		return bHandled;
	}

	// 键盘事件监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The super result is returned unchanged, so center and enter get the default handling and
		// also fire the click.
		boolean bResult = super.onKeyDown(keyCode, event);
		if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
				|| (keyCode == KeyEvent.KEYCODE_ENTER)) {
			doItemClick();
		}
		return bResult;
	}

	// 透明度渐入动画
	public static void startAlphaAnimIn(View view) {
		// Fades from half to full opacity over ANIM_ALPHA_DURATION milliseconds.
		AlphaAnimation anim = new AlphaAnimation(0.5f, 1.0f);
		anim.setDuration(ANIM_ALPHA_DURATION);
		anim.startNow();
		view.startAnimation(anim);
	}

	// 在单元格右上角绘制三角标记
	public void CreateReminder(Canvas canvas, int Color) {
		// Leaves pt in FILL_AND_STROKE style for later drawing; rect must already hold the bounds
		// set by onDraw.
		pt.setStyle(Paint.Style.FILL_AND_STROKE);
		pt.setColor(Color);

		Path path = new Path();
		// A right triangle whose legs along the top and right edges are a quarter of the width;
		// for a 98 px rect each leg is 24.5 px.
		path.moveTo(rect.right - rect.width() / 4, rect.top);
		path.lineTo(rect.right, rect.top);
		path.lineTo(rect.right, rect.top + rect.width() / 4);
		path.lineTo(rect.right - rect.width() / 4, rect.top);
		path.close();

		canvas.drawPath(path, pt);
	}
}
