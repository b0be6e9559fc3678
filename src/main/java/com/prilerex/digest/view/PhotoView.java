/*
 * Builds one page of the photo section: it inflates one of three grid layouts, fills each image
 * slot from an article in TempData.photo_articl_map chosen through have_picture, and opens a
 * full-screen photo detail when a slot is tapped. The constructor creates a Handler and an
 * ImageEngine before anything else, because building the slots downloads any picture missing from
 * local storage through that engine. For a download notice, the Handler removes an image whose
 * file does not decode, or else releases bitmaps on the main view pager. Each slot is recorded in
 * TempData.bitmap_to_imageview with this page's index for the bitmap callback. A tap flattens
 * every photo page into one picture list and opens the detail view at the tapped article's first
 * picture.
 */
package com.prilerex.digest.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilerex.digest.R;
import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.data.ArticleData;
import com.prilerex.digest.data.ArticlePicture;
import com.prilerex.digest.data.BitmapToImageViewData;
import com.prilerex.digest.data.PhotoDetailData;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.util.BitmapRecycler;
import com.prilerex.digest.util.ChinaDailyUtil;
import com.prilerex.digest.util.Constant;
import com.prilerex.digest.util.FileUtil;
import com.prilerex.digest.util.ImageEngine;
import com.prilerex.digest.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class PhotoView {

	static String TAG = "PhotoView";

	/**
	 * Layout choice: 1 and 3 inflate eight image slots and 2 inflates seven; only these three
	 * values are handled.
	 */
	public int template_choose = 0;

	// 数据中对应的索引
	ArrayList<Integer> have_picture = new ArrayList<Integer>();

	Context my_context;

	public RelativeLayout main_relative_layout;

	private LayoutInflater flater;

	ImageEngine image_engine;

	/**
	 * One entry per slot of the chosen layout; slot i shows the article at have_picture.get(i).
	 */
	ImageView[] imageview;

	// 当前是哪一页，供bitmap回调做参数用
	int now_page_index;

	Handler uihandler;

	// 标记当前按下的是那个文章
	int now_press_index;

	// 视图数据类型
	public int data_type = 1;

	/**
	 * have_p must hold at least as many indices as the chosen layout has slots, because one index
	 * is read per slot. It is copied, so later changes by the caller do not shift the slots.
	 */
	public PhotoView(Context context, int template_index,
			ArrayList<Integer> have_p, int dt, int npi) {
		template_choose = template_index;
		flater = LayoutInflater.from(context);
		my_context = context;
		now_page_index = npi;

		// For a download or already-present notice, msg.obj is the image URL. If the local file
		// for that URL does not decode into a bitmap, both the file and the stored image record
		// are removed. Otherwise, bitmaps held by the main view pager go to BitmapRecycler.
		uihandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 图片加载后位图为空
				if (msg.what == Constant.NOTIFY_IMAGE_DOWNLOAD || msg.what == Constant.NOTIFY_IMAGE_ALREADYHAVE) {
					if (FileUtil.getBitmapFormFile(my_context,
							ChinaDailyUtil.getImageLocalPath((String) msg.obj)) == null) {
						FileUtil.deleteFile(ChinaDailyUtil
								.getImageLocalPath((String) msg.obj));
						TempData.da.deleteImage((String) msg.obj);
					} else {
						BitmapRecycler.releaseBitmap(my_context,
								MainViewPager.viewPager);
					}
				}
				super.handleMessage(msg);
			}
		};
		// This must exist before initView, which requests missing images through it.
		image_engine = new ImageEngine(my_context, uihandler);
		image_engine.start(TempData.da);

		if (have_p != null) {
			have_picture = new ArrayList<Integer>(have_p);
		}
		data_type = dt;

		// The order matters: initView creates the imageview array that initEvent walks, and it
		// reads the have_picture list set just above.
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		switch (template_choose) {
		case 1:
			main_relative_layout = (RelativeLayout) flater.inflate(
					R.layout.photo_layout_type1, null);
			initArticleAndPictureWedgit(main_relative_layout, 8);

			break;
		case 2:
			main_relative_layout = (RelativeLayout) flater.inflate(
					R.layout.photo_layout_type2, null);
			initArticleAndPictureWedgit(main_relative_layout, 7);

			break;
		case 3:
			main_relative_layout = (RelativeLayout) flater.inflate(
					R.layout.photo_layout_type3, null);
			initArticleAndPictureWedgit(main_relative_layout, 8);
		}

		// All three layout variants share this header id.
		TextView textview_typehead = (TextView) main_relative_layout
				.findViewById(R.id.textView_head);
		textview_typehead.setText("PHOTO");
	}

	private void initEvent() {

		for (int index = 0; index < imageview.length; index++) {
			final int i = index;
			// There is one listener per slot. The loop index is captured as the final i, so each
			// listener knows its own slot.
			imageview[i].setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					// Only finger-up opens the detail. Returning true consumes every touch event
					// on the slot.
					case MotionEvent.ACTION_UP:
						now_press_index = i;

						Log.d(TAG, "now you press imageview " + now_press_index);

						{
							ArticleData aritcle_data = TempData.photo_articl_map
									.get(have_picture.get(now_press_index));

							ArrayList<PhotoDetailData> photodata = new ArrayList<PhotoDetailData>();
							ArrayList<ArticleData> al_total = new ArrayList<ArticleData>();

							int photoIndex = 0;

							// Flattens the have_picture lists of every photo page, in page order,
							// so the detail view can page through all photos and not just this
							// page's.
							for (int page_index = 0; page_index < MainActivity.page_array_photo
									.size(); page_index++) {
								for (int pic_index = 0; pic_index < MainActivity.page_array_photo
										.get(page_index).have_picture.size(); pic_index++) {
									al_total.add(TempData.photo_articl_map
											.get(MainActivity.page_array_photo
													.get(page_index).have_picture
													.get(pic_index)));
								}
							}

							int now_photo_select = 0;

							// photoIndex counts the pictures added so far, so when the tapped
							// article is reached it equals the position of that article's first
							// picture. Example: article A has 3 pictures and B has 2; tapping B
							// gives now_photo_select 3. If the same article appears twice, the
							// last occurrence wins.
							for (int article_index = 0; article_index < al_total
									.size(); article_index++) {
								ArticleData aritcle_data_temp = al_total
										.get(article_index);
								if (aritcle_data_temp.articleId == aritcle_data.articleId) {

									now_photo_select = photoIndex;
								}
								Iterator<Map.Entry<Integer, ArticlePicture>> iter_temp = aritcle_data_temp.pictures
										.entrySet().iterator();
								while (iter_temp.hasNext()) {

									ArticlePicture ap = iter_temp.next()
											.getValue();

									// The small and high-definition URLs share the path and
									// article id and differ only in file versus fileHD.
									String image_small_temp = UrlUtil
											.getPictureUrl(
													aritcle_data_temp.path,
													String.valueOf(aritcle_data_temp.articleId),
													ap.file);
									String image_big_temp = UrlUtil
											.getPictureUrl(
													aritcle_data_temp.path,
													String.valueOf(aritcle_data_temp.articleId),
													ap.fileHD);

									PhotoDetailData pdd_temp = new PhotoDetailData();
									pdd_temp.article = aritcle_data_temp;
									pdd_temp.url_big_image = image_big_temp;
									pdd_temp.url_small_image = image_small_temp;
									pdd_temp.picture_description = ap.description;

									photodata.add(pdd_temp);

									photoIndex++;
								}
							}

							PhotoDetailView pdv = new PhotoDetailView(
									my_context, photodata, now_photo_select);

							TempData.photodata_land_port.clear();
							TempData.photodata_land_port = new ArrayList<PhotoDetailData>(
									photodata);

							// The layout and a matching name are pushed together, so view_stack
							// and name_stack stay paired.
							TempData.view_stack.push(pdv.my_layout);
							TempData.name_stack.push("PhotoDetailView");
							MainActivity.jumpPage(false);

							TempData.is_from_artcile_detail_to_photo_detail = false;
						}
						break;
					}
					return true;
				}
			});
		}
	}

	private void initData() {
	}

	/**
	 * Fills the first picture_count slots from imageView1 to imageView8, so only counts up to 8
	 * have matching ids. For each slot it starts a download when the local file is absent, shows a
	 * blank white placeholder, and records the slot with its page index and URL.
	 */
	private void initArticleAndPictureWedgit(RelativeLayout layout,
			int picture_count) {
		imageview = new ImageView[picture_count];

		for (int pic_index = 0; pic_index < picture_count; pic_index++) {
			// 赋值pic
			switch (pic_index) {
			case 0:
				imageview[pic_index] = (ImageView) layout
						.findViewById(R.id.imageView1);
				break;
			case 1:
				imageview[pic_index] = (ImageView) layout
						.findViewById(R.id.imageView2);
				break;
			case 2:
				imageview[pic_index] = (ImageView) layout
						.findViewById(R.id.imageView3);
				break;
			case 3:
				imageview[pic_index] = (ImageView) layout
						.findViewById(R.id.imageView4);
				break;
			case 4:
				imageview[pic_index] = (ImageView) layout
						.findViewById(R.id.imageView5);
				break;
			case 5:
				imageview[pic_index] = (ImageView) layout
						.findViewById(R.id.imageView6);
				break;
			case 6:
				imageview[pic_index] = (ImageView) layout
						.findViewById(R.id.imageView7);
				break;
			case 7:
				imageview[pic_index] = (ImageView) layout
						.findViewById(R.id.imageView8);
				break;
			}

			String image_url = getPictureUrl(pic_index);
			String image_file = ChinaDailyUtil.getImageLocalPath(image_url);
			// Checks the app's private files directory, so an image already stored there is not
			// fetched again.
			if (!FileUtil.checkLocalFileExist("/data/data/com.prilerex.digest/files/"
					+ image_file)) {
				image_engine.getImage(image_url);
			}

			imageview[pic_index].setImageResource(R.drawable.blank_white);

			// 将整个view保存下来
			BitmapToImageViewData btv = new BitmapToImageViewData();
			btv.page_index = now_page_index;
			btv.bitmap_url = image_url;
			btv.imageview = imageview[pic_index];
			TempData.bitmap_to_imageview.add(btv);
		}
	}

	// 取得一张图片的url
	private String getPictureUrl(int i) {
		// Uses the picture map entry picked by ChinaDailyUtil.getHashMapFirstElement, so each slot
		// shows a single picture of its article.
		HashMap<Integer, ArticlePicture> pictures = TempData.photo_articl_map
				.get(have_picture.get(i)).pictures;
		String str_path = TempData.photo_articl_map.get(have_picture.get(i)).path;
		int str_article_id = TempData.photo_articl_map.get(have_picture.get(i)).articleId;
		String str_file = TempData.photo_articl_map.get(have_picture.get(i)).pictures
				.get(ChinaDailyUtil.getHashMapFirstElement(pictures)).file;

		return UrlUtil.getPictureUrl(str_path,
				String.valueOf(str_article_id), str_file);
	}
}
