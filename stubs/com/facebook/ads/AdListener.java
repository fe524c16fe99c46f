// Stand-in for Facebook Audience Network's ad listener; the stand-in AdView never loads an ad, so it calls nothing on it.
package com.facebook.ads;

public interface AdListener {
}
