/*
 * Declares an empty class with no fields or methods.
 */
package com.taldavio.shoppingguidemanager.c;

public class Token {
}
