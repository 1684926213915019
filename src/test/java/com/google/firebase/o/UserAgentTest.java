package com.google.firebase.o;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashSet;

public class UserAgentTest {
    @Test
    public void userAgentJoinsLibrariesThenRegisteredVersions() {
        d publisher = new d(new LinkedHashSet<>(Arrays.asList(g.a("a", "1"), g.a("b", "2"))), e.a());
        assertEquals("a/1 b/2", publisher.a());
        g registered = g.a("c", "3");
        e.a().b().add(registered);
        try {
            assertEquals("a/1 b/2 c/3", publisher.a());
        } finally {
            e.a().b().remove(registered);
        }
    }
}
