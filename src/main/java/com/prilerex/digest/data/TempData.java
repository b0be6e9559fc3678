/*
 * Holds the app's shared runtime state as static fields, which any class reads and changes
 * directly. The fields cover screen size, the view and name stacks, per-section article maps and
 * id lists, cached bitmaps with their ImageViews, video playback position and font sizes.
 * getTemplateReturn and getTemplateReturnRandom pick three entries from template_type whose summed
 * article and picture counts fit the totals given. getTemplateType maps an exact count pair back
 * to a template number. clearAllTemp empties the loaded article data and both stacks,
 * getNowQuarter sets now_quarter from the current month, and getMenuState rebuilds
 * left_menu_state_data from stored menu settings.
 */
package com.prilerex.digest.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.colorfulview.ad.AdCVImage;
import com.prilerex.digest.util.DatabaseAdapter;
import com.prilerex.digest.view.ArticleDetailCellView;
import com.prilerex.digest.view.TextSelectionWebView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.Stack;

/**
 * The lint suppression covers the HashMap<Integer, ...> fields below, which lint would otherwise
 * flag as candidates for SparseArray.
 */
@SuppressLint("UseSparseArrays")
public class TempData {
	public static boolean is_init_view_over = false;// 是否初始化完毕
	/**
	 * clearAllTemp empties view_stack and name_stack by popping each until its size is 0;
	 * name_stack is a raw Stack and so accepts objects of any type.
	 */
	public static Stack<View> view_stack = new Stack<View>();
	public static Stack name_stack = new Stack();
	/**
	 * Stays 0 until getNowQuarter sets it to a value from 1 to 4.
	 */
	public static int now_quarter = 0;// 当前季度
	public static int screen_hight = 0;// 屏幕高度
	public static int screen_width = 0; // 屏幕宽度
	public static int special_index = 0; // 首页大图的index
	public static DatabaseAdapter da;
	public static boolean is_article_save;

	/**
	 * getMenuState clears this list and refills it with six entries in a fixed order, China first
	 * and Opinion last.
	 */
	public static ArrayList<LeftMenuStateData> left_menu_state_data = new ArrayList<LeftMenuStateData>();// 左边栏menu状态
	public static int ciba_left_padding = 0;// 左滑右出的时候，左侧留白的值

	public static ArticleDetailCellView arictle_show_now;// 当前显示的ArticleDetailCellView

	public static TemplateReturn top_news_template_return;// top_news展示的模板
	public static TemplateReturn china_template_return;// china展示的模板
	public static TemplateReturn world_template_return;// world展示的模板
	public static TemplateReturn business_template_return;// business展示的模板
	public static TemplateReturn sports_template_return;// sports展示的模板
	public static TemplateReturn culture_life_template_return;// culture life展示的模板
	public static TemplateReturn opinion_template_return;// opinion展示的模板

	/**
	 * getMenuState uses the same literal names for its six entries, China through Opinion, so
	 * these strings and the left menu agree only while both stay unchanged; Top News, Special,
	 * Photo and Video get no left-menu entry there.
	 */
	public static String top_news = "Top News";// 顶部的menu
	public static String special = "Special";
	public static String photo = "Photo";// 顶部的menu
	public static String video = "Video";// 顶部的menu
	public static String china = "China";// 顶部的menu
	public static String world = "World";// 顶部的menu
	public static String business = "Business";// 顶部的menu
	public static String sports = "Sports";// 顶部的menu
	public static String culture_life = "Culture & Life";// 顶部的menu
	public static String opinion = "Opinion";// 顶部的menu
	public static int context_menu_index = 0;// 当前显示的index

	public static ArticleData article_data_map;
	// 对应TOP NEWS
	public static HashMap<Integer, ArticleData> top_news_articl_map = new LinkedHashMap<Integer, ArticleData>();
	/**
	 * Like top_news_articl_map, each map here is a LinkedHashMap behind the HashMap type, so
	 * iterating it follows insertion order.
	 */
	public static HashMap<Integer, ArticleData> photo_articl_map = new LinkedHashMap<Integer, ArticleData>();// 图片集
	public static HashMap<Integer, ArticleData> video_articl_map = new LinkedHashMap<Integer, ArticleData>();
	public static HashMap<Integer, ArticleData> china_articl_map = new LinkedHashMap<Integer, ArticleData>();
	public static HashMap<Integer, ArticleData> world_articl_map = new LinkedHashMap<Integer, ArticleData>();
	public static HashMap<Integer, ArticleData> business_articl_map = new LinkedHashMap<Integer, ArticleData>();
	public static HashMap<Integer, ArticleData> sports_articl_map = new LinkedHashMap<Integer, ArticleData>();
	public static HashMap<Integer, ArticleData> culture_life_articl_map = new LinkedHashMap<Integer, ArticleData>();
	public static HashMap<Integer, ArticleData> opinion_articl_map = new LinkedHashMap<Integer, ArticleData>();

