// Stand-in for Firebase Messaging's thread priority; the code only passes it on and names no value.
package com.google.firebase.messaging.threads;

public enum ThreadPriority {
}
