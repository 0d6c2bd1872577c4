// Stand-in for the pressure trend type of the WindView library (not served by any registry), under
// the name the app imports: the trend that WindView draws beside the pressure.
package com.github.ahmadnemati.wind.a;

public enum a {
    /** Rising pressure. */
    UP
}
