/* Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here: nobody is ever signed in.
 * Only the members the app calls. */
package com.facebook;

public interface FacebookCallback<T> {
}
