/*
 * Empty abstract base class in the move package; it declares no members.
 */
package com.example.asd_cleaner.whatsapphub.move;

public abstract class MoveHelperBase {
}
