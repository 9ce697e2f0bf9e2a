// Stand-in for the Outbrain SDK (com.outbrain.outbrainsdk, not served): the failure of a fetch.
package com.outbrain.OBSDK;

public class OutbrainException extends Exception {

    public OutbrainException(Exception cause) {
        super(cause);
    }

    public OutbrainException(String message) {
        super(message);
    }
}
