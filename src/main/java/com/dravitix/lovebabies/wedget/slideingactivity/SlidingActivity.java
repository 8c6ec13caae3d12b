/*
 * Wraps an activity layout in a swipe-to-dismiss panel. setContentView inflates the given layout
 * into the content area of slide_layout, with a preview image beneath it. The image arrives as
 * bytes in the launching intent under IntentUtils.KEY_PREVIEW_IMAGE; without a decodable image the
 * panel is made unslideable. As the panel slides, the listener enlarges, fades in and shifts the
 * preview toward full size, and a complete slide finishes the activity with no transition.
 * Subclasses call one of the setContentView overloads.
 */
package com.dravitix.lovebabies.wedget.slideingactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.loveBaby.R;
import com.nineoldandroids.view.ViewHelper;

public class SlidingActivity extends FragmentActivity {
	
	
    /**
     * The preview's scale while the panel is at rest; it grows to 1 as the panel slides away.
     */
    private static final float MIN_SCALE = 0.85f;
    /**
     * The preview's horizontal shift at rest is half the width lost to scaling. For example, a
     * width of 1080 px gives (1-0.85)*1080/2 = 81 px.
     */
    private float mInitOffset;
    
    private View mPreview;
    private boolean hideTitle = false;
    private int titleResId = -1;
    Bitmap bmp;

    @SuppressLint("NewApi")
	@Override
    public void setContentView(int layoutResID) {
        // The given id is not set directly: slide_layout becomes the root, and layoutResID is
        // inflated into it below.
        super.setContentView(R.layout.slide_layout);
        System.out.println("SlidingActivity          setContentView");
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInitOffset = (1.0f - MIN_SCALE) * metrics.widthPixels / 2f;

        mPreview = findViewById(R.id.iv_preview);

        //内容区
        final FrameLayout mContentView = (FrameLayout) findViewById(R.id.content_view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                , FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        hideTitle=true;
        // hideTitle is set true on the line above, so topMargin is 0 here. Otherwise it would be
        // 48 dp rounded, for example 96 px at density 2.
        int topMargin = hideTitle ? 0 : (int) (48 * metrics.density + 0.5f);
        lp.setMargins(0, topMargin, 0, 0);
        mContentView.addView(inflater.inflate(layoutResID, null), lp);

        final SlidingLayout slideLayout = (SlidingLayout) findViewById(R.id.slide_layout);
        slideLayout.setShadowResource(R.drawable.sliding_back_shadow);
        slideLayout.setSliderFadeColor(0x00000000);
        slideLayout.setPanelSlideListener(new SlidingLayout.SimpleSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                int apiLvl = Build.VERSION.SDK_INT;
                if (slideOffset <= 0.0f) {
                    // View.setScaleX and the related setters exist only from API 11; below that,
                    // nineoldandroids ViewHelper applies the same transforms.
                    if (apiLvl >= 11) {
                        mPreview.setScaleX(MIN_SCALE);
                        mPreview.setScaleY(MIN_SCALE);
                    } else {
                        com.nineoldandroids.view.ViewHelper.setScaleX(mPreview, MIN_SCALE);
                        com.nineoldandroids.view.ViewHelper.setScaleY(mPreview, MIN_SCALE);
                    }
                } else if (slideOffset < 1) {
                    // Scale rises linearly from MIN_SCALE at offset 0 to 1 at offset 1. For
                    // example, offset 0.5 gives scale 0.925, alpha 0.5 and a 40.5 px shift with
                    // the 81 px offset above.
                    float s = MIN_SCALE + Math.abs(slideOffset) * (1.0f - MIN_SCALE);
                    if (apiLvl >= 11) {
                        mPreview.setAlpha(slideOffset);
                        mPreview.setTranslationX(mInitOffset * (1.0f - slideOffset));
                        mPreview.setScaleX(s);
                        mPreview.setScaleY(s);
                    } else {
                        ViewHelper.setAlpha(mPreview, slideOffset);
                        ViewHelper.setTranslationX(mPreview, mInitOffset * (1.0f - slideOffset));
                        ViewHelper.setScaleX(mPreview, s);
                        ViewHelper.setScaleY(mPreview, s);
                    }
                } else {
                    if (apiLvl >= 11) {
                        mPreview.setScaleX(1.0f);
                        mPreview.setScaleY(1.0f);
                        mPreview.setAlpha(1.0f);
                        mPreview.setTranslationX(0);
                    } else {
                        ViewHelper.setScaleX(mPreview, 1.0f);
                        ViewHelper.setScaleY(mPreview, 1.0f);
                        ViewHelper.setAlpha(mPreview, 1.0f);
                        ViewHelper.setTranslationX(mPreview, 0);
                    }
                    // Offset 1 means the panel is fully slid, so the activity closes; passing 0, 0
                    // suppresses the transition animation.
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        });

        final byte []byteArray = getIntent().getByteArrayExtra(IntentUtils.KEY_PREVIEW_IMAGE);
        System.out.println("byteArray:"+byteArray);
        // A null or empty extra means there is no preview, so sliding is disabled in the else
        // branch.
        if (null != byteArray && byteArray.length > 0) {
        	System.out.println("null != byteArray && byteArray.length > 0");
        	try {
        		bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        		// decodeByteArray returns null for data it cannot decode, and that case also
        		// disables sliding. An exception instead leaves sliding enabled with an empty
        		// preview.
        		if(null != bmp) {
        			System.out.println("null != bmp");
        			((ImageView)mPreview).setImageBitmap(bmp);
        			// 初始缩放预览图
        			if (Build.VERSION.SDK_INT >= 11) {
        				mPreview.setScaleX(MIN_SCALE);
        				mPreview.setScaleY(MIN_SCALE);
        			} else {
        				com.nineoldandroids.view.ViewHelper.setScaleX(mPreview, MIN_SCALE);
                        com.nineoldandroids.view.ViewHelper.setScaleY(mPreview, MIN_SCALE);
        			}
        		}else{
        			System.out.println("1---slideLayout.setSlideable(false);");
        			slideLayout.setSlideable(false);
        		}
                
	        } catch (Exception e) {    
	            e.printStackTrace();  
	        } finally {
	        	// Only the field's reference is dropped; the ImageView keeps the bitmap it was
	        	// given.
	        	if(null != bmp && !bmp.isRecycled()) {
	        		bmp = null;
	        	}
	        }
        } else {
        	System.out.println("2---slideLayout.setSlideable(false);");
        	slideLayout.setSlideable(false);
        }
    }

    /** 设置标题资源 */
    protected void setContentView(int layoutResID, int titleResId) {
        this.titleResId = titleResId;
        // Both overloads store their extra value and then delegate to the overridden
        // setContentView(int).
        setContentView(layoutResID);
    }

    /** 设置是否隐藏标题 */
    protected void setContentView(int layoutResID, boolean hideTitle) {
        this.hideTitle = hideTitle;
        setContentView(layoutResID);
    }
}
