/*
 * Empty abstract class in the whatsapphub package, with no fields or methods.
 */
package com.example.asd_cleaner.whatsapphub;

public abstract class WhatsAppHubStub {
}
