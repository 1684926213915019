package com.dorreto.quoteseditor.network;

/**
 * One shared bus instance for the whole process, created when the class loads.
 */
public class EventBusHolder {
    private static final k.f.a.b bus = new k.f.a.b();

    public static k.f.a.b getBus() {
        return bus;
    }
}
