/*
 * Package-private class with no fields and no behaviour beyond its empty constructor.
 */
package com.dalnenex.controlcenterios12.datamodel;

class EmptyMarker {
    EmptyMarker() {
    }
}
