/*
 * Holds an EventStream that is set once, when the sender is constructed.
 */
package channels

import messaging.EventStream

class KeyEventSender(val channel: EventStream)
