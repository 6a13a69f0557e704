// Stand-in for the Firebase Realtime Database's server values: an increment that setValue adds
// to the number stored at the node when the write is applied, not to the writer's copy.
package com.google.firebase.database;

public class ServerValue {

    static final class Increment {
        final long delta;

        Increment(long delta) {
            this.delta = delta;
        }
    }

    public static Object increment(long delta) {
        return new Increment(delta);
    }
}
