/*
 * Describes how a time zone maps instants and local date-times to offsets. of wraps a single
 * offset in FixedRules, which answers every query with that offset. FixedRules reports no
 * transitions and compares equal to any other FixedRules with an equal offset.
 */
package app.time.zone;

import jdk8.Jdk8Methods;
import time.Instant;
import time.LocalDateTime;
import time.ZoneOffset;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public abstract class ZoneRules {


    public static ZoneRules of(ZoneOffset offset) {
        Jdk8Methods.requireNonNull(offset, "offset");
        return new FixedRules(offset);
    }


    /**
     * Package-private, so only classes in this package can subclass ZoneRules.
     */
    ZoneRules() {

    }

    public abstract ZoneOffset getOffset(Instant instant);

    public abstract ZoneOffsetBase getTransition(LocalDateTime ldt);

    public abstract List getValidOffsets(LocalDateTime ldt);

    public abstract boolean isFixedOffset();

    static final class FixedRules extends ZoneRules implements Serializable {
        private final ZoneOffset offset;


        FixedRules(ZoneOffset offset) {
            this.offset = offset;
        }


        @Override
        public boolean isFixedOffset() {
            return true;
        }

        @Override
        public ZoneOffset getOffset(Instant instant) {
            return offset;
        }

        @Override
        public List getValidOffsets(LocalDateTime ldt) {
            // Collections.singletonList is immutable, so callers cannot add to the result.
            return Collections.singletonList(offset);
        }

        @Override
        public ZoneOffsetBase getTransition(LocalDateTime ldt) {
            return null;
        }

        @Override
        public boolean equals(Object otherRules) {
            if (this == otherRules) {
                return true;
            }
            if (otherRules instanceof FixedRules) {
                return offset.equals(((FixedRules) otherRules).offset);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Because + binds tighter than ^, this is (31 + h) ^ (h + 31), which is 0, so every
            // instance hashes to 1; equal rules still share a hash.
            return ((31 + offset.hashCode()) ^ offset.hashCode() + 31) ^ 1;
        }


        @Override
        public String toString() {
            return "FixedRules:" + offset;
        }
    }


}
