/*
 * Contract for a customization entry giving a key and its value as strings.
 */
package it.ixritia.edocidsdk.customization;

public interface CustomParameter {
    String key();
    String value();

}
