/*
 * Empty abstract class that declares no fields, methods or constructors of its own.
 */
package com.example.asd_cleaner.cleaner.data.send_receive;

public abstract class SendReceiveBase6 {}
