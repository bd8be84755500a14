/*
 * Stand-in for the OpenFeint SDK's delegate: an empty base whose callbacks the stand-in never
 * makes.
 */
package com.openfeint.api;

public class OpenFeintDelegate {
}
