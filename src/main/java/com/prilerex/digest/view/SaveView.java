/*
 * Shows the saved items of one kind in a grid, where save_index 1 means stories, 2 photos and 3
 * videos, each with its own adapter and header text. initData reloads the static aritcle_save list
 * from TempData.da and switches between the grid and an empty-state image; initGridView attaches
 * the adapter and an item click handler. is_edit works in reverse of its name: true is browse
 * mode, where a tap opens the item, and false is selection mode, where a tap toggles the item in
 * the static article_delete list. The delete button removes that selection from storage. A left
 * menu popup is built last and shown from the menu button.
 */
package com.prilerex.digest.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilerex.digest.R;
import com.prilerex.digest.activity.MainActivity;
import com.prilerex.digest.adapter.SaveArticleCellAdapter;
import com.prilerex.digest.adapter.SavePhotoCellAdapter;
import com.prilerex.digest.adapter.SaveVideoCellAdapter;
import com.prilerex.digest.data.ArticleData;
import com.prilerex.digest.data.ArticleMedia;
import com.prilerex.digest.data.ArticlePicture;
import com.prilerex.digest.data.PhotoDetailData;
import com.prilerex.digest.data.TempData;
import com.prilerex.digest.util.BitmapRecycler;
import com.prilerex.digest.util.ChinaDailyUtil;
import com.prilerex.digest.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SaveView {

	static String TAG = "SaveView";

	/**
	 * Picks the fetch type, adapter, header text and delete type: 1 for stories, 2 for photos, 3
	 * for videos.
	 */
	int save_index;

	Context my_context;
	LayoutInflater flater;

	public RelativeLayout my_layout;

	/**
	 * This is static, so every instance and every click handler read the list loaded by the most
	 * recent initData.
	 */
	public static ArrayList<ArticleData> aritcle_save = null;
	/**
	 * Position of the last story opened from the grid.
	 */
	public static int aritcle_save_index = 0;

	GridView gridview;
	ImageView imageview_no;
	ImageView imageview_delete;
	TextView textview_edit;
	TextView textview_information;

	/**
	 * Static, and reassigned by each new SaveView.
	 */
	public static ImageView imageview_menu;

	/**
	 * true shows the Edit label and hides the delete button; false shows Cancel, enables delete,
	 * and makes taps toggle selection.
	 */
	boolean is_edit = false;

	/**
	 * The selection outlives a SaveView because the list is static; a non-empty list makes the
	 * constructor reopen in selection mode.
	 */
	public static ArrayList<ArticleData> article_delete = new ArrayList<ArticleData>();

	SaveArticleCellAdapter save_article_adapter;
	SavePhotoCellAdapter save_photo_adapter;
	SaveVideoCellAdapter save_video_adapter;

	private void initWidget() {
		imageview_no = (ImageView) my_layout.findViewById(R.id.imageview_no);
		gridview = (GridView) my_layout.findViewById(R.id.gridview);
		imageview_delete = (ImageView) my_layout
				.findViewById(R.id.imageView_delete);
		textview_edit = (TextView) my_layout.findViewById(R.id.textview_edit);
		textview_information = (TextView) my_layout
				.findViewById(R.id.textview_information);
		imageview_menu = (ImageView) my_layout
				.findViewById(R.id.imageView_menu);

		// This first call sets the starting mode from the constructor's is_edit. false becomes
		// browse mode; true, meaning a selection was left over, becomes selection mode.
		setEditShow();
	}

	private void initWidgetEvent() {
		// 编辑按钮事件
		textview_edit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					setEditShow();
					break;
				}
				return true;
			}
		});

		// 删除按钮事件
		imageview_delete.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// Each selected article is deleted with the id of its first picture (for
					// stories and photos) or its first media (for videos), or 0 when there is
					// none; the last argument is save_index.
					for (int i = 0; i < article_delete.size(); i++) {
						ArticleData ad = article_delete.get(i);
						ArticlePicture ap = (ArticlePicture) ChinaDailyUtil
								.getHashMapFirstElementValue(ad.pictures);
						ArticleMedia am = (ArticleMedia) ChinaDailyUtil
								.getHashMapFirstElementValue(ad.medias);

						switch (save_index) {
						case 1: {
							if (ap == null) {
								// 说明这组图没有，只删除文章就行了
								TempData.da.deleteArticleSave(ad, 0, 1);
							} else {
								// 删除掉保存的数据即可，
								TempData.da.deleteArticleSave(ad,
										ap.pictureId, 1);
							}
						}
							break;
						case 2: {
							if (ap == null) {
								// 同上
								TempData.da.deleteArticleSave(ad, 0, 2);
							} else {
								TempData.da.deleteArticleSave(ad,
										ap.pictureId, 2);
							}
						}
							break;
						case 3: {
							if (am == null) {
								// 同上
								TempData.da.deleteArticleSave(ad, 0, 3);
							} else {
								TempData.da.deleteArticleSave(ad,
										am.mediaId, 3);
							}
						}
							break;
						}

						// Reloads aritcle_save and the grid after each single delete, so the count
						// shown below reflects every deletion.
						initData();
					}

					// The selection is cleared only after the loop, so the list is not changed
					// while it is being walked.
					article_delete.clear();

					// 刷新UI
					switch (save_index) {
					case 1:
						// Stories get a fresh adapter, while photos and videos reuse the adapter
						// made in initGridView.
						save_article_adapter = new SaveArticleCellAdapter(
								my_context);
						save_article_adapter.notifyDataSetChanged();
						gridview.setAdapter(save_article_adapter);

						textview_information.setText("SAVED STORIES ("
								+ aritcle_save.size() + ")");
						break;
					case 2:
						save_photo_adapter.notifyDataSetChanged();
						gridview.setAdapter(save_photo_adapter);

						textview_information.setText("SAVED PHOTOS ("
								+ aritcle_save.size() + ")");
						break;
					case 3:
						save_video_adapter.notifyDataSetChanged();
						gridview.setAdapter(save_video_adapter);

						textview_information.setText("SAVED VIDEOS ("
								+ aritcle_save.size() + ")");

						// 刷新视频画廊的保存状态
						MyVideoView.refreshVideoGallerySaveState();
						break;
					}

					// When nothing is left, the list controls, including the delete button, give
					// way to the empty-state image. Otherwise setEditShow returns to browse mode,
					// since this button is only enabled in selection mode.
					if (aritcle_save.size() == 0) {
						imageview_no.setVisibility(View.VISIBLE);
						textview_edit.setVisibility(View.GONE);
						gridview.setVisibility(View.GONE);
						imageview_delete.setVisibility(View.GONE);
						textview_information.setVisibility(View.GONE);
					} else {
						setEditShow();
					}
					break;
				}
				return true;
			}
		});

		// menu按钮事件
		imageview_menu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// Reads the static popup at touch time, so it shows the popup built by the
					// newest SaveView, offset 50,50 from the root view's top-left.
					mPopupWindow.showAtLocation(my_layout.getRootView(),
							Gravity.LEFT | Gravity.TOP, 50, 50);
					break;
				}
				return true;
			}
		});
	}

	// 先读取文章数据
	private void initData() {
		gridview.setVisibility(View.GONE);

		switch (save_index) {
		case 1:
			// A null result leaves aritcle_save empty (the delete handler reads its size), which takes the empty-state branch below.
			if (TempData.da.fetchTypeArticleSaves(1) != null) {
				aritcle_save = new ArrayList<ArticleData>(
						TempData.da.fetchTypeArticleSaves(1));

				textview_information.setText("SAVED STORIES ("
						+ aritcle_save.size() + ")");
			} else {
				aritcle_save = new ArrayList<ArticleData>();
			}
			break;
		case 2:
			if (TempData.da.fetchTypeArticleSaves(2) != null) {
				aritcle_save = new ArrayList<ArticleData>(
						TempData.da.fetchTypeArticleSaves(2));

				textview_information.setText("SAVED PHOTOS ("
						+ aritcle_save.size() + ")");
			} else {
				aritcle_save = new ArrayList<ArticleData>();
			}
			break;
		case 3:
			if (TempData.da.fetchTypeArticleSaves(3) != null) {
				aritcle_save = new ArrayList<ArticleData>(
						TempData.da.fetchTypeArticleSaves(3));

				textview_information.setText("SAVED VIDEOS ("
						+ aritcle_save.size() + ")");
			} else {
				aritcle_save = new ArrayList<ArticleData>();
			}
			break;
		}

		// A save_index outside 1–3 skips the switch and keeps whatever static list an earlier load
		// left.
		if (aritcle_save != null && aritcle_save.size() > 0) {
			imageview_no.setVisibility(View.GONE);
			textview_edit.setVisibility(View.VISIBLE);
			gridview.setVisibility(View.VISIBLE);
			textview_information.setVisibility(View.VISIBLE);

			initGridView();
		} else {
			// The delete button is not touched here; setEditShow and the delete handler control
			// it.
			imageview_no.setVisibility(View.VISIBLE);
			textview_edit.setVisibility(View.GONE);
			gridview.setVisibility(View.GONE);
			textview_information.setVisibility(View.GONE);
		}
	}

	private void initGridView() {
		switch (save_index) {
		case 1:
			save_article_adapter = new SaveArticleCellAdapter(my_context);
			gridview.setAdapter(save_article_adapter);

			// Stories use two columns with 10 px spacing; photos and videos take their column
			// count from TempData.save_cell_num_columns.
			gridview.setNumColumns(2);
			gridview.setHorizontalSpacing(10);
			break;
		case 2:
			save_photo_adapter = new SavePhotoCellAdapter(my_context);
			gridview.setAdapter(save_photo_adapter);

			gridview.setNumColumns(TempData.save_cell_num_columns);
			break;
		case 3:
			save_video_adapter = new SaveVideoCellAdapter(my_context);
			gridview.setAdapter(save_video_adapter);

			gridview.setNumColumns(TempData.save_cell_num_columns);
			break;
		}

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (save_index) {
				case 1:
					// In browse mode a story opens as a single-page ArticleDetailView.
					// web_view_clear1 is emptied first, so it holds only this story's cell view,
					// keyed by article id, and ArticleDetailCellView.my_layout is read right after
					// acv is built.
					if (is_edit) {
						aritcle_save_index = position;

						ArrayList<View> pageViews = new ArrayList<View>();
						ArticleDetailCellView acv = new ArticleDetailCellView(
								my_context, SaveView.aritcle_save
										.get(position));
						TempData.web_view_clear1.clear();
						TempData.web_view_clear1.put(
								SaveView.aritcle_save.get(position).articleId,
								acv);
						pageViews.add(ArticleDetailCellView.my_layout);
						ArticleDetailView adv = new ArticleDetailView(
								my_context, pageViews, 999);
						TempData.view_stack.push(adv.my_layout);
						TempData.name_stack.push("SaveView");
						MainActivity.jumpPage(false);
					} else {
						// Selection toggles the cell's own delete marker: showing it adds the
						// article, and hiding it removes the article. ArrayList.remove drops the
						// first element equal to it.
						ImageView imageview = (ImageView) view
								.findViewById(R.id.imageView_delete);
						if (imageview.getVisibility() == View.GONE) {
							imageview.setVisibility(View.VISIBLE);
							article_delete
									.add(SaveView.aritcle_save.get(position));
						} else {
							article_delete
									.remove(SaveView.aritcle_save.get(position));
							imageview.setVisibility(View.GONE);
						}
					}
					break;
				case 2:
					if (is_edit) {
						// Photo-detail bitmaps are released before the new detail view is built.
						// Only this article's pictures are listed, and the view opens at index 0.
						BitmapRecycler.releaseAllPhotoDetailBitmap();

						ArrayList<PhotoDetailData> photodata = new ArrayList<PhotoDetailData>();
						ArticleData aritcle_data_temp = SaveView.aritcle_save
								.get(position);

						Iterator<Map.Entry<Integer, ArticlePicture>> iter_temp = aritcle_data_temp.pictures
								.entrySet().iterator();
						while (iter_temp.hasNext()) {

							ArticlePicture ap = iter_temp.next().getValue();

							String image_small_temp = UrlUtil.getPictureUrl(
									aritcle_data_temp.path,
									String.valueOf(aritcle_data_temp.articleId),
									ap.file);
							String image_big_temp = UrlUtil.getPictureUrl(
									aritcle_data_temp.path,
									String.valueOf(aritcle_data_temp.articleId),
									ap.fileHD);

							PhotoDetailData pdd_temp = new PhotoDetailData();
							pdd_temp.article = aritcle_data_temp;
							pdd_temp.url_big_image = image_big_temp;
							pdd_temp.url_small_image = image_small_temp;
							pdd_temp.picture_description = ap.description;

							photodata.add(pdd_temp);
						}

						PhotoDetailView pdv = new PhotoDetailView(my_context,
								photodata, 0);

						TempData.photodata_land_port.clear();
						TempData.photodata_land_port = new ArrayList<PhotoDetailData>(
								photodata);

						TempData.view_stack.push(pdv.my_layout);
						TempData.name_stack.push("SaveView");
						MainActivity.jumpPage(false);

						TempData.is_from_artcile_detail_to_photo_detail = false;
					} else {
						ImageView imageview = (ImageView) view
								.findViewById(R.id.imageView_delete);
						if (imageview.getVisibility() == View.GONE) {
							imageview.setVisibility(View.VISIBLE);
							article_delete
									.add(SaveView.aritcle_save.get(position));
						} else {
							article_delete
									.remove(SaveView.aritcle_save.get(position));
							imageview.setVisibility(View.GONE);
						}
					}
					break;
				case 3:
					if (is_edit) {
						// The video is handed to any activity that handles ACTION_VIEW for
						// video/mp4; startActivity throws if no such activity exists.
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setDataAndType(
								Uri.parse(getVideoUrl(position)), "video/mp4");
						my_context.startActivity(intent);
					} else {
						ImageView imageview = (ImageView) view
								.findViewById(R.id.imageView_delete);
						if (imageview.getVisibility() == View.GONE) {
							imageview.setVisibility(View.VISIBLE);
							article_delete
									.add(SaveView.aritcle_save.get(position));
						} else {
							article_delete
									.remove(SaveView.aritcle_save.get(position));
							imageview.setVisibility(View.GONE);
						}
					}
					break;
				}
			}
		});
	}

	/**
	 * The steps run in order: widgets are found before their listeners are set and before initData
	 * fills them, and the popup comes last.
	 */
	public SaveView(Context context, int index) {
		my_context = context;
		flater = LayoutInflater.from(my_context);
		save_index = index;

		my_layout = (RelativeLayout) flater.inflate(R.layout.save_layout, null);

		if (article_delete.size() > 0) {
			is_edit = true;
		}

		initWidget();
		initWidgetEvent();
		initData();

		initMenuPopUpWindow();
	}

	/**
	 * Leaving selection mode with a non-empty selection rebinds the grid's adapter and clears
	 * article_delete, discarding the selection.
	 */
	private void setEditShow() {
		if (!is_edit) {
			imageview_delete.setVisibility(View.GONE);
			imageview_delete.setEnabled(false);
			textview_edit.setText("Edit");
			is_edit = true;

			if (article_delete != null && article_delete.size() > 0) {
				if (save_index == 1) {
					save_article_adapter = new SaveArticleCellAdapter(
							my_context);
					save_article_adapter.notifyDataSetChanged();
					gridview.setAdapter(save_article_adapter);
					article_delete.clear();
				} else if (save_index == 2) {
					save_photo_adapter.notifyDataSetChanged();
					gridview.setAdapter(save_photo_adapter);
					article_delete.clear();
				} else if (save_index == 3) {
					save_video_adapter.notifyDataSetChanged();
					gridview.setAdapter(save_video_adapter);
					article_delete.clear();
				}
			}
		} else {
			imageview_delete.setVisibility(View.VISIBLE);
			imageview_delete.setEnabled(true);
			textview_edit.setText("Cancel");
			is_edit = false;
		}
	}

	/**
	 * Builds the video URL from the first media entry's file, using the same path and id scheme as
	 * pictures.
	 */
	private String getVideoUrl(int i) {
		HashMap<Integer, ArticleMedia> media = aritcle_save.get(i).medias;
		String str_path = aritcle_save.get(i).path;
		int str_article_id = aritcle_save.get(i).articleId;
		String str_file = aritcle_save.get(i).medias
				.get(ChinaDailyUtil.getHashMapFirstElement(media)).file;

		return UrlUtil.getPictureUrl(str_path,
				String.valueOf(str_article_id), str_file);
	}

	public static PopupWindow mPopupWindow;
	View menu_view;

	LeftMenuView left_menu;

	// 初始化menu的视图
	private void initMenuPopUpWindow() {
		// The popup is rebuilt on each construction and replaces the static one. It is 300 px
		// wide, its height fits the menu content, and it is focusable and receives outside
		// touches.
		left_menu = new LeftMenuView(my_context);
		menu_view = left_menu.my_linear_layout;
		mPopupWindow = new PopupWindow(my_context);
		mPopupWindow.setWidth(300);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setContentView(menu_view);
		// 设置动画
		mPopupWindow.setAnimationStyle(R.style.PopupAnimationLeft);
		mPopupWindow.update();
	}
}
