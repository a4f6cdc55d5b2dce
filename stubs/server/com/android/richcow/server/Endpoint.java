// Part of the stand-in for the app's backend: one enveloped endpoint.
package com.android.richcow.server;

public interface Endpoint {
    /** The returned object is the envelope's `data` (serialized with Gson). */
    Object answer(Call call) throws ApiError;
}
