// Stand-in for the pos SDK (not served by any registry): alignment of a print item.
package com.pos.sdk.printer.param;

public enum PrintItemAlign {
    LEFT, CENTER, RIGHT
}
