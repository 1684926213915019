package com.google.firebase.l;

public interface f {

  /**
   * COMBINED's code 3 equals SDK's 1 OR-ed with GLOBAL's 2.
   */
  enum a {
    NONE(0),
    SDK(1),
    GLOBAL(2),
    COMBINED(3);

    private final int value;

    a(int value) {
      this.value = value;
    }

    public int c() {
      return value;
    }
  }

  a a(String heartBeatTag);
}
