// Stand-in for the obfuscated JSON library the push client was built against (not served by any
// registry): its exception.
package c.a.a;

public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}
