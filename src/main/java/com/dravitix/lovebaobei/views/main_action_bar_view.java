/*
 * A title-bar layout whose child views AndroidAnnotations injects after inflating main_action_bar.
 * Fragments reach them through the getters and set the text, icons and visibility they need.
 */
package com.dravitix.lovebaobei.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.loveBaby.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * The main screen's title bar; each fragment sets its title and the buttons it uses through
 * ActivityMain_.main_action_bar. The menu button stays the main screen's own.
 */
@EViewGroup(R.layout.main_action_bar)
public class main_action_bar_view extends RelativeLayout {

	/**
	 * The injected fields are filled by the generated main_action_bar_view_, after inflation.
	 * Until then they are null.
	 */
	@ViewById(R.id.cmd_imagebutton_menu)
	protected ImageButton cmd_imagebutton_menu;

	@ViewById(R.id.cmd_textview_title_name)
	protected TextView cmd_textview_title_name;

	@ViewById(R.id.cmd_textview_more)
	protected TextView cmd_textview_more;

	@ViewById(R.id.cmd_imagenotify_more)
	protected ImageView cmd_imagenotify_more;

	@ViewById(R.id.cmd_imagebutton_more)
	protected ImageButton cmd_imagebutton_more;

	@ViewById(R.id.cmd_imageview_title_icon)
	protected ImageView cmd_imageview_title_icon;

	@ViewById(R.id.cmd_imageview_title_action)
	protected ImageView cmd_imageview_title_action;

	/**
	 * The views are not bound yet when this constructor returns.
	 */
	public main_action_bar_view(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The getters return the injected views and are null if called before binding.
	 */
	public ImageButton getCmd_imagebutton_menu() {
		return cmd_imagebutton_menu;
	}

	public TextView getCmd_textview_title_name() {
		return cmd_textview_title_name;
	}

	public TextView getCmd_textview_more() {
		return cmd_textview_more;
	}

	public ImageView getCmd_imagenotify_more() {
		return cmd_imagenotify_more;
	}

	public ImageButton getCmd_imagebutton_more() {
		return cmd_imagebutton_more;
	}

	public ImageView getCmd_imageview_title_icon() {
		return cmd_imageview_title_icon;
	}

	public ImageView getCmd_imageview_title_action() {
		return cmd_imageview_title_action;
	}
}
