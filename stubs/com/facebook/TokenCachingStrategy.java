// Stand-in for the Facebook Android SDK 3.x: token cache type (only named as a parameter type).
package com.facebook;

public abstract class TokenCachingStrategy {
}
