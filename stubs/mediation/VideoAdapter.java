// Stand-in for the ad mediation layer's base class of video adapters.
package mediation;

public abstract class VideoAdapter extends MediationAdapter {
}
