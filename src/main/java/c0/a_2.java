/*
 * apply ignores description and returns a new empty anonymous b_2 built by a.
 */
package c0;

import g0.b_2;

public abstract class a_2 {

    private b_2 a(b_2 test){
       return new b_2() {
       } ;
    }


    public b_2 apply(b_2 test, d0.a_2 description) {
        return this.a(test) ;
    }
}
