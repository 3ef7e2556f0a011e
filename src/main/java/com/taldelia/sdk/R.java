package com.taldelia.sdk;

public final class R {
	private R() {
        // Avoiding instantiation.
    }
}
