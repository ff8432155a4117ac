// Stand-in for the Google Mobile Ads AdView (ads are not rebuilt): an empty view that reports a loaded banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	/**
	 * XML attributes such as the ad size and unit id are not read here, unlike the real AdView.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	// The empty banner "loads" at once: the listener hears onAdLoaded on the main thread.
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	/**
	 * Pause, resume and destroy do nothing here, while the real AdView pauses, resumes and frees
	 * its banner.
	 */
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}

	// Measures as a 320x50 dp banner, so wrap_content does not take the whole parent.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (320 * density), widthMeasureSpec),
				resolveSize((int) (50 * density), heightMeasureSpec));
	}
}