	/**
	 * clearAllTemp does not empty these seven id lists, unlike the maps above and the picture and
	 * no-picture lists below.
	 */
	public static ArrayList<Integer> top_news_articl_id = new ArrayList<Integer>();
	public static ArrayList<Integer> china_articl_id = new ArrayList<Integer>();
	public static ArrayList<Integer> world_articl_id = new ArrayList<Integer>();
	public static ArrayList<Integer> business_articl_id = new ArrayList<Integer>();
	public static ArrayList<Integer> sports_news_articl_id = new ArrayList<Integer>();
	public static ArrayList<Integer> culture_life_articl_id = new ArrayList<Integer>();
	public static ArrayList<Integer> opinion_articl_id = new ArrayList<Integer>();

	// article列表
	public static ArrayList<Integer> column_id_list = new ArrayList<Integer>();

	public static ArrayList<Integer> special_column_id_list = new ArrayList<Integer>();// special专栏的id
	public static ArrayList<HashMap<Integer, ArticleData>> special_column_map_list = new ArrayList<HashMap<Integer, ArticleData>>();// special专栏的数据map
	public static ArrayList<ArrayList<Integer>> special_column_id_array = new ArrayList<ArrayList<Integer>>();// special专栏的id集合

	// 模版中，有图文和无图的文章标题id列表
	public static ArrayList<Integer> top_news_articl_id_no_picture = new ArrayList<Integer>();
	public static ArrayList<Integer> top_news_articl_id_have_picture = new ArrayList<Integer>();
	public static ArrayList<Integer> china_articl_id_no_picture = new ArrayList<Integer>();
	public static ArrayList<Integer> china_articl_id_have_picture = new ArrayList<Integer>();
	public static ArrayList<Integer> world_articl_id_no_picture = new ArrayList<Integer>();
	public static ArrayList<Integer> world_articl_id_have_picture = new ArrayList<Integer>();
	public static ArrayList<Integer> business_articl_id_no_picture = new ArrayList<Integer>();
	public static ArrayList<Integer> business_articl_id_have_picture = new ArrayList<Integer>();
	public static ArrayList<Integer> sports_articl_id_no_picture = new ArrayList<Integer>();
	public static ArrayList<Integer> sports_articl_id_have_picture = new ArrayList<Integer>();
	public static ArrayList<Integer> culture_life_articl_id_no_picture = new ArrayList<Integer>();
	public static ArrayList<Integer> culture_life_articl_id_have_picture = new ArrayList<Integer>();
	public static ArrayList<Integer> opinion_articl_id_no_picture = new ArrayList<Integer>();
	public static ArrayList<Integer> opinion_articl_id_have_picture = new ArrayList<Integer>();

	public static ArrayList<Integer> photo_list_id_array = new ArrayList<Integer>();
	public static ArrayList<Integer> photo_count = new ArrayList<Integer>();
	public static ArrayList<Integer> video_list_id_array = new ArrayList<Integer>();

	public static ArrayList<ArticleListInformation> article_information = new ArrayList<ArticleListInformation>();

	/*********** 模版 **********/
	public static TemplateType template_type_1 = new TemplateType(3, 1);
	/**
	 * Each TemplateType is (article_count, picture_count); for example template_type_4 needs 4
	 * articles and 3 pictures, while template_type_9 and template_type_11 need no pictures.
	 */
	public static TemplateType template_type_2 = new TemplateType(2, 2);
	public static TemplateType template_type_3 = new TemplateType(6, 1);
	public static TemplateType template_type_4 = new TemplateType(4, 3);
	public static TemplateType template_type_5 = new TemplateType(3, 4);
	public static TemplateType template_type_6 = new TemplateType(8, 1);
	public static TemplateType template_type_7 = new TemplateType(5, 4);
	public static TemplateType template_type_8 = new TemplateType(6, 4);
	public static TemplateType template_type_9 = new TemplateType(10, 0);
	public static TemplateType template_type_10 = new TemplateType(5, 6);
	public static TemplateType template_type_11 = new TemplateType(11, 0);
	/**
	 * An entry's position here is one less than the number getTemplateType returns for its counts,
	 * and getTemplateReturn scans from the end, so reordering the entries changes the results of
	 * both methods.
	 */
	public static TemplateType[] template_type = { template_type_1,
			template_type_2, template_type_3, template_type_4, template_type_5,
			template_type_6, template_type_7, template_type_8, template_type_9,
			template_type_10, template_type_11 };

