/*
 * Small popup offering four text sizes. Showing it highlights the stored size in yellow. Tapping
 * an entry saves the new size through Utils, moves the highlight and then tells the optional
 * listener. Only the Context constructor inflates the layout and sets the four text views that
 * showAsUp, onClick and resetTextColor use.
 */
package net.sylaria.utility;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.sylaria.nxtax.R;

public class SetTextSizePopup extends PopupWindow implements OnClickListener {

	private TextView textSmall, textnormal, textLarge,textHuge;
	
	private AfterSelectSizeLinstener sizeLinstener;

	public SetTextSizePopup(Context context) {
		super(context);
		// The popup is 80dp by 140dp, converted with the app density; with density 2 this is 160
		// by 280 px.
		setWidth((int) (80 * Utils.getDensity()));
		setHeight((int) (140 * Utils.getDensity()));
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
		setOutsideTouchable(true);

		LinearLayout popupwindow = (LinearLayout) LayoutInflater.from(
				context).inflate(R.layout.text_size_popup, null);
		textSmall = (TextView) popupwindow.findViewById(R.id.text_size_small);
		textnormal = (TextView) popupwindow.findViewById(R.id.text_size_medium);
		textLarge = (TextView) popupwindow.findViewById(R.id.text_size_large);
		textHuge=(TextView)popupwindow.findViewById(R.id.text_size_huge);
		
		textSmall.setOnClickListener(this);
		textnormal.setOnClickListener(this);
		textLarge.setOnClickListener(this);
		textHuge.setOnClickListener(this);
		setContentView(popupwindow);
	}

	public SetTextSizePopup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SetTextSizePopup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void showAsUp(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Centres the popup horizontally over the anchor and places its bottom edge at the
		// anchor's top. An anchor 200 px wide with a 160 px popup gives an x offset of 20, and y
		// is the anchor's top minus 280.
		int xOffsize = (anchor.getWidth() - getWidth()) / 2;
		int yOffsize = getHeight();
		resetTextColor(Utils.getTextSizeSetting());
		showAtLocation(anchor, Gravity.NO_GRAVITY, location[0]+xOffsize,
				location[1] - yOffsize);
	}

	@Override
	public void onClick(View v) {
		int textSize;

		switch (v.getId()) {
		case R.id.text_size_small:
			textSize = Utils.TEXT_SIZE_SMALL;
			break;
		case R.id.text_size_large:
			textSize = Utils.TEXT_SIZE_LARGE;
			break;
		case R.id.text_size_huge:
			textSize = Utils.TEXT_SIZE_HUGE;
			break;
		// Covers the medium entry and any other id, so an unknown view falls back to medium.
		default:
			textSize = Utils.TEXT_SIZE_MEDIUM;
			break;
		}
		
		// The size is saved before the highlight and the callback, so a listener that reads
		// Utils.getTextSizeSetting sees the new value.
		Utils.setTextSize(textSize);
		
		
		resetTextColor(textSize);
		if(sizeLinstener!=null)
		{
			sizeLinstener.afterSelectSize(textSize);
		}
	}

	public void setSizeLinstener(AfterSelectSizeLinstener sizeLinstener) {
		this.sizeLinstener = sizeLinstener;
	}

	public interface AfterSelectSizeLinstener
	{
		void afterSelectSize(int textSize);
	}
	
	private void resetTextColor(int textSize)
	{
		// Exactly one entry turns yellow and the rest turn white; a value outside the four
		// constants leaves all colours unchanged.
		switch (textSize) {
		case Utils.TEXT_SIZE_SMALL:
			textLarge.setTextColor(Color.WHITE);
			textHuge.setTextColor(Color.WHITE);
			textnormal.setTextColor(Color.WHITE);
			textSmall.setTextColor(Color.YELLOW);
			break;
		case Utils.TEXT_SIZE_MEDIUM:
			textSmall.setTextColor(Color.WHITE);
			textLarge.setTextColor(Color.WHITE);
			textHuge.setTextColor(Color.WHITE);
			textnormal.setTextColor(Color.YELLOW);
			break;	
		case Utils.TEXT_SIZE_LARGE:
			textSmall.setTextColor(Color.WHITE);
			textHuge.setTextColor(Color.WHITE);
			textnormal.setTextColor(Color.WHITE);
			textLarge.setTextColor(Color.YELLOW);
			break;
		case Utils.TEXT_SIZE_HUGE:
			textSmall.setTextColor(Color.WHITE);
			textLarge.setTextColor(Color.WHITE);
			textnormal.setTextColor(Color.WHITE);
			textHuge.setTextColor(Color.YELLOW);
			break;
		default:
			break;
		}

	}
}
