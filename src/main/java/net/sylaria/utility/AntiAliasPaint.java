/*
 * Paint whose anti-aliasing always stays on: every constructor enables it, outside setAntiAlias
 * calls do nothing, and reset turns it back on and drops any shader.
 */
package net.sylaria.utility;

import android.graphics.Paint;

public class AntiAliasPaint extends Paint {

	public AntiAliasPaint() {
		super();
		super.setAntiAlias(true);
	}

	public AntiAliasPaint(int flags) {
		super(flags);
		super.setAntiAlias(true);
	}

	public AntiAliasPaint(Paint paint) {
		super(paint);
		super.setAntiAlias(true);
	}

	@Override
	public void setAntiAlias(boolean aaFlag) {
		// 如果没重写一个空方法，则无法阻止外部调用
	}

	@Override
	public void reset() {
		super.reset();
		super.setAntiAlias(true);
		super.setShader(null);
	}

}
