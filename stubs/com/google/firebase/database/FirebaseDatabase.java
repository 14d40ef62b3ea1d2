// Stand-in for the Firebase Realtime Database client: the database is a JSON tree in the file
// named by the system property stubs.database (default stubs/database.json), read at every read.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final List<Runnable> held = new ArrayList<>();
    private boolean online = true;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    public void goOnline() {
        online = true;
        for (Runnable read : held) {
            new Handler(Looper.getMainLooper()).post(read);
        }
        held.clear();
    }

    public void goOffline() {
        online = false;
    }

    /** Answers the listener on the main thread, once the database is online. */
    void read(final String path, final ValueEventListener listener) {
        held.add(() -> {
            DataSnapshot node;
            try {
                node = new DataSnapshot(null, new JSONObject(new String(Files.readAllBytes(Paths.get(
                        System.getProperty("stubs.database", "stubs/database.json"))), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                // A missing or malformed file cancels the read here. Firebase cancels on refusals
                // such as denied permission, not on missing data.
                listener.onCancelled(new DatabaseError());
                return;
            }
            for (String name : path.split("/")) {
                node = node.child(name);
            }
            listener.onDataChange(node);
        });
        if (online) {
            goOnline();
        }
    }
}
