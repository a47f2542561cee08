package it.quanolio.shopping.util.events.api

/**
 * The answer to a batch of events: the backend queued them; only the status code is read.
 */
class EventQueuedResponse
