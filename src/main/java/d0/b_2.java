/*
 * Abstract type pairing run, which takes a listener, with getDescription.
 */
package d0;

public abstract class b_2{

    public abstract void run(f0.a_2 listener);

    public abstract a_2 getDescription();

    public int testCount(){
        this.getDescription();
        throw null;
    }
}
