/*
 * Renders a list of vaccine records from table_ymtx_baby_jl_item, appended through addItem. A
 * record of item_type 1 renders as a heading showing only a vaccine age. Every other record
 * renders a vaccine entry whose name and time sit in either the left or the right bubble, with a
 * status label. is_vaccinated and is_updated choose the label, its colours and the suffix added to
 * the time, while is_next_vaccine picks the bubble background. A blank spacer view is shown above
 * the first row only.
 */
package com.dravitix.lovebabies.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.databases.table_ymtx_baby_jl_item;
import com.dravitix.lovebabies.structures.fragment_ymtx_jl_item;

import java.util.Vector;

public class adapter_fragment_ymtx_jl_listview extends BaseAdapter {

	/**
	 * Holder of the row being bound, replaced on every getView call.
	 */
	private fragment_ymtx_jl_item item = null;
	/**
	 * Record for the position being bound, overwritten on every getView call.
	 */
	private table_ymtx_baby_jl_item ymtx_info = null;
	private LayoutInflater inflater = null;
	private Vector<table_ymtx_baby_jl_item> list_ymtx_jl = null;
	private Context context = null;

	public adapter_fragment_ymtx_jl_listview(Context context) {
		list_ymtx_jl = new Vector<table_ymtx_baby_jl_item>();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list_ymtx_jl.size();
	}

