/*
 * Checks that DefaultUserAgentPublisher joins its libraries, in set order, as name/version
 * separated by spaces, then appends versions added to the global registrar later.
 */
package com.google.firebase.platforminfo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashSet;

public class UserAgentTest {
    @Test
    public void userAgentJoinsLibrariesThenRegisteredVersions() {
        DefaultUserAgentPublisher publisher = new DefaultUserAgentPublisher(
                new LinkedHashSet<>(Arrays.asList(LibraryVersion.create("a", "1"), LibraryVersion.create("b", "2"))),
                GlobalLibraryVersionRegistrar.getInstance());
        assertEquals("a/1 b/2", publisher.getUserAgent());
        LibraryVersion registered = LibraryVersion.create("c", "3");
        GlobalLibraryVersionRegistrar.getInstance().getRegisteredVersions().add(registered);
        try {
            assertEquals("a/1 b/2 c/3", publisher.getUserAgent());
        } finally {
            // Removing in finally keeps "c/3" out of the shared registrar even when the assertion
            // fails.
            GlobalLibraryVersionRegistrar.getInstance().getRegisteredVersions().remove(registered);
        }
    }
}
