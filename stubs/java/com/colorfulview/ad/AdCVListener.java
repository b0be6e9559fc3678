/* Stand-in for the ColorfulView ad SDK's listener: the callbacks the app's ad views implement. Written from the app's callers, not the real library. */
package com.colorfulview.ad;

public interface AdCVListener {
	public void onReceivedAd();

	public void onFailedAd(int error);

	public void onShowAd();

	public void onClickAd();

	public void onPlayAdFinished();
}
