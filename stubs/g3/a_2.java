// Stand-in for the Google Mobile Ads SDK's AdError.
package g3;

public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}
