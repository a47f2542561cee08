/*
 * Receives Firebase Cloud Messaging callbacks. Each incoming message is offered in turn to the
 * app's push strategies, and the first one that accepts it handles it; each refreshed token is
 * forwarded to the push backends.
 */
package it.quanolio.shopping.services.push;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.quanolio.shopping.factory.AppStrategiesFactory;
import it.quanolio.shopping.factory.strategies.push.PushStrategy;

import util.log.Logger;

public class PushMessagingService extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage)
    {
        Logger.e("onMessageReceived");
        // Only the first strategy that accepts the message runs, and a message that no strategy
        // accepts is dropped after logging.
        for(PushStrategy strategy : AppStrategiesFactory.Companion.getInstance().getPushStrategy())
        {
            if(strategy.shouldHandleMessage(remoteMessage))
            {
                strategy.messageReceived(remoteMessage);
                break;
            }
        }
    }

    @Override
    public void onNewToken(@NonNull String token)
    {
        Logger.log("Refreshed token, trying to register with push backends");
        if (token.equals("")) return; //do nothing on empty tokens
        PushBackendsKt.updatePushBackends(token);
    }
}