	public static boolean is_gallery_move = false;// gallery是否在fling
	public static boolean is_video_gallery_show = false;// videogallery是否显示
	public static boolean is_special_list_show = false;// specialList是否显示

	public static boolean is_clear_cache = false;// 是否清除缓存

	public static HashMap<Integer, TextSelectionWebView> web_view_clear = new HashMap<Integer, TextSelectionWebView>();
	public static HashMap<Integer, ArticleDetailCellView> web_view_clear1 = new HashMap<Integer, ArticleDetailCellView>();

	/**
	 * clearAllTemp leaves every bitmap and ImageView list in this group as it is.
	 */
	public static ArrayList<BitmapToImageViewData> bitmap_to_imageview = new ArrayList<BitmapToImageViewData>();// 按index顺序存储bitmap与imageview的关系
	public static ArrayList<Bitmap> bitmap_total = new ArrayList<Bitmap>();// bitmap全部的集合

	public static ArrayList<BitmapToImageViewData> bitmap_to_imageview_photo_detail_big = new ArrayList<BitmapToImageViewData>();// 按index顺序存储bitmap与imageview的关系
	public static ArrayList<Bitmap> bitmap_total_photo_detail_big = new ArrayList<Bitmap>();// bitmap全部的集合

	public static ArrayList<BitmapToImageViewData> bitmap_to_imageview_photo_detail_small = new ArrayList<BitmapToImageViewData>();// 按index顺序存储bitmap与imageview的关系
	public static ArrayList<Bitmap> bitmap_total_photo_detail_small = new ArrayList<Bitmap>();// bitmap全部的集合

	public static ArrayList<ImageView> save_photo_imageview = new ArrayList<ImageView>();
	public static ArrayList<Bitmap> save_photo_bitmap = new ArrayList<Bitmap>();

	public static ArrayList<ImageView> save_video_imageview = new ArrayList<ImageView>();
	public static ArrayList<Bitmap> save_video_bitmap = new ArrayList<Bitmap>();

	public static ArrayList<ImageView> save_article_imageview = new ArrayList<ImageView>();
	public static ArrayList<Bitmap> save_article_bitmap = new ArrayList<Bitmap>();

	public static ArrayList<ImageView> thumbnail_imageview = new ArrayList<ImageView>();
	public static ArrayList<Bitmap> thumbnail = new ArrayList<Bitmap>();

	public static int save_index = 0;

	public static boolean is_video_top_menu_show = false;// 在video页面，顶部menu是否展示
	public static boolean is_from_artcile_detail_to_photo_detail = false;// 是否由article detail进入photo detail，如果是，则要跳转至指定页面，否则不需要跳转

	public static ArrayList<TemplateListInformation> template_list_information = new ArrayList<TemplateListInformation>();

	public static AdCVImage mAdBtn;// 广告按钮

	public static ArrayList<PhotoDetailData> photodata_land_port = new ArrayList<PhotoDetailData>();// photo页面的数据(strip_name)

	public static String video_url = "";// 当前播放视频的url
	public static int video_position = 0;// 播放的seekto

	// 字体大小的起始值和级差
	public static int font_big_start = 22;
	public static int font_mid_start = 18;
	public static int font_small_start = 14;
	public static int font_big_degree = 6;
	public static int font_mid_degree = 4;
	public static int font_small_degree = 2;

	public static boolean is_cloumn_article_jump = false;
	public static int is_cloumn_article_data_type = 0;
	public static boolean is_cloumn_article_data_is_head = false;
	public static int save_cell_num_columns = 3;

