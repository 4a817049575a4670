package com.eltator.arbahk;

import android.app.Activity;

import org.junit.Test;

/**
 * The start, not a test: it starts the backend stand-in, opens the launcher activity as a user
 * opens the app, builds each activity the app starts in turn, and prints the screen it reached.
 * Run it with: mvn -q test -Dtest=Start
 */
public class Start extends Host {

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        for (Activity next = next(screen); next != null; next = next(screen)) screen = next;
        System.out.println("Screen reached: " + screen(screen));
    }
}
