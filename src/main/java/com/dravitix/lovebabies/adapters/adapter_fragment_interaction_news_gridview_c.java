/*
 * Shows news records as cards in a grid built by the ListGridAdapter base class, which calls
 * getNewCard to build a card and setCardView to fill it from a record. Each card shows a trimmed
 * title, content and organisation name, the publish time and a picture. Records with a video path
 * also get a play button, which opens the same detail screen as tapping the card. setContext and
 * setImageWidth must be called before cards are built, because the constructor stores neither
 * value and both are read while cards are built, bound and clicked.
 */
package com.dravitix.lovebabies.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.birin.gridlistviewadapters.Card;
import com.birin.gridlistviewadapters.ListGridAdapter;
import com.birin.gridlistviewadapters.dataholders.CardDataHolder;
import com.birin.gridlistviewadapters.utils.ChildViewsClickHandler;
import com.example.loveBaby.R;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dravitix.lovebabies.activitys.ActivityInteractionNewsDetail;
import com.dravitix.lovebabies.commons.utils_common_tools;
import com.dravitix.lovebabies.commons.utils_density_transform;
import com.dravitix.lovebabies.databases.table_interaction_news;
import com.dravitix.lovebabies.structures.fragment_interaction_news_item_c;
import com.dravitix.lovebabies.wedget.slideingactivity.IntentUtils;

public class adapter_fragment_interaction_news_gridview_c extends ListGridAdapter<table_interaction_news, fragment_interaction_news_item_c> {

	/**
	 * Used for image loading, dp-to-pixel conversion and starting the detail screen; assigned only
	 * by setContext, so it stays null until that call.
	 */
	private Context context;
	/**
	 * Card width in pixels; it sizes each card container and the square picture, and stays 0 until
	 * setImageWidth is called.
	 */
	private int image_width=0;
	/**
	 * The context goes only to the base class here; the field used for clicks and images is filled
	 * by setContext.
	 */
	public   adapter_fragment_interaction_news_gridview_c(Context context, int totalCardsInRow) {
		super(context, totalCardsInRow);
		
	}
	/**
	 * Call this before the first card is created: initViewHolderUsing reads the width once per new
	 * card, and cards that already exist keep their old container width.
	 */
	public void setImageWidth(int img_widht)
	{
		this.image_width=img_widht;
	}
	public void setContext(Context context)
	{
		this.context=context;
	}
	@Override
	protected void setRowView(View rowView, int rowNumber) {
		rowView.setBackgroundColor(Color.WHITE);
		
	}

	@Override
	protected Card<fragment_interaction_news_item_c> getNewCard(int cardwidth) {
		View cardView = getLayoutInflater().inflate(R.layout.z_fragment_interaction_news_listview_item, null);
		fragment_interaction_news_item_c cardViewHolder = initViewHolderUsing(cardView, cardwidth);
		Card<fragment_interaction_news_item_c> newCard = new Card<fragment_interaction_news_item_c>(cardView, cardViewHolder);

		return newCard;
	}
	/**
	 * Looks up each child view once per new card and keeps it in the holder, so setCardView can
	 * rebind a reused card without searching the view tree again.
	 */
	private fragment_interaction_news_item_c initViewHolderUsing(View convertView, int cardwidth) {

		fragment_interaction_news_item_c fragment_item=new fragment_interaction_news_item_c();
		ImageView imageView = (ImageView) convertView.findViewById(R.id.fragment_news_pic_imageview);
		TextView  date_textview = (TextView) convertView.findViewById(R.id.fragment_news_date_textview);
		TextView  title_textview= (TextView) convertView.findViewById(R.id.fragment_news_title_textview);
		TextView  orgname_textview= (TextView) convertView.findViewById(R.id.fragment_news_org_textview);
		TextView  content_textview= (TextView) convertView.findViewById(R.id.fragment_news_content_textview);
		ImageButton video_button= (ImageButton) convertView.findViewById(R.id.activity_interaction_news_detail_video_btn);
		fragment_item.setCmd_imageview_news_picture(imageView);
		fragment_item.setCmd_textview_news_content(content_textview);
		fragment_item.setCmd_textview_news_date(date_textview);
		fragment_item.setCmd_textview_news_title(title_textview);
		fragment_item.setCmd_video_play_button(video_button);
		fragment_item.setCmd_textview_orgname(orgname_textview);
		
		// The container width comes from image_width, not from the cardwidth argument, and it is
		// fixed when the card is created.
		LinearLayout layout=(LinearLayout)convertView.findViewById(R.id.interaction_news_container);
		layout.getLayoutParams().width=image_width;
		return fragment_item;
	
	}

