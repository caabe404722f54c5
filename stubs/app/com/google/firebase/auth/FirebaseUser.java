/* Stand-in for Firebase Auth, a sign-in service that is not served here: nobody is ever signed in.
 * Only the members the app calls. */
package com.google.firebase.auth;

public class FirebaseUser {
}
