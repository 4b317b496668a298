/*
 * Lets a plain java.util.stream.Stream be used through the IOStream interface. The stream is
 * handed to the IOBaseStreamAdapter constructor, and wrap compares it by identity through unwrap.
 * Each overridden operation passes this adapter, together with its arguments unchanged, to a
 * static IOStream method and returns that result, casting where the generic return type needs it.
 * Nothing in this class reads the wrapped stream directly.
 */
package org.apache.commons.io.function;

import java.io.IOException;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.IntFunction;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;
import java.util.stream.Collector;
import java.util.stream.DoubleStream;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

final class IOStreamAdapter<T> extends IOBaseStreamAdapter<T, IOStream<T>, Stream<T>> implements IOStream<T> {
    /**
     * Private, so instances come only from adapt; adapt never passes null here because it tests
     * the stream first.
     */
    private IOStreamAdapter(Stream<T> stream) {
        super(stream);
    }

    static <T> IOStream<T> adapt(Stream<T> stream) {
        // A null stream yields IOStream.J() rather than an adapter around null, and every non-null
        // call builds a fresh adapter, even for a stream that is already wrapped.
        return stream != null ? new IOStreamAdapter<>(stream) : IOStream.J();
    }

    @Override // org.apache.commons.io.function.IOStream
    public boolean allMatch(IOPredicate<? super T> predicate) {
        // Like each override below, hands this adapter and the argument to a static IOStream
        // method and returns its result as is.
        return IOStream.a(this, predicate);
    }

    @Override // org.apache.commons.io.function.IOStream
    public boolean anyMatch(IOPredicate<? super T> predicate) {
        return IOStream.b(this, predicate);
    }

    @Override // org.apache.commons.io.function.IOStream
    public <R, A> R collect(Collector<? super T, A, R> collector) {
        // R is erased, so this cast checks nothing at this point; a mismatch would appear only
        // where the caller uses the result.
        return (R) IOStream.c(this, collector);
    }

    @Override // org.apache.commons.io.function.IOStream
    public long count() {
        return IOStream.e(this);
    }

    @Override // org.apache.commons.io.function.IOStream
    public IOStream<T> distinct() {
        return IOStream.f(this);
    }

    @Override // org.apache.commons.io.function.IOStream
    public IOStream<T> filter(IOPredicate<? super T> predicate) {
        return IOStream.g(this, predicate);
    }

    @Override // org.apache.commons.io.function.IOStream
    public Optional<T> findAny() {
        return IOStream.h(this);
    }

    @Override // org.apache.commons.io.function.IOStream
    public Optional<T> findFirst() {
        return IOStream.i(this);
    }

    @Override // org.apache.commons.io.function.IOStream
    public <R> IOStream<R> flatMap(IOFunction<? super T, ? extends IOStream<? extends R>> function) {
        return IOStream.j(this, function);
    }

    @Override // org.apache.commons.io.function.IOStream
    public DoubleStream flatMapToDouble(IOFunction<? super T, ? extends DoubleStream> function) {
        return IOStream.k(this, function);
    }

    @Override // org.apache.commons.io.function.IOStream
    public IntStream flatMapToInt(IOFunction<? super T, ? extends IntStream> function) {
        return IOStream.l(this, function);
    }

    @Override // org.apache.commons.io.function.IOStream
    public LongStream flatMapToLong(IOFunction<? super T, ? extends LongStream> function) {
        return IOStream.m(this, function);
    }

    @Override // org.apache.commons.io.function.IOStream
    public void forAll(IOConsumer<? super T> consumer) {
        // The one-argument forAll goes to IOStream.n, while the overload at the end also takes a
        // BiFunction of element and IOException and goes to IOStream.o.
        IOStream.n(this, consumer);
    }

    @Override // org.apache.commons.io.function.IOStream
    public void forEach(IOConsumer<? super T> consumer) {
        IOStream.p(this, consumer);
    }

    @Override // org.apache.commons.io.function.IOStream
    public void forEachOrdered(IOConsumer<? super T> consumer) {
        IOStream.q(this, consumer);
    }

