package com.dravitix.lovebabies.listeners;

import android.os.Handler;
import android.os.Message;

import com.dravitix.lovebabies.widgets.ContactsSideBar;

/** Tells the list's handler the letter touched on the side bar: 20483 with the letter. */
public class listener_fragment_interaction_contacts_sidebar_on_letter_change implements ContactsSideBar.OnTouchingLetterChangedListener {

	private Handler handler;

	public listener_fragment_interaction_contacts_sidebar_on_letter_change(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onTouchingLetterChanged(String letter) {
		// A new Message on each call; handler must not be null, as nothing checks it.
		Message message = new Message();
		// The what value the receiving handler checks for; the touched letter travels in obj.
		message.what = 20483;
		message.obj = letter;
		handler.sendMessage(message);
	}
}
