package com.mivorio.dev650813.app776035;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.d.a;

public class GlideConfiguration implements a {
	@Override
	public final void a (GlideBuilder builder){
	  // Glide decodes bitmaps preferring ARGB_8888, keeping full color and alpha at higher memory
	  // cost.
	  builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
	}
}
