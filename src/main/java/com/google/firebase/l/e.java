package com.google.firebase.l;

/**
 * Marks a component that consumes heartbeats; d asks for the set of them.
 */
public interface e {
}
