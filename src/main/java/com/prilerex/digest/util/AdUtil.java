/*
 * Sets up the caller's AdCVImage with a listener, fixed domain and divide values, hides it, and
 * returns that same instance.
 */
package com.prilerex.digest.util;

import android.view.View;

import com.colorfulview.ad.AdCVImage;
import com.colorfulview.ad.AdCVListener;
import com.prilerex.digest.activity.StartActivity;

public class AdUtil {

	/*
	 * 对广告进行初始化并显示
	 */
	public static AdCVImage initAdBtn(AdCVImage ad_bt, AdCVListener adListener,
			int ad_type) {
		ad_bt.init(10, 3);
		ad_bt.setAdListener(adListener);

		ad_bt.setVisibility(View.GONE);
		ad_bt.setDomain("ads.newsapp.example");

		ad_bt.setAdClickable(true);
		ad_bt.setDivide(400, 1300);

		// Type 1 shows the ad with StartActivity.start_type, types 2 and 3 call getAd(1), and any
		// other value leaves the view configured but idle.
		switch (ad_type) {
		case 1:
			ad_bt.setMediaPosition(15, 22);
			ad_bt.showAd(StartActivity.start_type);
			break;
		case 2:
			ad_bt.setMediaPosition(4, 20);
			ad_bt.getAd(1);
			break;
		case 3:
			ad_bt.setMediaPosition(15, 23);
			ad_bt.getAd(1);
			break;
		}

		return ad_bt;
	}
}
