/*
 * Callbacks for script errors and for selection changes carrying bounds and selected text.
 */
package com.prilerex.digest.view;

public interface TextSelectionJavascriptInterfaceListener {

	public void tsjiJSError(	String error);

	public void tsjiSelectionChanged(	String HTMLBounds,	String selectedText);

}
