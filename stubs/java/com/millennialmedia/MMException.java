// Stand-in for the Millennial Media ad SDK (not served by any registry): the error its ad calls
// throw.
package com.millennialmedia;

public class MMException extends Exception {

    public MMException(String message) {
        super(message);
    }
}
