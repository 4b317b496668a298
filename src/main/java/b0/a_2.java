/*
 * Declares a one-argument call a and a two-argument call b, each taking an owner.
 */
package b0;

public interface a_2 {
    void a(Object owner);

    Object b(Object owner, D.d_2 callback);
}
