/*
 * A four-page welcome pager that shows full screen until the user taps an enter control on the
 * last page. After the views are bound, init inflates four copies of one item layout and sizes
 * their top and bottom images from the screen width. It passes the pages to the inner adapter and
 * listens for page selection, so each selected page slides in its content and text images while
 * its neighbours' are hidden. An arrow swings through two chained animations until the last page
 * is reached; there it is hidden and the enter control fades in. Tapping that control stores a
 * preference flag and opens the login screen; onDestroy recycles any collected bitmaps and drops
 * the page views.
 */
package com.dravitix.lovebaobei.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.loveBaby.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dravitix.lovebabies.commons.utils_common_tools;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.welcome_page)
@Fullscreen
@WindowFeature(Window.FEATURE_NO_TITLE)
public class ActivityWelcome extends Activity {
	
	@ViewById(R.id.welcome_viewpager)
	protected ViewPager welcome_viewpager;
	
	@ViewById(R.id.activity_description_imageview_enter)
	protected TextView enter_imageview;
	
	@ViewById(R.id.welcome_page_arrow_imageview) protected ImageView arrow_image;
	
	/**
	 * Per-page image views: suffix 1 belongs to pager position 0, suffix 4 to position 3.
	 * onPageSelected toggles their visibility and animations by that mapping.
	 */
	private ImageView top_imageview_1;
	private ImageView top_imageview_2;
	private ImageView top_imageview_3;
	private ImageView top_imageview_4;
	private ImageView content_image_view_1;
	private ImageView content_image_view_2;
	private ImageView content_image_view_3;
	private ImageView content_image_view_4;
	private ImageView text_image_view_1;
	private ImageView text_image_view_2;
	private ImageView text_image_view_3;
	private ImageView text_image_view_4;
	private ImageView bottom_imageview_1;
	private ImageView bottom_imageview_2;
	private ImageView bottom_imageview_3;
	private ImageView bottom_imageview_4;
	
	/**
	 * Pages in pager order; the adapter holds this same list instance, so clearing it in onDestroy
	 * also empties the adapter.
	 */
	private List<View> view_list = new ArrayList<View>();
	
	/**
	 * Filled only by display_image's completion callback; onDestroy recycles whatever it holds.
	 */
	private List<Bitmap> bitmap_data = new ArrayList<Bitmap>();
	
	private LayoutInflater inflater;
	
	/**
	 * Screen width in pixels, used for every page's image heights: a 1080 px screen gives top
	 * images 360 px tall and bottom images 540 px tall.
	 */
	private int screen_width;
	
	private Animation slide_in_left = null;
	private Animation slide_in_left_repeat = null;
	private Animation slide_in_right_repeat = null;
	private Animation slide_in_right = null;
	private Animation slide_in_right_long = null;
	private Animation slide_in_left_long = null;
	private Animation animation_show_button;
	
	/**
	 * Selected position after and before the latest page change. history_index greater than
	 * current_index means the user moved back, which picks the left-sliding animations.
	 */
	private int current_index = 0;
	private int history_index = 0;
	
