// Stand-in for the Google Mobile Ads SDK's InterstitialAdLoadCallback.
package q3;

import g3.k_2;

public abstract class b_2 {
    public abstract void a(k_2 loadAdError);

    public abstract void b(a_2 interstitialAd);
}
