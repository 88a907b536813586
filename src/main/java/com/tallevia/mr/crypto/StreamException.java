/*
 * An IOException subtype with no message or cause.
 */
package com.tallevia.mr.crypto;

import java.io.IOException;

public final class StreamException extends IOException {

    public StreamException() {
        super();
    }
}