	@Override
	public Object getItem(int position) {
		return list_ymtx_jl.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void addItem(table_ymtx_baby_jl_item item) {
		list_ymtx_jl.add(item);
		notifyDataSetChanged();
	}

	public void removeAll() {
		if (list_ymtx_jl != null) {
			list_ymtx_jl.removeAllElements();
			notifyDataSetChanged();
		}
	}

	/**
	 * Leaves the vector null and, unlike removeAll, sends no change notification. getCount and
	 * getView read the vector without a check afterwards, so the adapter must not be used again.
	 */
	public void clearData() {
		if (list_ymtx_jl != null) {
			list_ymtx_jl.clear();
		}
		list_ymtx_jl = null;
	}

	@Override
	public View getView(final int position, View row, ViewGroup parent) {
		ymtx_info = (table_ymtx_baby_jl_item) getItem(position);
		if (row == null) {
			row = inflater.inflate(R.layout.fragment_ymtx_item_new, parent,
					false);
			item = new fragment_ymtx_jl_item();
			TextView textview_vacc_age = (TextView) row
					.findViewById(R.id.vacc_age_textview);
			TextView textview_vacc_name_left = (TextView) row
					.findViewById(R.id.vacc_name_textview_left);
			TextView textview_vacc_time_left = (TextView) row
					.findViewById(R.id.vacc_time_textview_left);
			TextView textview_vacc_name_right = (TextView) row
					.findViewById(R.id.vacc_name_textview_right);
			TextView textview_vacc_time_right = (TextView) row
					.findViewById(R.id.vacc_time_textview_right);
			TextView textview_is_vacced = (TextView) row
					.findViewById(R.id.is_vacced_textview);
			RelativeLayout vacc_info_layout = (RelativeLayout) row
					.findViewById(R.id.vacc_info_layout);
			View blank_view = (View) row.findViewById(R.id.blank_view);
			item.setLayout_vacc_info(vacc_info_layout);
			item.setTextview_is_vacced(textview_is_vacced);
			item.setTextview_vacc_age(textview_vacc_age);
			item.setTextview_vacc_name_left(textview_vacc_name_left);
			item.setTextview_vacc_time_left(textview_vacc_time_left);
			item.setTextview_vacc_name_right(textview_vacc_name_right);
			item.setTextview_vacc_time_right(textview_vacc_time_right);
			item.setBlank_view(blank_view);
			row.setTag(item);
		} else {
			item = (fragment_ymtx_jl_item) row.getTag();
		}

		// Rows are recycled, so the spacer must be reset to GONE at every other position, not only
		// shown at 0.
		if (position == 0) {
			item.getBlank_view().setVisibility(View.VISIBLE);
		} else {
			item.getBlank_view().setVisibility(View.GONE);
		}

		// Each branch hides the other layout, which a recycled row may still show from its
		// previous record.
		if (ymtx_info.getItem_type() == 1) {
			item.getTextview_vacc_age().setVisibility(View.VISIBLE);
			item.getLayout_vacc_info().setVisibility(View.GONE);
			item.getTextview_vacc_age().setText(ymtx_info.getVaccine_age());
		} else {
			item.getTextview_vacc_age().setVisibility(View.GONE);
			item.getLayout_vacc_info().setVisibility(View.VISIBLE);
			String vacc_status = "";

			// Only "1" counts as vaccinated: a gray label reading "vaccinated" and the time marked
			// as the vaccination time. Null or any other value gives a green label reading "not
			// vaccinated".
			if (ymtx_info.getIs_vaccinated() != null
					&& ymtx_info.getIs_vaccinated().equals("1")) {
				item.getTextview_is_vacced().setText("已接种");
				item.getTextview_is_vacced().setTextColor(
						context.getResources().getColor(R.color.gray_text_vacc));
				item.getTextview_is_vacced().setBackgroundResource(
						R.drawable.shape_gray_solid_round);
				vacc_status = "(接种时间)";
			} else {
				item.getTextview_is_vacced().setText("未接种");
				item.getTextview_is_vacced().setTextColor(
						context.getResources().getColor(R.color.white));
				item.getTextview_is_vacced().setBackgroundResource(
						R.drawable.shape_green_solid_round);

				// For an unvaccinated record, is_updated equal to "1" marks the time as an
				// appointment time; any other value marks it as an estimate.
				if (ymtx_info.getIs_updated() != null
						&& ymtx_info.getIs_updated().equals("1")) {
					vacc_status = "(预约时间)";
				} else {
					vacc_status = "(估算时间)";
				}
			}

			String vacc_name = ymtx_info.getVaccine_name();
			// Names longer than 16 characters are cut to 14 characters plus "..". A 20-character
			// name thus becomes 16 characters, while a 15- or 16-character name stays whole. A
			// null name is passed on to setText unchanged.
			if (vacc_name != null && vacc_name.length() > 16) {
				vacc_name = vacc_name.substring(0, 14) + "..";
			}

			// Only one side's name and time are visible per row. The other pair is hidden because
			// a recycled row may have used the other side.
			if(ymtx_info.isShow_left()) {
				item.getTextview_vacc_name_left().setVisibility(View.VISIBLE);
				item.getTextview_vacc_time_left().setVisibility(View.VISIBLE);
				item.getTextview_vacc_name_right().setVisibility(View.GONE);
				item.getTextview_vacc_time_right().setVisibility(View.GONE);
				item.getTextview_vacc_name_left().setText(vacc_name);
				// The time text is the send time followed directly by the bracketed status suffix.
				item.getTextview_vacc_time_left().setText(
						ymtx_info.getVaccine_send_time() + vacc_status);
				// A value of "1" selects vaccine_cloudr01 and anything else, null included,
				// selects vaccine_cloudb01; the right side below uses the matching 02 drawables.
				if(ymtx_info.getIs_next_vaccine() != null && ymtx_info.getIs_next_vaccine().equals("1")){
					item.getTextview_vacc_name_left().setBackgroundResource(R.drawable.vaccine_cloudr01);
				}else{
					item.getTextview_vacc_name_left().setBackgroundResource(R.drawable.vaccine_cloudb01);
				}
			}
				
			  else {
				item.getTextview_vacc_name_left().setVisibility(View.GONE);
				item.getTextview_vacc_time_left().setVisibility(View.GONE);
				item.getTextview_vacc_name_right().setVisibility(View.VISIBLE);
				item.getTextview_vacc_time_right().setVisibility(View.VISIBLE);
				item.getTextview_vacc_name_right().setText(vacc_name);
				item.getTextview_vacc_time_right().setText(
						ymtx_info.getVaccine_send_time() + vacc_status);
				if(ymtx_info.getIs_next_vaccine() != null && ymtx_info.getIs_next_vaccine().equals("1")){
					item.getTextview_vacc_name_right().setBackgroundResource(R.drawable.vaccine_cloudr02);
				}else{
					item.getTextview_vacc_name_right().setBackgroundResource(R.drawable.vaccine_cloudb02);
				}
			}
		}

		return row;
	}

}
