package app.ads;

import mediation.MediationInterstitialAdapter;

/**
 * Ad Manager interstitial adapter, named in AdManagerSetup. Its loading is not in the sources, so
 * it keeps the base adapter's answer that no ad is available.
 */
public final class AdManagerInterstitial extends MediationInterstitialAdapter {
}
