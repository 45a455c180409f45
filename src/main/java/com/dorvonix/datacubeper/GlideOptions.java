package com.dorvonix.datacubeper;

import com.bumptech.glide.request.RequestOptions;

/**
 * Written by hand in place of Glide's generated class: the options GlideRequests stores.
 */
public final class GlideOptions extends RequestOptions {
}