    @Override // org.apache.commons.io.function.IOStream
    public IOStream<T> limit(long maxSize) {
        return IOStream.r(this, maxSize);
    }

    @Override // org.apache.commons.io.function.IOStream
    public <R> IOStream<R> map(IOFunction<? super T, ? extends R> function) {
        return IOStream.s(this, function);
    }

    @Override // org.apache.commons.io.function.IOStream
    public DoubleStream mapToDouble(ToDoubleFunction<? super T> function) {
        return IOStream.t(this, function);
    }

    @Override // org.apache.commons.io.function.IOStream
    public IntStream mapToInt(ToIntFunction<? super T> function) {
        return IOStream.u(this, function);
    }

    @Override // org.apache.commons.io.function.IOStream
    public LongStream mapToLong(ToLongFunction<? super T> function) {
        return IOStream.v(this, function);
    }

    @Override // org.apache.commons.io.function.IOStream
    public Optional<T> max(IOComparator<? super T> comparator) {
        return IOStream.w(this, comparator);
    }

    @Override // org.apache.commons.io.function.IOStream
    public Optional<T> min(IOComparator<? super T> comparator) {
        return IOStream.x(this, comparator);
    }

    @Override // org.apache.commons.io.function.IOStream
    public boolean noneMatch(IOPredicate<? super T> predicate) {
        return IOStream.y(this, predicate);
    }

    @Override // org.apache.commons.io.function.IOStream
    public IOStream<T> peek(IOConsumer<? super T> consumer) {
        return IOStream.z(this, consumer);
    }

    @Override // org.apache.commons.io.function.IOStream
    public <R> R reduce(R identity, IOBiFunction<R, ? super T, R> accumulator, IOBinaryOperator<R> combiner) {
        // The three reduce overloads use different helpers: identity with accumulator and combiner
        // goes to A, identity with operator to B, and operator alone to C, which returns an
        // Optional.
        return (R) IOStream.A(this, identity, accumulator, combiner);
    }

    @Override // org.apache.commons.io.function.IOStream
    public T reduce(T identity, IOBinaryOperator<T> operator) {
        return (T) IOStream.B(this, identity, operator);
    }

    @Override // org.apache.commons.io.function.IOStream
    public IOStream<T> skip(long n) {
        return IOStream.D(this, n);
    }

    @Override // org.apache.commons.io.function.IOStream
    public IOStream<T> sorted() {
        return IOStream.E(this);
    }

    @Override // org.apache.commons.io.function.IOStream
    public IOStream<T> sorted(IOComparator<? super T> comparator) {
        return IOStream.F(this, comparator);
    }

    @Override // org.apache.commons.io.function.IOStream
    public Object[] toArray() {
        return IOStream.G(this);
    }

    @Override // org.apache.commons.io.function.IOStream
    public <A> A[] toArray(IntFunction<A[]> generator) {
        // Since A is erased, this cast checks only that the helper's result is an Object array.
        return (A[]) IOStream.H(this, generator);
    }

    @Override // org.apache.commons.io.function.IOStream
    public IOStream<T> wrap(Stream<T> stream) {
        // Compares by identity, so a.wrap(a.unwrap()) returns a itself; a different stream goes
        // through adapt, which turns null into IOStream.J().
        return unwrap() == stream ? this : adapt(stream);
    }

    @Override // org.apache.commons.io.function.IOStream
    public Optional<T> reduce(IOBinaryOperator<T> operator) {
        return IOStream.C(this, operator);
    }

    @Override // org.apache.commons.io.function.IOStream
    public <R> R collect(IOSupplier<R> supplier, IOBiConsumer<R, ? super T> accumulator, IOBiConsumer<R, R> combiner) {
        // The three-function collect goes to IOStream.d and the Collector form to c; both cast to
        // R without a check.
        return (R) IOStream.d(this, supplier, accumulator, combiner);
    }

    @Override // org.apache.commons.io.function.IOStream
    public void forAll(IOConsumer<? super T> consumer, BiFunction<? super T, IOException, ? extends T> function) {
        IOStream.o(this, consumer, function);
    }
}
