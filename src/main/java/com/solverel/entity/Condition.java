/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.solverel.entity;

public class Condition {
}
