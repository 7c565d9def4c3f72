// Stand-in for the Google Mobile Ads SDK's AdRequest and its Builder.
package g3;

public class e_2 {
    public static class a_2 {
        public e_2 c() {
            return new e_2();
        }
    }
}
