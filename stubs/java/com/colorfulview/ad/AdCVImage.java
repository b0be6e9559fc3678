/* Stand-in for the ColorfulView ad SDK's ad view: shows a plain grey placeholder marked "AD" and calls the listener as an ad view would. Written from the app's callers, not the real library. */
package com.colorfulview.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdCVImage extends ImageView {

	private AdCVListener mListener;
	private boolean mAdClickable = false;

	public AdCVImage(Context context) {
		super(context);
	}

	public AdCVImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// The placeholder has no server to ask, so these settings change nothing.
	public void init(int a, int b) {
	}

	public void setDomain(String domain) {
	}

	public void setDivide(int a, int b) {
	}

	public void setMediaPosition(int a, int b) {
	}

	public void setAdListener(AdCVListener listener) {
		mListener = listener;
	}

	public void setAdClickable(boolean clickable) {
		mAdClickable = clickable;
		setClickable(clickable);
	}

	/** Loads the placeholder and reports onReceivedAd. */
	public void getAd(int type) {
		setImageBitmap(makePlaceholder());
		if (mListener != null) {
			mListener.onReceivedAd();
		}
	}

	/** Shows the placeholder and reports onShowAd. */
	public void showAd(int type) {
		setImageBitmap(makePlaceholder());
		if (mListener != null) {
			mListener.onShowAd();
		}
	}

	@Override
	public boolean performClick() {
		if (mAdClickable && mListener != null) {
			mListener.onClickAd();
		}
		return super.performClick();
	}

	private static Bitmap makePlaceholder() {
		Bitmap bmp = Bitmap.createBitmap(320, 50, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.DKGRAY);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(30);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("AD", 160, 36, paint);
		return bmp;
	}
}
