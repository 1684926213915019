/*
 * Holds a single static Otto Bus that every caller shares through getBus, so all posts and
 * subscriptions meet on one instance.
 */
package com.dorreto.quoteseditor.network;

import com.squareup.otto.Bus;

public class EventBusHolder {
    private static final Bus bus = new Bus();

    public static Bus getBus() {
        return bus;
    }
}
