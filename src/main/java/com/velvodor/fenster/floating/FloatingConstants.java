/*
 * Declares a public class whose nested ACTION interface has no members.
 */
package com.velvodor.fenster.floating;

public class FloatingConstants {

    public interface ACTION {
    }

}
