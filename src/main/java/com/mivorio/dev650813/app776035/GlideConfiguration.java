/*
 * Glide module that makes images decode in full 32-bit ARGB_8888 colour and registers no extra
 * components.
 */
package com.mivorio.dev650813.app776035;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
	@Override
	public final void applyOptions (Context context, GlideBuilder builder){
	  builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public void registerComponents(Context context, Glide glide){
	}
}
