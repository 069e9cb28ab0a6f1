package com.velvodor.fenster.play

/**
 * Has no members, so creating an instance does nothing.
 */
internal class SimpleFloatingWindow {

}