	// 由模版所需要的数量，得到模版
	public static TemplateReturn getTemplateReturn(int article_total,
			int picture_total, boolean is_need_have_type_1) {
		// Returns the first set of three distinct templates whose article and picture sums both
		// fit the totals, or null if none does. Example with totals 20 and 10 and the flag set:
		// i=10 (11,0) and j=9 (5,6) are tried first, k from 8 down; k=4 (3,4) fits with 19
		// articles and 10 pictures but is skipped because k is not 0, and k=0 (3,1) gives 19 and
		// 7, returning types 1, 10 and 11.
		TemplateReturn tr = null;
		// The nested loops keep i > j > k, so each set holds three different templates and higher
		// indexes are tried first; an i of 0 or 1 leaves no room for j and k.
		for (int i = template_type.length - 1; i >= 0; i--) {

			for (int j = i - 1; j >= 0; j--) {
				for (int k = j - 1; k >= 0; k--) {
					if (is_need_have_type_1) {
						if (template_type[i].article_count
								+ template_type[j].article_count
								+ template_type[k].article_count <= article_total
								&& template_type[i].picture_count
										+ template_type[j].picture_count
										+ template_type[k].picture_count <= picture_total) {
							// With the flag, a fitting set is accepted only when k is 0
							// (template_type_1) and j is not 1 (template_type_2); any other
							// fitting set is passed over and the search continues.
							if (k == 0) {
								if (k == 0 && j == 1) {

								} else {
									// Arguments go lowest index first, so type1 always receives
									// template_type[k].
									tr = new TemplateReturn(template_type[k],
											template_type[j], template_type[i]);
									return tr;
								}

							}
						}
					} else {
						// Without the flag, the first fitting set in search order wins; in the
						// example above that is k=4, giving types 5, 10 and 11.
						if (template_type[i].article_count
								+ template_type[j].article_count
								+ template_type[k].article_count <= article_total
								&& template_type[i].picture_count
										+ template_type[j].picture_count
										+ template_type[k].picture_count <= picture_total) {
							tr = new TemplateReturn(template_type[k],
									template_type[j], template_type[i]);
							return tr;
						}
					}
				}
			}
		}
		// Reached only when no set fits both totals, so tr is still null here.
		return tr;
	}

	// 由模版所需要的数量，得到模版（随机方式）
	public static TemplateReturn getTemplateReturnRandom(int article_total,
			int picture_total) {
		// Draws random index triples until one fits both totals and passes the distinctness rules.
		// Callers need totals that some draw can meet: a picture_total of 1 never can, since
		// template_type_1 takes 1 picture and any two distinct entries from indexes 2 to 9 add at
		// least 1 more, so the loop would keep drawing.
		TemplateReturn tr = null;
		Random rand = new Random();
		while (true) {
			// nextInt(1) only yields 0, so type1 is always template_type_1.
			int k = rand.nextInt(1);
			// nextInt(10) yields 0 to 9, so template_type_11 at index 10 is never drawn.
			int j = rand.nextInt(10);
			int i = rand.nextInt(10);
			if (template_type[i].article_count + template_type[j].article_count
					+ template_type[k].article_count > article_total) {
				continue;
			}
			if (template_type[i].picture_count + template_type[j].picture_count
					+ template_type[k].picture_count > picture_total) {
				continue;
			}
			// Rejects repeated indexes and keeps indexes 0 and 1 out of the j and i slots, so j
			// and i always come from indexes 2 to 9, in either order.
			if (j == k || i == k || i == j || j == 0 || j == 1 || i == 0
					|| i == 1) {
				continue;
			}
			tr = new TemplateReturn(template_type[k], template_type[j],
					template_type[i]);
			return tr;

		}
	}

	/**
	 * Returns the template number for an exact (article, picture) pair, which is its template_type
	 * position plus one; for example (4, 3) gives 4, matching template_type_4 at index 3. Any pair
	 * not in the table returns 0.
	 */
	public static int getTemplateType(int article_total, int picture_total) {
		int type = 0;
		if (article_total == 3 && picture_total == 1) {
			type = 1;
		} else if (article_total == 2 && picture_total == 2) {
			type = 2;
		} else if (article_total == 6 && picture_total == 1) {
			type = 3;
		} else if (article_total == 4 && picture_total == 3) {
			type = 4;
		} else if (article_total == 3 && picture_total == 4) {
			type = 5;
		} else if (article_total == 8 && picture_total == 1) {
			type = 6;
		} else if (article_total == 5 && picture_total == 4) {
			type = 7;
		} else if (article_total == 6 && picture_total == 4) {
			type = 8;
		} else if (article_total == 10 && picture_total == 0) {
			type = 9;
		} else if (article_total == 5 && picture_total == 6) {
			type = 10;
		} else if (article_total == 11 && picture_total == 0) {
			type = 11;
		}
		return type;
	}

