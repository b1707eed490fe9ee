// Stand-in for the Facebook Audience Network ad service, which is not served here: no ad ever loads.
package com.facebook.ads;

public class AdError {
}
