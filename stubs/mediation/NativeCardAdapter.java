// Stand-in for the ad mediation layer's base class of native card adapters.
package mediation;

public abstract class NativeCardAdapter extends MediationAdapter {
}
