package com.google.firebase.heartbeatinfo;

/**
 * Marks a component that consumes heartbeats; DefaultHeartBeatInfo asks for the set of them.
 */
public interface HeartBeatConsumer {
}
