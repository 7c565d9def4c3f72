/*
 * Runs the launch screen: it gathers ad consent, counts a progress bar from 0 to 100 on a worker
 * thread, then opens MainActivity. When ads are enabled and an interstitial is loaded, it shows
 * that ad first. onCreate reaches startSplash directly or through the consent callback, possibly
 * more than once, and the started flag lets only the first call run. With ads on, startSplash
 * configures and initializes the Mobile Ads SDK, preloads two native ads, loads an interstitial
 * whose arrival calls showInterstitial, and creates the 45-second timer that spaces later
 * interstitials. Ad objects, counters and the timer are static, so they outlive this activity
 * within the process.
 */
package com.dordatec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordatec.consentdialog.MyApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.ump.FormError;

import s1.ConsentManager;
import s1.ConsentStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashACtivity extends Activity implements Animation.AnimationListener {
   ImageView splashImage;
    private Animation scaleAnim, leftAnim, rightAnim;

    /**
     * Written by the worker thread and read by runnables posted to the main thread. Reaching 100
     * also stops the home-key exit.
     */
    int progress = 0;
    /**
     * Milliseconds before the first step and between steps: 40 on an active network, 22 otherwise.
     * So 100 steps take about 4 s or 2.2 s.
     */
    int progressDelay;
    /**
     * Created while the activity is constructed on the main thread, so posted progress updates run
     * there.
     */
    private Handler handler = new Handler();
    /**
     * Cleared by goToMain. The progress loop and the first interstitial load both check it, so
     * neither acts after leaving.
     */
    boolean isActive = true;

    /**
     * getAndSet lets only the first startSplash call run; onCreate and onConsentResult may each
     * call it more than once.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    public static InterstitialAd loadedInterstitial;
    public static AdRequest interstitialAd;
    public static ArrayList<NativeAds> nativeAdHolders;
    /**
     * Set once an interstitial is shown, so the progress loop leaves navigation to the dismissal
     * callback.
     */
    boolean adShown;
    /**
     * Incremented after each interstitial is dismissed or fails to show. Together with adTimedOut
     * it decides whether showInterstitial may show one.
     */
    public static int adShowCount;
    public static boolean adTimedOut;
    public static CountDownTimer adTimer;
    NativeAds nativeAd1;
    NativeAds nativeAd2;
    private ProgressBar   progressBar;
    private TextView progressText;
    private ConsentManager consentInfo;
    ConsentStore consentStore;
    MyApplication app = MyApplication.getInstance();
    private HomeKeyWatcher mHomeKeyWatcher;
    /**
     * The callback is attached before show, so dismissal or failure restarts the timer, preloads
     * the next ad and navigates.
     */
    private void showInterstitial() {
        if (loadedInterstitial!=null){
            loadedInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Openads.isShowingAd = false;
                    adShowCount++;
                    adTimer.start();
                    loadInterstitial();
                    goToMain();
                }
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    adShowCount++;
                    adTimer.start();
                    loadInterstitial();
                    goToMain();
                }
                @Override
                public void onAdShowedFullScreenContent() {
                    // An interstitial object shows only once, so the reference is dropped as soon
                    // as it is on screen.
                    loadedInterstitial = null;
                }
            });
        }

            // An ad may show in two cases: none has been shown yet and the timer has not run out,
            // or earlier ads were shown and the 45 s timer has finished. Example: on first launch
            // the count is 0 and adTimedOut is false, so the ad shows. After one dismissal the
            // count is 1 and the restarted timer's ticks keep adTimedOut false, so for 45 s the
            // splash goes straight to MainActivity. Then onFinish sets it true and ads may show
            // again.
            if ((!adTimedOut && adShowCount==0) || (adTimedOut && adShowCount>0)) {
            if (loadedInterstitial!=null){
                loadedInterstitial.show(SplashACtivity.this);
                adShown = true;
                Openads.isShowingAd = true;
            }
            else {
                loadInterstitial();
                goToMain();
            }
        }
        else {
            goToMain();
        }
    }

    private void startSplash() {
        if (started.getAndSet(true)) return;
        if (app != null && app.isAdsEnabled()) {
            System.out.println("consent1   "+app.isAdsEnabled());
                // Test device ids go into the request configuration before initialize, so every
                // later request uses them.
                List<String> testDeviceIds = new ArrayList<>();
                testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
                testDeviceIds.add(getString(R.string.test_device));
                RequestConfiguration configuration = new RequestConfiguration.Builder()
                        .setTestDeviceIds(testDeviceIds)
                        .build();
                MobileAds.setRequestConfiguration(configuration);
                MobileAds.initialize(SplashACtivity.this);
                // Held true during the splash; goToMain or ad dismissal clears it.
                Openads.isShowingAd = true;
                initNativeAds();
                interstitialAd = new AdRequest.Builder().build();
                // A load that completes while isActive shows at once. A failed load only logs, and
                // the progress loop navigates at 100.
                InterstitialAd.load(SplashACtivity.this, getString(R.string.interstitialad), interstitialAd, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        loadedInterstitial = interstitialAd;
                        if (isActive) {
                            showInterstitial();
                        }
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("ContentValues", loadAdError.getMessage());
                        loadedInterstitial = null;
                    }
                });
                // getActiveNetworkInfo returns null with no active network, which takes the 22 ms
                // branch.
                NetworkInfo netInfo = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                progressDelay = 40;
            }
            else {
                progressDelay = 22;
            }

                // Built but not started here; each dismissal or failed show starts it. Ticks every
                // 50 ms keep adTimedOut false, and finishing after 45 s sets it true.
                adTimer = new CountDownTimer(45000, 50) {
                public void onTick(long millisUntilFinished) {
                    adTimedOut = false;
                }
                public void onFinish() {
                    adTimedOut = true;
                }
            };
                // After one progressDelay, the worker thread adds 1 and sleeps progressDelay per
                // step. Views may only be touched on the main thread, so each step posts its
                // update through handler.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        new Thread(() -> {
                            while (progress < 100) {
                                progress += 1;
                                // Update the progress bar and display the
                                //current value in the text view
                                handler.post(new Runnable() {
                                    @SuppressLint("SetTextI18n")
                                    public void run() {
                                        progressBar.setProgress(progress);
                                        progressText.setText(progress+" %");
                                        // Runnables read progress when they run, so several may
                                        // see 100; clearing isActive in goToMain lets only the
                                        // first navigate. adShown skips navigation while an
                                        // interstitial is up.
                                        if (progress==100 && isActive && !adShown){
                                            goToMain();
                                        }
                                    }
                                });
                                try {
                                    Thread.sleep(progressDelay);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }, progressDelay);
        }
        else {
                // Without ads the steps are a fixed 60 ms, about 6 s in all, and reaching 100
                // navigates with no ad check.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        new Thread(() -> {
                            while (progress < 100) {
                                progress += 1;
                                // Update the progress bar and display the
                                //current value in the text view
                                handler.post(new Runnable() {
                                    @SuppressLint("SetTextI18n")
                                    public void run() {
                                        progressBar.setProgress(progress);
                                        progressText.setText(progress+" %");
                                        if (progress==100 && isActive){
                                            goToMain();
                                        }
                                    }
                                });
                                try {
                                    Thread.sleep(60);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }, 60);
        }
    }
    /**
     * Required by AnimationListener; no step here reacts to animation events.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);



        RelativeLayout layout = (RelativeLayout) findViewById(R.id.splashlayout);

        splashImage = (ImageView) findViewById(R.id.splashimg);
        Animation animFadeIn = AnimationUtils
                .loadAnimation(this, R.anim.splash_down);

        animFadeIn.setAnimationListener(this);
        splashImage.startAnimation(animFadeIn);
        animFadeIn.setStartOffset(100);
        splashImage.setVisibility(View.VISIBLE);

        //load the animation
        leftAnim = AnimationUtils.loadAnimation(this, R.anim.left_in);
//set animation listener
        leftAnim.setAnimationListener(this);
        leftAnim.setStartOffset(100);
        rightAnim = AnimationUtils.loadAnimation(this, R.anim.right_in);
//set animation listener
        rightAnim.setAnimationListener(this);
        rightAnim.setStartOffset(100);
        scaleAnim = AnimationUtils.loadAnimation(this, R.anim.scale1);
//set animation listener
        scaleAnim.setAnimationListener(this);
        scaleAnim.setStartOffset(100);

        // Leaving via the home or recent-apps key before loading finishes ends the process
        mHomeKeyWatcher = new HomeKeyWatcher(this);
        mHomeKeyWatcher.setListener(new HomeKeyWatcher.HomeKeyListener()
        {
            @Override
            public void onHomePressed() {
                if (progress<100) {
                    System.exit(0);
                }
            }

            @Override
            public void onRecentAppsPressed() {
                if (progress<100) {
                    System.exit(0);
                }
            }
        });
        mHomeKeyWatcher.register();
        // These views must be set before startSplash runs below, since its posted runnables write
        // to them.
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressText = (TextView) findViewById(R.id.progress_status);
        consentStore = ConsentStore.getInstance(this);
        consentInfo = ConsentManager.getInstance(this.getApplicationContext());
        // Without stored consent the consent flow runs and its callback starts the splash. With
        // stored consent the splash starts at once.
        if (!consentStore.isAdsConsentGiven()) {
            consentInfo.gatherConsent(this,  (FormError error) -> onConsentResult(error));
        } else
        {
            System.out.println("enterto consent 2");
            startSplash();
        }
        // When canRequestAds already returns true, consent is stored and startSplash is called. If
        // the splash already started, the started flag makes this call a no-op.
        if (consentInfo.canRequestAds())
        {
            System.out.println("enterto consent 3");
            consentStore.setAdsConsentGiven(true);
            startSplash();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with register in onCreate so the receiver does not outlive the activity.
        mHomeKeyWatcher.unregister();
        super.onDestroy();
    }

    /**
     * Starts the splash even on a consent error, since nothing else would start it. startSplash
     * itself checks whether ads are enabled.
     */
    private void onConsentResult(FormError error)
    {
        if (error != null)
        {
            System.out.println("enterto consent");
            startSplash();
            Log.w("TAGsssssssssssss ", String.format("%s: %s", error.getErrorCode(), error.getMessage()));
        }

        if (consentInfo.canRequestAds())
        {
            System.out.println("enterto consent 1");
            consentStore.setAdsConsentGiven(true);
            startSplash();
        }
    }


    /**
     * Only stores the loaded ad for a later showInterstitial. The load uses the application
     * context rather than this activity.
     */
    private void loadInterstitial() {
        interstitialAd = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), getString(R.string.interstitialad), interstitialAd, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                loadedInterstitial = interstitialAd;
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loadedInterstitial = null;
            }
        });
    }

    /**
     * Hands a loaded native ad to nativeAd1 through its two setters. Errors while building or
     * requesting are printed rather than thrown.
     */
    private void loadNativeAd1(){
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            AdLoader adLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                    nativeAd1.setUnifiedNativeAppAd(unifiedNativeAd);
                    nativeAd1.setUnifiedNativeAppAdLoaded();
                }
            }).build();
            AdRequest adRequest = new AdRequest.Builder().build();
            adLoader.loadAd(adRequest);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadNativeAd2() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            AdLoader adLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                    nativeAd2.setUnifiedNativeAppAd(unifiedNativeAd);
                    nativeAd2.setUnifiedNativeAppAdLoaded();
                }
            }).build();
            AdRequest adRequest = new AdRequest.Builder().build();
            adLoader.loadAd(adRequest);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The holders are created and listed before the loads start, since the load callbacks write
     * into them. Each call replaces the static list, with nativeAd1 at index 0 and nativeAd2 at
     * index 1.
     */
    private void initNativeAds() {
        nativeAdHolders = new ArrayList<>();
        nativeAd1 = new NativeAds();
        nativeAd2 = new NativeAds();
        nativeAdHolders.add(nativeAd1);
        nativeAdHolders.add(nativeAd2);
        loadNativeAd1();
        loadNativeAd2();
    }
    /**
     * isActive is cleared first so late interstitial loads and the progress loop stop showing or
     * navigating. No ad is up when the splash leaves, so isShowingAd is cleared too. finish()
     * drops the splash from the back stack.
     */
    private void goToMain() {
        isActive = false;
        Openads.isShowingAd = false;
        Intent i = new Intent( SplashACtivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
