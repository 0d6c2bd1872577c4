// Stand-in for the pressure trend type of the WindView library (not served by any registry): the
// trend that WindView draws beside the pressure.
package com.github.ahmadnemati.wind.enums;

public enum TrendType {
    /** Rising pressure. */
    UP
}
