/*
 * Lists the module instances for building the application's object graph.
 */
package com.drarevio.emotar;

class Modules {
    static Object[] list(DragonflyApp app) {
        return new Object[]{
                new DragonflyModule(app)
        };
    }

    private Modules() {
    }
}
