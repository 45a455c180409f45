/*
 * Serves every with() call from one RequestManagerRetriever that is built lazily, with a factory
 * that makes GlideRequests instead of plain RequestManagers. tearDown() clears both that retriever
 * and Glide, so the next with() builds a new one.
 */
package com.dorvonix.datacubeper;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Written by hand in place of the class Glide's annotation processor would generate: with() hands
 * out GlideRequests from a retriever of its own. Nothing may call plain Glide.with on the same
 * activity first, since both share Glide's fragment tag.
 */
public final class GlideApp {

    /**
     * Null until the first with() and again after tearDown(). The class lock in getRetriever and
     * tearDown guards it.
     */
    private static RequestManagerRetriever sRetriever;

    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        // The cast holds because this retriever's factory only ever builds GlideRequests.
        return (GlideRequests) getRetriever().get(context);
    }

    /**
     * Drops Glide and this retriever (between tests).
     */
    public static synchronized void tearDown() {
        sRetriever = null;
        Glide.tearDown();
    }

    private static synchronized RequestManagerRetriever getRetriever() {
        if (sRetriever == null) {
            sRetriever = new RequestManagerRetriever(new RequestManagerRetriever.RequestManagerFactory() {
                @Override
                public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                    return new GlideRequests(glide, lifecycle, treeNode, context);
                }
            });
        }
        return sRetriever;
    }
}
