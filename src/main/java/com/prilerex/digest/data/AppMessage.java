/*
 * Holds one message's title, content, two button labels and link.
 */
package com.prilerex.digest.data;

public class AppMessage {
	public int messageId;
	public String title;
	public String content;
	public String cancelButtonName;
	public String linkButtonName;
	public String link;
}
