/*
 * Subclass of Glide's RequestBuilder that narrows placeholder and error to return GlideRequest, so
 * chained calls keep the app's type. Its constructor is package-private, so only classes in this
 * package can create one.
 */
package com.dorvonix.datacubeper;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Written by hand in place of Glide's generated class; keeps the option calls the app chains
 * typed as GlideRequest.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequest<TranscodeType> placeholder(int resourceId) {
        // The cast relies on the superclass returning this same builder.
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public GlideRequest<TranscodeType> error(int resourceId) {
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }
}
