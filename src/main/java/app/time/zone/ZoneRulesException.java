/*
 * Exception for zone rule errors that only passes a message to DateTimeException.
 */
package app.time.zone;

import time.DateTimeException;

@SuppressWarnings("unused")
public class ZoneRulesException extends DateTimeException {

    public ZoneRulesException(String message) {
        super(message);
    }
}
