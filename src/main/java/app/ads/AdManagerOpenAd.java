package app.ads;

import mediation.MediationAdapter;

/**
 * Ad Manager app-open adapter, named in AdManagerSetup. Its loading is not in the sources, so it
 * keeps the base adapter's answer that no ad is available.
 */
public final class AdManagerOpenAd extends MediationAdapter {
}
