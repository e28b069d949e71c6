/*
 * Part of the device stand-in: Android's AssetManager reads a resource name given as
 * "@type/name" (ResourceUtils' ExtractResourceName skips the '@'), but Robolectric's port of it
 * does not; this shadow skips the '@' as the device does, and leaves the rest to Robolectric.
 */
package com.bririvik.host;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

@Implements(value = AssetManager.class, minSdk = 34)
public class ResourceNameShadow extends ShadowArscAssetManager14 {
	@Implementation
	protected static int nativeGetResourceIdentifier(long ptr, String name, String defType, String defPackage) {
		return ShadowArscAssetManager14.nativeGetResourceIdentifier(ptr, name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
	}
}
