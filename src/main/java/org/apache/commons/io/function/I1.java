/*
 * Adapts a stored IOIterator as an IOSupplier whose get returns, boxed, whether the iterator has
 * another element.
 */
package org.apache.commons.io.function;

import java.util.function.Supplier;

public final class I1 implements IOSupplier {
    public final IOIterator a;

    public I1(IOIterator iterator) {
        this.a = iterator;
    }

    @Override
    public Supplier asSupplier() {
        return w1.a(this);
    }

    @Override
    public final Object get() {
        return this.a.hasNext();
    }
}
