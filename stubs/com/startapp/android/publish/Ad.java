/*
 * Stand-in for the StartApp ad base class (the ad service is not rebuilt here).
 */
package com.startapp.android.publish;

public abstract class Ad {
}
