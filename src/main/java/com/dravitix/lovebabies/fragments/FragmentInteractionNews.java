/*
 * Hosts the NewsViewC widget as a menu page. It sets the shared title, builds the widget, returns
 * its view, and calls the widget's onDestory when the fragment is destroyed.
 */
package com.dravitix.lovebabies.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravitix.lovebabies.widgets.NewsViewC;
import com.dravitix.lovebaobei.activitys.ActivityMain_;
import com.example.loveBaby.R;

/**
 * 动态广场：主界面菜单里 NewsViewC 的动态卡片
 */
public class FragmentInteractionNews extends Fragment {

	private NewsViewC news_view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Errors from the shared action bar are swallowed so the news view is still returned.
		try {
			ActivityMain_.main_action_bar.getCmd_textview_title_name().setText(getString(R.string.title_news));
			ActivityMain_.main_action_bar.getCmd_textview_more().setVisibility(View.GONE);
		} catch (Exception ex) {
		}
		// A new widget is built each time the view is created.
		news_view = new NewsViewC(getActivity());
		return news_view.getView();
	}

	@Override
	public void onDestroy() {
		news_view.onDestory();
		super.onDestroy();
	}
}
