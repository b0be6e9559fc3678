// Word selection for TextSelectionWebView. startTouch(x, y) records the touched point (CSS pixels
// in the view); longTouch() selects the word at that point and reports it through the
// TextSelection bridge. Script errors go to the bridge's tsjiJSError.
var android = android || {};

android.selection = {
	touchX: 0,
	touchY: 0
};

android.selection.startTouch = function(x, y) {
	android.selection.touchX = x;
	android.selection.touchY = y;
};

android.selection.isWordChar = function(c) {
	return /[\w'\u00C0-\u024F-]/.test(c);
};

android.selection.longTouch = function() {
	try {
		var range = document.caretRangeFromPoint(android.selection.touchX, android.selection.touchY);
		if (!range || range.startContainer.nodeType != Node.TEXT_NODE) {
			return;
		}
		var node = range.startContainer;
		var text = node.nodeValue;
		var start = range.startOffset;
		var end = start;
		while (start > 0 && android.selection.isWordChar(text.charAt(start - 1))) {
			start--;
		}
		while (end < text.length && android.selection.isWordChar(text.charAt(end))) {
			end++;
		}
		if (start == end) {
			return;
		}
		range.setStart(node, start);
		range.setEnd(node, end);
		var sel = window.getSelection();
		sel.removeAllRanges();
		sel.addRange(range);
		var rect = range.getBoundingClientRect();
		var bounds = JSON.stringify({
			left: rect.left + window.scrollX,
			top: rect.top + window.scrollY,
			right: rect.right + window.scrollX,
			bottom: rect.bottom + window.scrollY
		});
		window.TextSelection.tsjiSelectionChanged(bounds, range.toString());
	} catch (e) {
		window.TextSelection.tsjiJSError(e.toString());
	}
};
