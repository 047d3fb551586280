/*
 * Fresco Supplier that returns the same MemoryCacheParams on every get, so the bitmap cache limits
 * stay fixed.
 */
package com.taldavio.shoppingguidemanager.util;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

final class MemoryCacheSupplier implements Supplier {
    final MemoryCacheParams params;

    MemoryCacheSupplier(MemoryCacheParams memoryCacheParams) {
        params = memoryCacheParams;
    }

    @Override
    public Object get() {
        // The untyped Supplier requires Object, so this forwards to the typed getter.
        return getParams();
    }

    public MemoryCacheParams getParams() {
        return params;
    }
}