	/**
	 * Empties the section article maps, the column and special-column lists, the picture and
	 * no-picture id lists, the photo and video lists and the template and article information,
	 * then both stacks. Each field is checked for null before clear() because the fields are
	 * public and can be reassigned.
	 */
	public static void clearAllTemp() {
		if (top_news_articl_map != null) {
			top_news_articl_map.clear();
		}
		if (photo_articl_map != null) {
			photo_articl_map.clear();
		}
		if (video_articl_map != null) {
			video_articl_map.clear();
		}
		if (china_articl_map != null) {
			china_articl_map.clear();
		}
		if (world_articl_map != null) {
			world_articl_map.clear();
		}
		if (business_articl_map != null) {
			business_articl_map.clear();
		}
		if (sports_articl_map != null) {
			sports_articl_map.clear();
		}
		if (culture_life_articl_map != null) {
			culture_life_articl_map.clear();
		}
		if (opinion_articl_map != null) {
			opinion_articl_map.clear();
		}
		if (column_id_list != null) {
			column_id_list.clear();
		}
		if (special_column_id_list != null) {
			special_column_id_list.clear();
		}
		if (special_column_map_list != null) {
			special_column_map_list.clear();
		}
		if (special_column_id_array != null) {
			special_column_id_array.clear();
		}
		if (top_news_articl_id_no_picture != null) {
			top_news_articl_id_no_picture.clear();
		}
		if (top_news_articl_id_have_picture != null) {
			top_news_articl_id_have_picture.clear();
		}
		if (china_articl_id_no_picture != null) {
			china_articl_id_no_picture.clear();
		}
		if (china_articl_id_have_picture != null) {
			china_articl_id_have_picture.clear();
		}
		if (world_articl_id_no_picture != null) {
			world_articl_id_no_picture.clear();
		}
		if (world_articl_id_have_picture != null) {
			world_articl_id_have_picture.clear();
		}
		if (business_articl_id_no_picture != null) {
			business_articl_id_no_picture.clear();
		}
		if (business_articl_id_have_picture != null) {
			business_articl_id_have_picture.clear();
		}
		if (sports_articl_id_no_picture != null) {
			sports_articl_id_no_picture.clear();
		}
		if (sports_articl_id_have_picture != null) {
			sports_articl_id_have_picture.clear();
		}
		if (culture_life_articl_id_no_picture != null) {
			culture_life_articl_id_no_picture.clear();
		}
		if (culture_life_articl_id_have_picture != null) {
			culture_life_articl_id_have_picture.clear();
		}
		if (opinion_articl_id_no_picture != null) {
			opinion_articl_id_no_picture.clear();
		}
		if (opinion_articl_id_have_picture != null) {
			opinion_articl_id_have_picture.clear();
		}
		if (photo_list_id_array != null) {
			photo_list_id_array.clear();
		}
		if (photo_count != null) {
			photo_count.clear();
		}
		if (template_list_information != null) {
			template_list_information.clear();
		}
		if (article_information != null) {
			article_information.clear();
		}
		if (photodata_land_port != null) {
			photodata_land_port.clear();
		}
		if (video_list_id_array != null) {
			video_list_id_array.clear();
		}
		// The stacks get no null check, so they must still be non-null when this runs.
		while (view_stack.size()>0) {
			view_stack.pop();
		}
		while (name_stack.size()>0) {
			name_stack.pop();
		}
	}

	/**
	 * 得到当前季度
	 */
	public static void getNowQuarter() {
		// The result goes to now_quarter rather than being returned; for example, August gives
		// MONTH 7, so month is 8 and the quarter is 3.
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH从0开始
		int month = c.get(Calendar.MONTH) + 1;
		// The cases cover every month from 1 to 12, so after a call now_quarter always holds 1 to
		// 4.
		switch (month) {
		case 1:
		case 2:
		case 3:
			now_quarter = 1;
			break;
		case 4:
		case 5:
		case 6:
			now_quarter = 2;
			break;
		case 7:
		case 8:
		case 9:
			now_quarter = 3;
			break;
		case 10:
		case 11:
		case 12:
			now_quarter = 4;
			break;
		}
	}

	/**
	 * Rebuilds left_menu_state_data from scratch; clearing first keeps repeated calls from
	 * appending duplicate entries.
	 */
	public static void getMenuState(Activity activity) {
		left_menu_state_data.clear();
		// The bound 6 must match the switch cases; an extra index would fall through the switch
		// and leave menu_name unset before the lookups.
		for (int i = 0; i < 6; i++) {
			LeftMenuStateData lsd = new LeftMenuStateData();
			switch (i) {
			case 0:
				lsd.menu_name = "China";
				break;
			case 1:
				lsd.menu_name = "World";
				break;
			case 2:
				lsd.menu_name = "Business";
				break;
			case 3:
				lsd.menu_name = "Sports";
				break;
			case 4:
				lsd.menu_name = "Culture & Life";
				break;
			case 5:
				lsd.menu_name = "Opinion";
				break;
			}
			// Both lookups go through PropertyData with the same activity and use the menu name as
			// the key.
			lsd.is_show = PropertyData
					.getMenuData(activity, lsd.menu_name);
			lsd.index = PropertyData.getMenuDataIndex(
					activity, lsd.menu_name);
			left_menu_state_data.add(lsd);
		}
	}
}
