// Stand-in for Facebook Audience Network, an ad service that cannot be had here: it serves no ad.
package com.facebook.ads;

public class AdError {
}