	@Override
	protected void setCardView(CardDataHolder<table_interaction_news> cardDataHolder, fragment_interaction_news_item_c cardViewHolder) {
		table_interaction_news news_item=cardDataHolder.getData();
		
		String content=news_item.getNews_content();
		// Content longer than 20 characters is cut to its first 20 plus "..": a 25-character text
		// becomes 22 characters. Null becomes empty, and text of 20 characters or fewer is kept as
		// is.
		if(content!=null && content.length()>20)
		{
			content=content.substring(0,20)+"..";
			
		}else if(content==null)
		{
			content="";
		}
		String titile=news_item.getNews_title();
		// Title and organisation name use a limit of 10 in the same way: a 14-character title
		// shows its first 10 characters plus "..".
		if(titile!=null && titile.length()>10)
		{
			titile=titile.substring(0,10)+"..";
			
		}else if(titile==null)
		{
			titile="";
		}
		String org_name=news_item.getNews_org_name();
		if(org_name!=null && org_name.length()>10)
		{
			org_name=org_name.substring(0,10)+"..";
			
		}else if(org_name==null)
		{
			org_name="";
		}
		
		
		
		cardViewHolder.getCmd_textview_news_content().setText(content);
		cardViewHolder.getCmd_textview_news_date().setText(news_item.getPublish_time());
		cardViewHolder.getCmd_textview_news_title().setText(titile);
		cardViewHolder.getCmd_textview_orgname().setText(org_name);
		
		// A non-empty video path selects the video layout. The thumbnail comes from the server
		// path when a picture path exists; otherwise the blank video placeholder is shown.
		if(news_item.getVideo_path()!=null && news_item.getVideo_path().length()>0)
		{
			if(news_item.getPicture_path()!=null && news_item.getPicture_path().length()>0 )
			{
				String imageurl="http://203.0.113.10:8080/lovebaby/"+news_item.getPicture_path();
				
				utils_common_tools.f_display_Image(context, cardViewHolder.getCmd_imageview_news_picture(), imageurl, R.drawable.default_video_thumb_blank, R.drawable.default_video_thumb_blank,ImageScaleType.IN_SAMPLE_INT);
			}else
			{
				cardViewHolder.getCmd_imageview_news_picture().setImageResource(R.drawable.default_video_thumb_blank);
			}
			
			// The record is stored as the button's tag on every bind, so a reused card's button
			// opens the record it currently shows.
			cardViewHolder.getCmd_video_play_button().setVisibility(View.VISIBLE);
			
			cardViewHolder.getCmd_video_play_button().setTag(news_item);
			cardViewHolder.getCmd_video_play_button().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					table_interaction_news tag_item=(table_interaction_news)v.getTag();
					// Same rule as onCardClicked: only a non-empty id opens the detail screen,
					// passed as the "news_id" extra with request code 0.
					if(tag_item!=null && tag_item.getNews_id()!=null && tag_item.getNews_id().length()>0)
					{
						System.out.println("f_action_listview_on_item_click："+tag_item.getNews_id());
						Intent intent = new Intent();
						intent.setClass(context, ActivityInteractionNewsDetail.class);
						intent.putExtra("news_id", tag_item.getNews_id());
						IntentUtils.startPreviewActivity(context, intent, 0);
					}
					
					
				}});
		}else
		{
			String imageurl="http://203.0.113.10:8080/lovebaby/"+news_item.getPicture_path();	
			// Hidden here because a reused card may still show the button from an earlier video
			// record.
			cardViewHolder.getCmd_video_play_button().setVisibility(View.GONE);
			
			utils_common_tools.f_display_Image(context, cardViewHolder.getCmd_imageview_news_picture(), imageurl, R.drawable.default_image_position, R.drawable.default_image_position,ImageScaleType.IN_SAMPLE_INT);
			
		}
		
		// Square picture, slightly narrower than the card
		ViewGroup.LayoutParams image_params=cardViewHolder.getCmd_imageview_news_picture().getLayoutParams();
		// If the 5dp offset converts to 10 pixels, an image_width of 300 gives a 290 by 290
		// picture.
		int w=image_width-utils_density_transform.dip2px(context,5f);
		image_params.width=w;
		image_params.height=w;
	}

	@Override
	protected void onCardClicked(table_interaction_news cardData) {
		if(cardData!=null && cardData.getNews_id()!=null && cardData.getNews_id().length()>0)
		{
			System.out.println("f_action_listview_on_item_click："+cardData.getNews_id());
			Intent intent = new Intent();
			intent.setClass(context, ActivityInteractionNewsDetail.class);
			intent.putExtra("news_id", cardData.getNews_id());
			IntentUtils.startPreviewActivity(context, intent, 0);
		}

	}

	@Override
	protected void registerChildrenViewClickEvents(fragment_interaction_news_item_c cardViewHolder, ChildViewsClickHandler childViewsClickHandler) {

	}

	@Override
	protected void onChildViewClicked(View clickedChildView, table_interaction_news cardData, int eventId) {
	}
}
