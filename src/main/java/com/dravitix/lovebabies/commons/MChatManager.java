/*
 * Wraps a Smack ChatManager and hands out Chat objects, reusing a thread's chat when its id is
 * known and otherwise keeping one chat per JID.
 */
package com.dravitix.lovebabies.commons;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.MessageListener;

public class MChatManager
{
  /**
   * Static, so this JID-to-chat cache is shared by every MChatManager instance.
   */
  public static Map<String, Object> mJIDChats = new HashMap<String, Object>();
  private ChatManager chatManager;

  public MChatManager(ChatManager chatManager)
  {
    this.chatManager = chatManager;
  }

  public Chat createChat(String threadId, String jid, MessageListener listener)
  {
	  // Reuses the chat for an existing thread; otherwise creates one under that thread id.
	  return (threadId != null) && (this.chatManager.getThreadChat(threadId) != null) ? this.chatManager
			  .getThreadChat(threadId) : this.chatManager.createChat(jid, threadId, listener);

  }

  public Chat createChat(String jid, MessageListener listener)
  {
    Chat chat;
    // When a chat is already cached for this JID it is returned as is, and the listener passed
    // here goes unused.
    if (mJIDChats.get(jid) == null)
    {
      chat = this.chatManager.createChat(jid, listener);
      mJIDChats.put(jid, chat);
    }
    else
    {
      chat = (Chat)mJIDChats.get(jid);
    }
    return chat;
  }
}
