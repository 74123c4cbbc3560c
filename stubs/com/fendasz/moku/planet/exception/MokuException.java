// Stand-in for the Moku task SDK (an ad service, not served): what startSdk throws.
package com.fendasz.moku.planet.exception;

public class MokuException extends Exception {
    public MokuException(String message) {
        super(message);
    }
}
