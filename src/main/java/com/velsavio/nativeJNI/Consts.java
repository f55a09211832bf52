/*
 * Declares an empty class with no fields or methods.
 */
package com.velsavio.nativeJNI;

public class Consts {
}
