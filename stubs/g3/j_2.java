// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback.
package g3;

public abstract class j_2 {
    public abstract void a();

    public abstract void b(a_2 adError);

    public abstract void d();
}
