package com.valtarex.ndcs.youtech.android.utils.components.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.valtarex.ndcs.youtech.android.services.HttpClient;

import java.io.InputStream;

/**
 * Makes Glide fetch remote images through the app's HTTP client, so image requests present the
 * client certificate, trust the bundled server certificates and carry the token cookie.
 */
public class UnsafeOkHttpGlideModule {

    public void registerComponents(Context context, Glide glide) {
        glide.getRegistry().replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(HttpClient.getInstance()));
    }
}
