/*
 * Callback that hands over a bitmap together with the ImageView meant to show it.
 */
package com.dravitix.lovebabies.pictures.select;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
	public void resultImgCall(ImageView imageview,Bitmap bitmap);
}
