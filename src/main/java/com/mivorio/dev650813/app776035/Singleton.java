package com.mivorio.dev650813.app776035;

public final class Singleton {

    /**
     * Private, so Holder.instance stays the only instance.
     */
    private Singleton() {
    }

    // Initialization-on-demand holder: the instance is created on first access.
	static final class Holder {
		public static final Singleton instance = new Singleton();
	}
}
