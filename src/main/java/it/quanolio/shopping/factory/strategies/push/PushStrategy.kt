package it.quanolio.shopping.factory.strategies.push

import com.google.firebase.messaging.RemoteMessage

/**
 * Interface for the declaration of the Push protocol.
 */
interface PushStrategy {

    /**
     * Initialize the Push protocol.
     */
    fun init()

    /**
     * Handle every message received through the push protocol.
     *
     * @param remoteMessage the new [RemoteMessage] to handle.
     */
    fun messageReceived(remoteMessage: RemoteMessage)

    /**
     * Handles a new token registered through the push protocol.
     *
     * @param token the new [String] to handle.
     */
    fun newToken(token: String)

    /**
     * Check if the [RemoteMessage] must be handled by the protocol.
     *
     * @param remoteMessage the [RemoteMessage] to check.
     */
    fun shouldHandleMessage(remoteMessage: RemoteMessage): Boolean
}
