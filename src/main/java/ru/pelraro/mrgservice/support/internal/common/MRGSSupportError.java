/*
 * Builds support-module errors. createError wraps a code and a message in an MRGSError whose first
 * argument is "games.my.mrgs.support".
 */
package ru.pelraro.mrgservice.support.internal.common;

import ru.pelraro.mrgservice.MRGSError;

public class MRGSSupportError extends MRGSError {
    protected MRGSSupportError() {
        super(0, null);
    }

    public static MRGSError createError(final int errorCode, final String errorMessage) {
        return new MRGSError("games.my.mrgs.support", errorCode, errorMessage);
    }

}
