/*
 * Declares the heartbeat query and the four heartbeat kinds, each with a fixed integer code from 0
 * to 3.
 */
package com.google.firebase.heartbeatinfo;

public interface HeartBeatInfo {

  enum HeartBeat {
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    private final int value;

    HeartBeat(int value) {
      this.value = value;
    }

    public int getCode() {
      return value;
    }
  }

  HeartBeat getHeartBeatCode(String heartBeatTag);
}
