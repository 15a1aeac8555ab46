/*
 * Declares a class with no fields or methods.
 */
package com.dortarex.couptt.libs.json;

public class JsonHelper {
}
