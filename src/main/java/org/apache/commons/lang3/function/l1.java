/*
 * A FailablePredicate whose test passes each value to the static o1.h, and whose and, negate and
 * or pass this predicate, plus the other one where given, to static methods of o1.
 */
package org.apache.commons.lang3.function;

public final class l1 implements FailablePredicate {
    @Override // org.apache.commons.lang3.function.FailablePredicate
    public FailablePredicate and(FailablePredicate other) {
        return o1.a(this, other);
    }

    @Override // org.apache.commons.lang3.function.FailablePredicate
    public FailablePredicate negate() {
        return o1.b(this);
    }

    @Override // org.apache.commons.lang3.function.FailablePredicate
    public FailablePredicate or(FailablePredicate other) {
        return o1.c(this, other);
    }

    @Override // org.apache.commons.lang3.function.FailablePredicate
    public final boolean test(Object value) {
        return o1.h(value);
    }
}
