// Stand-in for Facebook Audience Network's banner size; the code only passes it on.
package com.facebook.ads;

public class AdSize {
}
