/*
 * Records, for each conversation id, the time it was last viewed, keeps the map in memory and
 * persists all of it as JSON in SharedPrefs under ViewedReservation. The constructor loads the
 * saved map, and every change rewrites the whole JSON. isRead combines the conversation state, the
 * sender of the last message and the stored timestamp to decide whether a conversation counts as
 * read.
 */
package it.quanolio.shopping.ui.conversations;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import it.quanolio.androidsdk.models.conversation.Conversation;
import it.quanolio.shopping.util.SharedPrefs;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ConversationReadStatus {

   /**
    * Maps conversation id to a viewed timestamp, compared below with the conversation's
    * getUpdatedAt().getTime().
    */
   private final HashMap<Integer, Long> openedMessage;
   private final GsonBuilder builder;
   private final Gson gson;
   private final java.lang.reflect.Type type;

   public ConversationReadStatus() {
      openedMessage = new HashMap<>();
      builder = new GsonBuilder();
      gson = builder.create();
      // A TypeToken keeps the generic Integer and Long types, which erasure would otherwise lose,
      // so Gson can serialise the map and read it back.
      type = new TypeToken<HashMap<Integer, Long>>() {}.getType();
      loadOpeningMessages();
   }

   private Long getConversationTimeStampIfExist(int id) {
      return openedMessage.get(id);
   }

   private void insertOrUpdate() {
      String viewedAsJson = gson.toJson(openedMessage, type);
      SharedPrefs.put(SharedPrefs.Key.ViewedReservation, viewedAsJson);
   }

   private void loadOpeningMessages() {
      String viewedAsJson = SharedPrefs.getString(SharedPrefs.Key.ViewedReservation);
      if (viewedAsJson != null && !viewedAsJson.isEmpty()) {
         HashMap<Integer, Long> tmp = new Gson().fromJson(viewedAsJson, type);
         if (tmp != null && !tmp.isEmpty()) openedMessage.putAll(tmp);
      }
   }

   /**
    * Rules are checked in order. A picked-up conversation is read. So is one whose last message
    * came from "Guest"; an empty message list skips this rule. Next, a stored timestamp wins:
    * stored 1000 and updatedAt 900 gives true, updatedAt 1100 gives false. With no stored entry,
    * the result is whether the state is resolved.
    */
   public boolean isRead(Conversation conversation) {
      if (conversation.getState().equalsIgnoreCase(ReservationState.PICKED_UP.getState())) {
         return true;
      }

      boolean msg_exist = conversation.getMessages().size() > 0;
      boolean user_last_message = msg_exist
            && conversation.getMessages().get(conversation.getMessages().size() - 1).getSenderType()
                        .equalsIgnoreCase("Guest");

      if (msg_exist && user_last_message) return true;

      Long conversationLastTimeStamp = getConversationTimeStampIfExist(conversation.getId());
      if (conversationLastTimeStamp != null) {
         return conversationLastTimeStamp >= conversation.getUpdatedAt().getTime();
      }

      return ReservationState.isResolved(conversation.getState());
   }

   public void removeResolvedOne(int conversationId) {
      // Prefs are only rewritten when an entry was actually removed.
      if (openedMessage.containsKey(conversationId)) {
         openedMessage.remove(conversationId);
         insertOrUpdate();
      }
   }

   public void setViewedConversationItem(Integer conversationId, Long timestamp) {
      openedMessage.put(conversationId, timestamp);
      insertOrUpdate();
   }

   public void updateOrRemoveConversationItem(
         Integer conversationId, Long tmp, boolean isResolved) {
      // Resolved conversations have their entry dropped; the others store tmp as the new viewed
      // timestamp.
      if (isResolved) removeResolvedOne(conversationId);
      else setViewedConversationItem(conversationId, tmp);
   }
}
