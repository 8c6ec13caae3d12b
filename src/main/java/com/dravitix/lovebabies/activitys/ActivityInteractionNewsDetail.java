/*
 * Shows one news item, fetched by the id in the launching intent's "news_id" extra. onCreate sets
 * up the header bar and builds a detail request from that id and the stored user id. It then
 * starts a background thread, which reports back through network_handler. The handler either
 * closes the screen with a failure toast or passes the news to f_show_news. f_show_news fills the
 * texts, loads the picture from the server, and wires the play button to hand the video address to
 * whatever app plays video.
 */
package com.dravitix.lovebabies.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.databases.table_interaction_news;
import com.dravitix.lovebabies.structures.interface_app_get_news_detail_req;
import com.dravitix.lovebabies.structures.interface_app_get_news_detail_resp;
import com.dravitix.lovebabies.threads.thread_interaction_get_news_detail;
import com.dravitix.lovebabies.wedget.slideingactivity.SlidingActivity;
import com.example.loveBaby.R;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 动态详情：标题、机构、时间、图片和内容；视频动态可以播放
 */
public class ActivityInteractionNewsDetail extends SlidingActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// it once the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_interaction_news_detail);
		((TextView) findViewById(R.id.head_title_textview)).setText(getString(R.string.title_news_detail));
		findViewById(R.id.head_right_imageview).setVisibility(View.GONE);
		findViewById(R.id.head_left_imageview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		interface_app_get_news_detail_req req = new interface_app_get_news_detail_req();
		req.setNews_id(getIntent().getStringExtra("news_id"));
		req.setUser_id(PreferencesUtils.getString(this, "user_id"));
		// The thread gets network_handler so that its result comes back on the main thread, where
		// the views may be touched.
		new thread_interaction_get_news_detail(network_handler, req).start();
	}

	private Handler network_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message is read as a response only when its what is 69635. Any other code, or a
			// response whose news is null, takes the failure path below.
			table_interaction_news news = msg.what == 69635 ? ((interface_app_get_news_detail_resp) msg.obj).getNews() : null;
			if (news == null) {
				Toast.makeText(ActivityInteractionNewsDetail.this, getString(R.string.query_failed), Toast.LENGTH_SHORT).show();
				// On failure the screen closes, so the detail layout is never left showing empty
				// texts.
				finish();
				return;
			}
			f_show_news(news);
		}
	};

	private void f_show_news(final table_interaction_news news) {
		((TextView) findViewById(R.id.news_detail_title_textview)).setText(news.getNews_title());
		((TextView) findViewById(R.id.news_detail_org_textview)).setText(news.getNews_org_name() + "  " + news.getPublish_time());
		((TextView) findViewById(R.id.news_detail_content_textview)).setText(news.getNews_content());
		ImageView picture = (ImageView) findViewById(R.id.news_detail_picture_imageview);
		// The picture path is relative. A null or empty path hides the image view. Otherwise the
		// path is appended to the server base URL and loaded, with the default drawable shown
		// while loading and on failure.
		if (news.getPicture_path() != null && news.getPicture_path().length() > 0)
			utils_common_tools.f_display_Image(this, picture, "http://203.0.113.10:8080/lovebaby/" + news.getPicture_path(),
					R.drawable.default_image_position, R.drawable.default_image_position, ImageScaleType.IN_SAMPLE_INT);
		else
			picture.setVisibility(View.GONE);
		View play = findViewById(R.id.news_detail_video_button);
		// Without a video path the play button is hidden and gets no listener, so the rest of the
		// method is skipped.
		if (news.getVideo_path() == null || news.getVideo_path().length() == 0) {
			play.setVisibility(View.GONE);
			return;
		}
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("http://203.0.113.10:8080/lovebaby/" + news.getVideo_path()), "video/*");
				startActivity(intent);
			}
		});
	}
}
