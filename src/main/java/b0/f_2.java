/*
 * Segment holding an AtomicReferenceArray sized by e.f(); o overwrites one slot with the marker
 * from e.c() and then calls p.
 */
package b0;

import D.g_2;

import X.A_2;
import X.D_2;

import java.util.concurrent.atomic.AtomicReferenceArray;

final class f_2 extends A_2 {
    public final AtomicReferenceArray r() {
        return this.i;
    }

   public f_2(long id, f_2 previous, int count) {
        super(id, previous, count);
    }

    @Override
    public int n() {
        return e.f() ;
    }

    @Override
    public void o(int index, Throwable cause, g_2 context) {
        D_2 marker = e.c() ;
        this.r().set(index, marker);
        this.p();
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + this.g + ", hashCode=" + this.hashCode() + ']';
    }

    /**
     * Sized by a call to e.f(); n calls e.f() again instead of reading this array's length.
     */
    private final AtomicReferenceArray i = new AtomicReferenceArray(e.f() );
}
