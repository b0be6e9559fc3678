package com.prilerex.digest.view;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * Bridge through which android.selection.js reports a selected word or a script error. Its methods
 * run on the WebView's script thread and forward straight to the listener.
 */
public class TextSelectionJavascriptInterface {

	/** The name the script calls the bridge by: window.TextSelection. */
	private static final String INTERFACE_NAME = "TextSelection";

	Context mContext;
	TextSelectionJavascriptInterfaceListener listener;

	public TextSelectionJavascriptInterface(Context context,
			TextSelectionJavascriptInterfaceListener listener) {
		mContext = context;
		this.listener = listener;
	}

	public String getInterfaceName() {
		return INTERFACE_NAME;
	}

	/**
	 * HTMLBounds is the selected word's rectangle on the page as JSON
	 * ({"left":..,"top":..,"right":..,"bottom":..}).
	 */
	@JavascriptInterface
	public void tsjiSelectionChanged(String HTMLBounds, String selectedText) {
		if (listener != null) {
			listener.tsjiSelectionChanged(HTMLBounds, selectedText);
		}
	}

	@JavascriptInterface
	public void tsjiJSError(String error) {
		if (listener != null) {
			listener.tsjiJSError(error);
		}
	}
}
