/*
 * Signals a non-success HTTP response, with its body as the message.
 */
package com.evrolor.linyiapp.ad.util.httputil;

import java.io.IOException;

public class ServerException extends IOException {

    public ServerException(String message) {
        super(message);
    }
}
