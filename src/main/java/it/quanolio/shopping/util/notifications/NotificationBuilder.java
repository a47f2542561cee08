/*
 * Builds notifications that open the app when tapped, and registers the two channels they post to.
 * Each public builder makes an Intent for its target activity, wraps it in a PendingIntent and
 * passes it to createBuilder. createBuilder sets the icon, title, expandable text, tap action,
 * auto-cancel and optional vibration. The "local" and "push" ids are shared by the builders and
 * registerChannels. On Android 8 and later, registerChannels must have run before a notification
 * on those ids is posted, or the system does not show it.
 */
package it.quanolio.shopping.util.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import it.quanolio.shopping.R;
import it.quanolio.shopping.main.MainActivity;
import it.quanolio.shopping.ui.conversations.details.ConversationsDetailsActivity;

import java.util.Random;

public class NotificationBuilder {

    /**
     * Both ids name the channels created in registerChannels; the pushNotification flag in
     * buildNotification chooses between them.
     */
    private static final String localID = "local",pushID = "push";

    public static Notification buildNotification(Context mContext, String title, String text, boolean doVibration, boolean pushNotification) {

        Intent intent = new Intent(mContext, MainActivity.class);
        Bundle b = new Bundle();

        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(b);

        // A random request code keeps each PendingIntent distinct. Extras are not part of intent
        // equality, so with a fixed code FLAG_UPDATE_CURRENT would overwrite the extras of an
        // earlier notification's intent.
        PendingIntent launchIntent = PendingIntent.getActivity(mContext, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = createBuilder(mContext, title, text, launchIntent, pushNotification ? pushID : localID, doVibration);

        return builder.build();

    }

    public static Notification buildPushNotification(Context mContext, String title, String text) {

        Intent intent = new Intent(mContext, MainActivity.class);

        Bundle b = new Bundle();
        // Passes the message body to MainActivity under this key in its extras.
        b.putString("PUSH_NOTIFICATION_CONTENT", text);

        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(b);

        PendingIntent launchIntent = PendingIntent.getActivity(mContext, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Push notifications always vibrate and always use the push channel.
        NotificationCompat.Builder builder = createBuilder(mContext, title, text, launchIntent, pushID, true);

        return builder.build();

    }

    private static NotificationCompat.Builder createBuilder(Context mContext, String title, String text, PendingIntent launchIntent, String channelID, boolean doVibration) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelID)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(launchIntent)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(text))
                .setAutoCancel(true);

        if (doVibration) {
            // The pattern is a 0 ms delay followed by 1000 ms of vibration.
            builder.setVibrate(new long[]{0, 1000});
        }

        return builder;
    }

    private static int getNotificationIcon() {
        // From Lollipop on, the silhouette icon is used in the status bar; older versions get the
        // launcher icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.ic_silhouette : R.mipmap.ic_launcher;
    }


    /**
     * Uses default importance. Calling it again for an existing id does not change that channel's
     * importance, so repeated registration only updates the name and description.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void registerChannel(Context mContext, String channelID, String label, String description) {

        NotificationChannel mChannel = new NotificationChannel(channelID, label, NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.setDescription(description);

        NotificationManager notificationManager =
                mContext.getSystemService(NotificationManager.class);

        if (notificationManager != null) {
            notificationManager.createNotificationChannel(mChannel);
        }

    }

    public static void registerChannels(Context mContext) {
        // Channels exist only from Android 8; on older versions the channel id passed to the
        // builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerChannel(mContext, localID, mContext.getString(R.string.local_chan_name), mContext.getString(R.string.local_chan_desc));
            registerChannel(mContext, pushID, mContext.getString(R.string.general_chan_name), mContext.getString(R.string.general_chan_desc));
        }
    }

    /**
     * Opens the conversation detail screen directly, with the conversation id in its extras.
     * Unlike the other builders, it sets no launcher category or clear-top flag.
     */
    public static Notification buildPushNotification(Context mContext, String title, String text, String conversationId) {

        Intent intent = new Intent(mContext, ConversationsDetailsActivity.class);

        Bundle b = new Bundle();
        b.putString("EXTRA_PUSHED_CONVERSATION_ID", conversationId);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(b);

        PendingIntent launchIntent = PendingIntent.getActivity(mContext, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = createBuilder(mContext, title, text, launchIntent, pushID, true);
        // Also requests the system default lights, sound and vibration.
        builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        return builder.build();

    }
}