	@AfterViews
	void init() {
		// The inflater must exist before the four pages are inflated below.
		inflater = LayoutInflater.from(this);
		
		//////////////////////////////////////////////////////////
		////////////////Get the screen width///////////////////////
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		screen_width = display.getWidth();
		
		//////////////////////////////////////////////////////////
		/////////////////////Load animations//////////////////////
		slide_in_left = AnimationUtils.loadAnimation(this, R.anim.welcome_in_left);
		
		// Both repeat animations get listeners below that start the other one, so the arrow
		// alternates between them.
		slide_in_left_repeat = AnimationUtils.loadAnimation(this, R.anim.welcome_in_left_repeat);
		
		slide_in_right_repeat = AnimationUtils.loadAnimation(this, R.anim.welcome_in_right_repeat);
		
		// The arrow swings left and right by chaining the two repeat animations until the last page is shown
		slide_in_left_repeat.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The chain stops once the last page (position 3) is selected; onPageSelected
				// restarts it when the user moves from 3 back to 2.
				if(current_index !=3)
					arrow_image.startAnimation(slide_in_right_repeat);
			}
			
		});
		
		slide_in_right_repeat.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(current_index !=3)
					arrow_image.startAnimation(slide_in_left_repeat);
			}
			
		});
		
		slide_in_right = AnimationUtils.loadAnimation(this, R.anim.welcome_in_right);
		
		slide_in_right_long = AnimationUtils.loadAnimation(this, R.anim.welcome_in_right_long);
		
		slide_in_left_long = AnimationUtils.loadAnimation(this, R.anim.welcome_in_left_long);
		
		// Hidden at start; only selecting position 3 makes the enter control visible.
		enter_imageview.setVisibility(View.GONE);
		
		enter_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				f_action_to_activity_login();
			}
			
		});
		
		//////////////////////////////////////////////////////////////////
		///////////////////Welcome Activity Item 1/////////////////////////
		View child_page_1 = inflater.inflate(R.layout.welcome_page_item, null);
		// All four pages come from the same item layout, so the view ids repeat; these fields keep
		// each page's own references for the page-change handler.
		top_imageview_1 = (ImageView) child_page_1.findViewById(R.id.welcome_page_top_imageview);
		bottom_imageview_1 = (ImageView) child_page_1.findViewById(R.id.welcome_page_bottom_imageview);
		
		// Top image spans the full width at one third of it in height; the bottom image below uses
		// half the width.
		ViewGroup.LayoutParams top_imageview_Params_1 = top_imageview_1.getLayoutParams();
		top_imageview_Params_1.width = screen_width;
		top_imageview_Params_1.height = screen_width/3;
		
		ViewGroup.LayoutParams bottom_imageview_Params_1 = bottom_imageview_1.getLayoutParams();
		bottom_imageview_Params_1.width = screen_width;
		bottom_imageview_Params_1.height = screen_width/2;
		
		top_imageview_1.setLayoutParams(top_imageview_Params_1);
		bottom_imageview_1.setLayoutParams(bottom_imageview_Params_1);
		content_image_view_1 = (ImageView) child_page_1.findViewById(R.id.welcome_page_content_imageview);
		
		text_image_view_1 = (ImageView) child_page_1.findViewById(R.id.welcome_page_text_imageview);
		// Insertion order defines pager position, so this page is position 0.
		view_list.add(child_page_1);
		
		///////////////////////////////////////////////////////////////////
		///////////////////Welcome Activity Item 2/////////////////////////
		View child_page_2 = inflater.inflate(R.layout.welcome_page_item, null);
		top_imageview_2 = (ImageView) child_page_2.findViewById(R.id.welcome_page_top_imageview);
		bottom_imageview_2 = (ImageView) child_page_2.findViewById(R.id.welcome_page_bottom_imageview);
		
		ViewGroup.LayoutParams top_imageview_Params_2 = top_imageview_2.getLayoutParams();
		top_imageview_Params_2.width = screen_width;
		top_imageview_Params_2.height = screen_width/3;
		
		ViewGroup.LayoutParams bottom_imageview_Params_2 = bottom_imageview_2.getLayoutParams();
		bottom_imageview_Params_2.width = screen_width;
		bottom_imageview_Params_2.height = screen_width/2;
		
		top_imageview_2.setLayoutParams(top_imageview_Params_2);
		bottom_imageview_2.setLayoutParams(bottom_imageview_Params_2);
		content_image_view_2 = (ImageView) child_page_2.findViewById(R.id.welcome_page_content_imageview);
		
		text_image_view_2 = (ImageView) child_page_2.findViewById(R.id.welcome_page_text_imageview);
		view_list.add(child_page_2);
		
		//////////////////////////////////////////////////////////////////
		///////////////////Welcome Activity Item 3/////////////////////////
		View child_page_3 = inflater.inflate(R.layout.welcome_page_item, null);
		top_imageview_3 = (ImageView) child_page_3.findViewById(R.id.welcome_page_top_imageview);
		bottom_imageview_3 = (ImageView) child_page_3.findViewById(R.id.welcome_page_bottom_imageview);
		
		ViewGroup.LayoutParams top_imageview_Params_3 = top_imageview_3.getLayoutParams();
		top_imageview_Params_3.width = screen_width;
		top_imageview_Params_3.height = screen_width/3;
		
		ViewGroup.LayoutParams bottom_imageview_Params_3 = bottom_imageview_3.getLayoutParams();
		bottom_imageview_Params_3.width = screen_width;
		bottom_imageview_Params_3.height = screen_width/2;
		
		top_imageview_3.setLayoutParams(top_imageview_Params_3);
		bottom_imageview_3.setLayoutParams(bottom_imageview_Params_3);
		content_image_view_3 = (ImageView) child_page_3.findViewById(R.id.welcome_page_content_imageview);
		
		text_image_view_3 = (ImageView) child_page_3.findViewById(R.id.welcome_page_text_imageview);
		view_list.add(child_page_3);
		
		
		/////////////////////////////////////////////////////////////////
		///////////////////Welcome Activity Item 4///////////////////////////
		View child_page_4 = inflater.inflate(R.layout.welcome_page_item, null);
		top_imageview_4 = (ImageView) child_page_4.findViewById(R.id.welcome_page_top_imageview);
		bottom_imageview_4 = (ImageView) child_page_4.findViewById(R.id.welcome_page_bottom_imageview);
		
		ViewGroup.LayoutParams top_imageview_Params_4 = top_imageview_4.getLayoutParams();
		top_imageview_Params_4.width = screen_width;
		top_imageview_Params_4.height = screen_width/3;
		
		ViewGroup.LayoutParams bottom_imageview_Params_4 = bottom_imageview_4.getLayoutParams();
		bottom_imageview_Params_4.width = screen_width;
		bottom_imageview_Params_4.height = screen_width/2;
		
		top_imageview_4.setLayoutParams(top_imageview_Params_4);
		bottom_imageview_4.setLayoutParams(bottom_imageview_Params_4);
		content_image_view_4 = (ImageView) child_page_4.findViewById(R.id.welcome_page_content_imageview);
		
		text_image_view_4 = (ImageView) child_page_4.findViewById(R.id.welcome_page_text_imageview);
		view_list.add(child_page_4);
		
		//////////////////////////////////////////////////////////////////
		///////////////////Load animation for enter button///////////////////
		animation_show_button = new AlphaAnimation(0, 1);
		// Fades the enter control from fully transparent to opaque over 1000 ms when the last page
		// is selected.
		animation_show_button.setDuration(1000);
		
		//////////////////////////////////////////////////////////////////
		////////////////////Set view pager adapter/////////////////////////
		WelcomePagerAdapter adapter = new WelcomePagerAdapter(view_list);
		// The adapter serves the prebuilt pages rather than inflating on demand.
		welcome_viewpager.setAdapter(adapter);
		welcome_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {}

			@Override
			public void onPageScrolled(int position, float position_offset, int position_offset_pixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The old position must be saved before current_index is overwritten, because the
				// direction test in every branch compares the two.
				history_index = current_index;
				current_index = position;
				
				// The arrow is hidden only on page 3, so it is made visible again and restarted
				// only on the 3-to-2 change.
				if(history_index ==3 && current_index == 2){
					arrow_image.setVisibility(View.VISIBLE);
					arrow_image.startAnimation(slide_in_left_repeat);
				}
				
				// Each branch shows the selected page's content and text images and hides those of
				// its adjacent pages, so a neighbour's images stay hidden while swiping and appear
				// only through the slide-in once that page is selected.
				if(position == 0){
					content_image_view_1.setVisibility(View.VISIBLE);
					text_image_view_1.setVisibility(View.VISIBLE);
					
					content_image_view_2.setVisibility(View.GONE);
					text_image_view_2.setVisibility(View.GONE);
					
					// Example: moving from position 1 to 0 gives history 1 > current 0, so the
					// left-sliding pair runs; any move to a higher position uses the right-sliding
					// pair.
					if(history_index > current_index){
						content_image_view_1.startAnimation(slide_in_left);
						text_image_view_1.startAnimation(slide_in_left_long);
					}else{
						content_image_view_1.startAnimation(slide_in_right);
						text_image_view_1.startAnimation(slide_in_right_long);
					}
				}else if(position == 1){
					content_image_view_1.setVisibility(View.GONE);
					text_image_view_1.setVisibility(View.GONE);
					
					content_image_view_2.setVisibility(View.VISIBLE);
					text_image_view_2.setVisibility(View.VISIBLE);
					
					content_image_view_3.setVisibility(View.GONE);
					text_image_view_3.setVisibility(View.GONE);
					
					if(history_index > current_index){
						content_image_view_2.startAnimation(slide_in_left);
						text_image_view_2.startAnimation(slide_in_left_long);
					}else{
						content_image_view_2.startAnimation(slide_in_right);
						text_image_view_2.startAnimation(slide_in_right_long);
					}
				}else if(position == 2){
					content_image_view_2.setVisibility(View.GONE);
					text_image_view_2.setVisibility(View.GONE);
					
					content_image_view_3.setVisibility(View.VISIBLE);
					text_image_view_3.setVisibility(View.VISIBLE);
					
					content_image_view_4.setVisibility(View.GONE);
					text_image_view_4.setVisibility(View.GONE);
					
					if(history_index > current_index){
						content_image_view_3.startAnimation(slide_in_left);
						text_image_view_3.startAnimation(slide_in_left_long);
					}else{
						content_image_view_3.startAnimation(slide_in_right);
						text_image_view_3.startAnimation(slide_in_right_long);
					}
					// Position 2 is the only branch that hides the enter control again after it
					// was shown on position 3.
					enter_imageview.setVisibility(View.GONE);
				}else if(position == 3){
					content_image_view_3.setVisibility(View.GONE);
					text_image_view_3.setVisibility(View.GONE);
					
					content_image_view_4.setVisibility(View.VISIBLE);
					text_image_view_4.setVisibility(View.VISIBLE);
					
					if(history_index > current_index){
						content_image_view_4.startAnimation(slide_in_left);
						text_image_view_4.startAnimation(slide_in_left_long);
					}else{
						content_image_view_4.startAnimation(slide_in_right);
						text_image_view_4.startAnimation(slide_in_right_long);
					}
					// Showing the control, hiding the arrow and fading in happen together. The
					// arrow's chained listeners see current_index 3 and do not restart it.
					enter_imageview.setVisibility(View.VISIBLE);
					
					arrow_image.setVisibility(View.GONE);
					
					enter_imageview.startAnimation(animation_show_button);
				}
			}
			
		});
		
		// The generated subclass runs this method on the UI thread.
		showBitmapResources();
		
		// Starts the arrow chain for the first page.
		arrow_image.setVisibility(View.VISIBLE);
		arrow_image.startAnimation(slide_in_left_repeat);
	}
	
    /**
     * Stores the "is_first_launch_42" preference as false, then opens the generated login
     * activity. Any exception in these steps is caught and ignored, and this screen then stays
     * open.
     */
    private void f_action_to_activity_login(){
    	try{
    		///////////////////////////////////////////////////
    		///Set first launch flag to be false/////////////////
    		PreferencesUtils.putBoolean(this, "is_first_launch_42", false);
    		
    		Intent welcome_to_login = new Intent();
    		welcome_to_login.setClass(ActivityWelcome.this, ActivityLogin_.class);
    		startActivity(welcome_to_login);
    		
    		// Finishing removes the welcome screen from the back stack, so Back from login does
    		// not return here.
    		finish();
    	} catch(Exception e){
    		
    	}
    }
	
	@UiThread
	void showBitmapResources() {
		// Sets the four images of each page directly from drawable resources, using the position
		// mapping of the fields.
		top_imageview_1.setImageResource(R.drawable.welcome_page_top_1);
		bottom_imageview_1.setImageResource(R.drawable.welcome_page_bottom_1);
		content_image_view_1.setImageResource(R.drawable.welcome_page_content_image_1);
		text_image_view_1.setImageResource(R.drawable.welcome_page_content_text_1);
		
		bottom_imageview_2.setImageResource(R.drawable.welcome_page_bottom_2);
		top_imageview_2.setImageResource(R.drawable.welcome_page_top_2);
		content_image_view_2.setImageResource(R.drawable.welcome_page_content_image_2);
		text_image_view_2.setImageResource(R.drawable.welcome_page_content_text_2);
		
		bottom_imageview_3.setImageResource(R.drawable.welcome_page_bottom_3);
		top_imageview_3.setImageResource(R.drawable.welcome_page_top_3);
		content_image_view_3.setImageResource(R.drawable.welcome_page_content_image_3);
		text_image_view_3.setImageResource(R.drawable.welcome_page_content_text_3);
		bottom_imageview_4.setImageResource(R.drawable.welcome_page_bottom_4);
		top_imageview_4.setImageResource(R.drawable.welcome_page_top_4);
		
		content_image_view_4.setImageResource(R.drawable.welcome_page_content_image_4);
		text_image_view_4.setImageResource(R.drawable.welcome_page_content_text_4);
	}
	
	private void display_image(ImageView image_view, int resource_id){
		String image_path = "drawable://" + resource_id;		
		utils_common_tools.f_display_Image(this, image_view, image_path, ImageScaleType.IN_SAMPLE_INT, new ImageLoadingListener(){

			@Override
			public void onLoadingCancelled(String image_uri, View view) {}

			@Override
			public void onLoadingComplete(String image_uri, View view, Bitmap loaded_bitmap) {
				if(bitmap_data != null)
					bitmap_data.add(loaded_bitmap);
			}

			@Override
			public void onLoadingFailed(String image_uri, View view, FailReason fail_reason) {}

			@Override
			public void onLoadingStarted(String image_uri, View view) {}
			
		});
	}
	
	@Override
    protected void onDestroy() {
		// Null entries are skipped; the list is cleared after recycling so the same bitmaps are
		// not recycled twice.
		if(bitmap_data!=null && bitmap_data.size() > 0){
			for(Bitmap bmp : bitmap_data){
				if(bmp != null)
					bmp.recycle();
			}
			bitmap_data.clear();
		}
		
		// Clears the drawing cache of each page, then empties the list the adapter shares, so
		// getCount returns 0 afterwards.
		if(view_list!=null && view_list.size() > 0){
			for(int i=0; i<view_list.size(); i++){
				View v = view_list.get(i);
				v.destroyDrawingCache();
			}
			view_list.clear();
		}
		
		
		// The enter control's cache is released and the field cleared before the superclass
		// teardown.
		enter_imageview.destroyDrawingCache();
		enter_imageview = null;
        super.onDestroy();
    }

	/**
	 * Pager adapter over a fixed list of prebuilt pages. Each page view itself is returned as the
	 * item key, which is why isViewFromObject compares by identity.
	 */
	private class WelcomePagerAdapter extends PagerAdapter{
		
		private List<View> list_view = null;
		
		public WelcomePagerAdapter(List<View> list) {
			list_view = list;
		}

		@Override
		public int getCount() {
			return list_view.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
	    public Object instantiateItem(ViewGroup Container, final int Position) {
			try{
				// Reuses the prebuilt page instead of inflating one, makes it fill the pager and
				// adds it at child index 0; any exception here is swallowed.
				View imview= list_view.get(Position);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				imview.setLayoutParams(params);
				((ViewPager)Container).addView(imview,0);
			}catch(Exception e){}
			// Returns the view even if adding it failed, keeping the key consistent with
			// isViewFromObject.
			return list_view.get(Position);
		}
		
		/**
		 * Removes the page for this position from the pager; the view stays in list_view, so
		 * instantiateItem can add it again later.
		 */
		@Override
	    public void destroyItem(ViewGroup container, int position, Object object)
	    {
	    	((ViewPager) container).removeView(list_view.get(position));
	    }
		
	}
	
}
