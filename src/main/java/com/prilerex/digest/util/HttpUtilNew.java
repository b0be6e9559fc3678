/*
 * Fetches one URL on its own thread, reads the body as UTF-8 text and, depending on which flag is
 * set, parses it with Gson and stores columns, breaking news or articles through TempData.da.
 * Progress goes to the given Handler as message codes: init before connecting, end after storing,
 * error on any exception. The caller sets urlStr, the flags and the ids before ThreadStart, and
 * can read result_string after the end message.
 */
package com.prilerex.digest.util;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.prilerex.digest.data.ArticleMap;
import com.prilerex.digest.data.ColumnMap;
import com.prilerex.digest.data.TempData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpUtilNew implements Runnable {
	public static final int MESSAGE_INIT_NEW = 1;
	public static final int MESSAGE_STATUS_NEW = 2;
	public static final int MESSAGE_END_NEW = 3;
	public static final int MESSAGE_ERROR_NEW = 4;

	public String result_string;
	public String urlStr;
	public boolean is_app = false;

	public boolean is_columns = false;
	
	public boolean is_articles = false;
	public int columens_id;
	
	public boolean is_articles_specila = false;
	public int special_id;
	
	Handler handler;
	Thread thread;
	boolean is_thread_run = true;
	Gson gson = new Gson();

	/**
	 * The thread is built once here, so each instance can be started only once; a second
	 * ThreadStart throws IllegalThreadStateException.
	 */
	public HttpUtilNew(Handler handler) {// 构造函数
		this.handler = handler;
		this.thread = new Thread(this);
	}

	public void run() {
		long sendTime = System.currentTimeMillis();
		SendMSG(MESSAGE_INIT_NEW);
		StringBuilder response_string = new StringBuilder("");

		URL url = null;
		// A malformed URL leaves url null, so openConnection below throws, and the catch sends the
		// error message instead of the end message.
		try {
			url = new URL(urlStr);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		HttpURLConnection urlConnection = null;
		BufferedReader in = null;
		try {
			urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setConnectTimeout(10000);
			urlConnection.connect();

			in = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream(), "utf-8"));
			while (is_thread_run) {
				// readLine drops line terminators, so the lines are joined with no separator.
				String strRead = in.readLine();
				if (strRead == null) {
					break;
				}
				response_string.append(strRead);

			}
			in.close();
			result_string = response_string.toString();

			if (!is_app) {
				// Only the first true flag is handled, in the order columns, articles, special;
				// with no flag set the body is only kept in result_string.
				if (is_columns) {
					ColumnMap sourceresp = gson.fromJson(result_string, ColumnMap.class);
					
					// Existing rows are deleted before inserting, so the stored columns and
					// breaking news are replaced rather than appended to.
					TempData.da.deleteAllColumns(0);
					
					TempData.da.deleteBreakings(0);
					
					TempData.da.insertAllColumns(0, sourceresp.columns);
					
					TempData.da.insertBreakings(sourceresp.breakingNews, 0);
					
					
				}else if(is_articles){
					// The article endpoints return a bare JSON array; wrapping it as the articles
					// field lets Gson map it onto ArticleMap.
					String allresponse = "{ \"articles\":"+result_string+ "}";
					ArticleMap columnresp = gson.fromJson(allresponse, ArticleMap.class);
					
					TempData.da.insertColumnArticles(this.columens_id, columnresp.articles);
					
					
				}else if(is_articles_specila){
					String allresponse = "{ \"articles\":"+result_string+ "}";
					ArticleMap columnresp = gson.fromJson(allresponse, ArticleMap.class);					
					TempData.da.insertSpecialArticles(this.special_id, columnresp.articles);
					
					
				}
				
			}

			SendMSG(MESSAGE_END_NEW);
			is_thread_run = false;

		} catch (Exception e) {

			e.printStackTrace();
			SendMSG(MESSAGE_ERROR_NEW);
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
			}
			if (urlConnection != null) urlConnection.disconnect();
		}

	}

	// 借助Message来传递，发送通知
	public void SendMSG(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	// 开启线程
	public void ThreadStart() {
		is_thread_run = true;
		thread.start();
	}

}
