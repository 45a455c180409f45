/*
 * Declares an empty class with no fields or methods.
 */
package com.dorvonix.datacubeper.test.logic;

public class TestResultLogic {
}
