// Stand-in for the Google Mobile Ads SDK's LoadAdError.
package g3;

public class k_2 extends a_2 {
    public k_2(String message) {
        super(message);
    }
}
