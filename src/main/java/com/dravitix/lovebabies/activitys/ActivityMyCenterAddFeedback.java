/*
 * Shows a feedback form. On submit it checks that text was entered and that a user id was stored
 * in preferences, builds a request with both, and passes it to a background thread along with
 * network_handler. The thread replies through that handler. The handler clears the in-flight flag,
 * shows a toast, and closes the screen only when the response's return code is exactly "[1]". In
 * the top bar the left image closes the screen and the right image is hidden.
 */
package com.dravitix.lovebabies.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.PreferencesUtils;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.structures.interface_app_add_feedback_req;
import com.dravitix.lovebabies.structures.interface_app_add_feedback_resp;
import com.dravitix.lovebabies.threads.thread_my_center_add_feedback;

public class ActivityMyCenterAddFeedback extends Activity {

	/**
	 * Read only once, in onCreate, so a login made after this screen opened is not seen until it
	 * is recreated; null or empty blocks every submit.
	 */
	private String user_id;
	private EditText user_feed_back_content_edittext;
	private Button submit_button;
    private ImageView head_btn_left;
    private ImageView head_btn_right;
    private TextView head_title;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_center_add_feedback);
        
        this.user_id=PreferencesUtils.getString(this,"user_id");
        
        // Must run after setContentView, because it looks up views in that layout.
        this.init_top_bar();
        
        this.user_feed_back_content_edittext=(EditText)this.findViewById(R.id.my_center_feed_back_content_edittext);
        this.submit_button=(Button)this.findViewById(R.id.my_center_feed_back_submit_button);
        
        this.submit_button.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				f_submit_feedback();
			}
        });
        
	}

	/**
	 * Fills the shared header layout for this screen; the left image is its only active button.
	 */
	private void init_top_bar()
	{
		this.head_btn_right = (ImageView) this.findViewById(R.id.head_right_imageview);
		this.head_btn_left = (ImageView) this.findViewById(R.id.head_left_imageview);
		this.head_title = (TextView) this.findViewById(R.id.head_title_textview);
		
		this.head_btn_right.setVisibility(View.GONE);
		this.head_title.setText(this.getString(R.string.title_feedback));
		
		this.head_btn_left.setOnClickListener(new HeadLeftNavigateListener());
	}
	
	private class HeadLeftNavigateListener implements OnClickListener
    {
    
		@Override
		public void onClick(View v) {
			ActivityMyCenterAddFeedback.this.finish();
		}
    	
    }
	
	/** Set while a submitted feedback waits for its reply, so further taps send nothing more. */
	private boolean bl_sending = false;

	private void f_submit_feedback()
	{
		String content=this.user_feed_back_content_edittext.getText().toString();
		
		// The text check comes before the user id check, so an empty form shows this message even
		// when no user id is stored.
		if(content==null || content.length()==0)
		{
			Toast.makeText(this, this.getString(R.string.please_say_something), Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(this.user_id==null || this.user_id.length()==0)
		{
			Toast.makeText(this, this.getString(R.string.login_out_error), Toast.LENGTH_SHORT).show();
			return;
		}
		else
		{
			interface_app_add_feedback_req ongoing_req=new interface_app_add_feedback_req();
			ongoing_req.setUser_id(this.user_id);
			ongoing_req.setContent(content);
			
			// The request goes out on a separate thread and the result comes back through
			// network_handler, so the toast and finish() run on the UI thread; taps while it
			// waits start nothing.
			if(bl_sending)
				return;
			// Set on the UI thread before the thread starts and cleared only in handleMessage, so
			// if no message ever arrives, later taps do nothing until the screen is recreated.
			bl_sending=true;
			new thread_my_center_add_feedback(network_handler,ongoing_req).start();
		}
		
		
	}
	
	// 77862: request succeeded, 77863: request failed (codes sent by the feedback thread)
	private Handler network_handler=new Handler()
	{
		public void handleMessage(Message msg) 
		{
			// Cleared for every message, even one with another what value, so after a failure a
			// new tap sends again with the text still in the box.
			bl_sending=false;
			if(msg.what==77862)
			{
				// For this code the response object is expected in obj; a null there falls to the
				// failure toast.
				interface_app_add_feedback_resp ongoing_resp=(interface_app_add_feedback_resp)msg.obj;
				if(ongoing_resp!=null)
				{
					// Only the exact string "[1]" counts as success; a null or any other code
					// keeps the form open.
					if(ongoing_resp.getReturn_code()!=null && ongoing_resp.getReturn_code().equals("[1]"))
					{
						Toast.makeText(ActivityMyCenterAddFeedback.this, ActivityMyCenterAddFeedback.this.getString(R.string.operate_success) , Toast.LENGTH_SHORT).show();
						ActivityMyCenterAddFeedback.this.finish();
					}
					else
					{
						Toast.makeText(ActivityMyCenterAddFeedback.this, ActivityMyCenterAddFeedback.this.getString(R.string.operate_failed) , Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(ActivityMyCenterAddFeedback.this, ActivityMyCenterAddFeedback.this.getString(R.string.operate_failed) , Toast.LENGTH_SHORT).show();
				}
			}
			else if(msg.what==77863)
			{
				Toast.makeText(ActivityMyCenterAddFeedback.this, ActivityMyCenterAddFeedback.this.getString(R.string.operate_failed) , Toast.LENGTH_SHORT).show();
			}
			
		};
	};
	
}
